/*
 * Handles a GmResponseModel result for ReviewCodeDialog. A null response or a non-zero code shows
 * an invalid-code toast and leaves the dialog open. Code 0 shows a success toast, runs the static
 * ReviewCodeDialog.callback if one is set, and dismisses the dialog. reset shows a
 * submission-failure toast.
 */
package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmResponseModel;

import kotlin.jvm.functions.Function0;
import _sg.callback.Callback;
import kotlin.Unit;
import _sg.ui.ViewHelper;

public final class ActivationCallback implements Callback {
    public final ReviewCodeDialog dialog;

    public ActivationCallback(ReviewCodeDialog reviewCodeDialog) {
        this.dialog = reviewCodeDialog;
    }

    @Override
    public final void accept(Object obj) {
        GmResponseModel gmResponseModel = (GmResponseModel) obj;
        // Only code 0 counts as success, and a null response is treated the same as a failure.
        if (gmResponseModel == null || gmResponseModel.getCode() != 0) {
            ViewHelper.showToast("审核码无效~", 0);
            return;
        }
        ViewHelper.showToast("该设备已加白，可以进行方案查看审核，24 小时后需重新加白~", 0);
        // The callback is a static field, shared by every ReviewCodeDialog instance.
        Function0<Unit> function0 = ReviewCodeDialog.callback;
        if (function0 != null) {
            function0.invoke();
        }
        // Dismisses only after the callback has run, and allows state loss so it does not throw
        // once the activity state is saved.
        this.dialog.dismissAllowingStateLoss();
    }

    @Override
    public final void reset() {
        ViewHelper.showToast("提交失败~", 0);
    }
}
