/*
 * Receives the reply to a rating request from RecordCoverHolder and, on success, marks the chosen
 * side as selected both on screen and in the shared plan.
 */
package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmResponseModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import _sg.callback.Callback;
import _sg.ui.ViewHelper;

public final class UseStatusCallback implements Callback {
    public final RecordCoverHolder dialog;

    public final int choice;


    @Override
    public final void accept(Object obj) {
        // A null reply or any non-zero code counts as failure and only shows a toast; the views
        // and the plan keep their current status.
        if (obj == null || ((GmResponseModel) obj).getCode() != 0) {
            reset();
            return;
        }
        int choice = this.choice;

        RecordCoverHolder dialog = this.dialog;
        // Choice 0 maps to status 2, rated good; any other choice maps to 3, rated bad.
        int status = choice == 0 ? 2 : 3;
        dialog.updateRateViews(status);
        GmResponseRemoteSimulateClickPlanModel gmResponseRemoteSimulateClickPlanModel = RecordCoverHolder.plan;
        if (gmResponseRemoteSimulateClickPlanModel != null) {
            gmResponseRemoteSimulateClickPlanModel.setUseStatus(choice == 0 ? 2 : 3);
        }
    }

    public UseStatusCallback(RecordCoverHolder recordCoverHolder, int choice) {
        dialog = recordCoverHolder;
        this.choice = choice;
    }

    @Override
    public final void reset() {
        ViewHelper.showToast("操作未成功~", 0);
    }

}
