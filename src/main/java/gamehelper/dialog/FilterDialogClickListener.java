/*
 * Shared click listener for SimulateClickFilterDialog, where type picks the action. Type 0
 * dismisses the dialog. Type 1 passes the static filterType to the static onFilterSelected
 * callback, when set, and then dismisses. Any other type counts quick taps in AppStateHolder's
 * static fields and runs the dialog's ShowInputCodeDialogAction on the fifth one. Because the
 * counter and timestamp are static, taps from every listener that uses them count toward the same
 * sequence.
 */
package gamehelper.dialog;

import android.app.DialogFragment;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AppStateHolder;

import java.util.Objects;

public final class FilterDialogClickListener implements View.OnClickListener {
    public final int type;
    public final SimulateClickFilterDialog dialog;

    public FilterDialogClickListener(SimulateClickFilterDialog simulateClickFilterDialog, int i) {
        this.type = i;
        this.dialog = simulateClickFilterDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogFragment dialogFragment = this.dialog;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismissAllowingStateLoss();
                return;
            case 1:
                DialogFragment dialogFragment2 = this.dialog;
                Intrinsics.checkNotNullParameter(dialogFragment2, "this$0");
                // With no callback set, the selection is dropped and the dialog is only dismissed.
                Function1 function1 = SimulateClickFilterDialog.onFilterSelected;
                if (function1 != null) {
                    function1.invoke(SimulateClickFilterDialog.filterType);
                }
                dialogFragment2.dismissAllowingStateLoss();
                return;
            default:
                SimulateClickFilterDialog simulateClickFilterDialog = this.dialog;
                Intrinsics.checkNotNullParameter(simulateClickFilterDialog, "this$0");
                AppStateHolder appStateHolder = AppStateHolder.instance;
                // The action object is created on every tap, but it runs only when the count
                // reaches five.
                SimulateClickFilterDialog.ShowInputCodeDialogAction action = new SimulateClickFilterDialog.ShowInputCodeDialogAction(simulateClickFilterDialog);
                Objects.requireNonNull(appStateHolder);
                long currentTimeMillis = System.currentTimeMillis();
                int clickCount = AppStateHolder.clickCount;
                // A count of 0 marks the first tap of a sequence, and setting the time to now
                // makes the gap check below pass for it.
                if (clickCount == 0) {
                    AppStateHolder.lastClickTime = currentTimeMillis;
                }
                // Taps no more than 250 ms apart are counted; the fifth one runs the action.
                if (currentTimeMillis - AppStateHolder.lastClickTime <= 250L) {
                    AppStateHolder.lastClickTime = currentTimeMillis;
                    AppStateHolder.clickCount = clickCount + 1;
                } else {
                    // A tap that comes too late starts a new sequence as tap 1. Example: taps at
                    // 0, 100 and 500 ms give counts 1, 2 and then 1.
                    AppStateHolder.clickCount = 1;
                    AppStateHolder.lastClickTime = currentTimeMillis;
                }
                // Example: taps at 0, 100, 200, 300 and 400 ms raise the count from 1 to 5, and
                // the fifth tap runs the action.
                if (AppStateHolder.clickCount >= 5) {
                    action.invoke();
                    // Both values are reset, so the next tap goes through the first-tap path and a
                    // sixth quick tap does not fire again.
                    AppStateHolder.clickCount = 0;
                    AppStateHolder.lastClickTime = 0L;
                }
                return;
        }
    }
}
