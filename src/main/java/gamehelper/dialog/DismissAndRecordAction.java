/*
 * Does the same flagged dismissal of the plan dialog as DismissAction, then opens the save-rule
 * dialog through DorvoBexManager.
 */
package gamehelper.dialog;

import android.app.Fragment;
import app.dorvobex.DorvoBexManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DismissAndRecordAction extends Lambda implements Function0 {
    public final SimulateClickPlansDialog owner;
    public final Fragment callback;

    public DismissAndRecordAction(SimulateClickPlansDialog simulateClickPlansDialog, Fragment activityHolder) {
        super(0);
        this.owner = simulateClickPlansDialog;
        this.callback = activityHolder;
    }

    @Override
    public final Object invoke() {
        this.owner.dismissHandled = true;
        this.owner.dismissAllowingStateLoss();
        // The fragment serves only as a source for the activity. The true flag and the manager's
        // static callback are passed through unchanged.
        DorvoBexManager.showSaveRuleDialog(this.callback.getActivity(), true, DorvoBexManager.callback);
        return Unit.INSTANCE;
    }
}
