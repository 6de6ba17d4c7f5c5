/*
 * Routes a click to one of the four button callbacks of the static listener held by
 * ClickTypeDialog, then dismisses the owning dialog. The callback is chosen by an integer kind
 * fixed at construction: kinds 0 to 3 call the first to fourth button method. Any other kind only
 * dismisses, which is how ClickInputDialog (kind 6) and ReviewCodeDialog (kind 10) reuse this
 * class for their cancel buttons.
 */
package gamehelper.dialog;

import android.app.DialogFragment;
import android.view.View;

import gamehelper.callback.ClickTypeListener;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    public final DialogFragment dialog;
    public final int kind;

    /**
     * kind selects the branch in onClick; passing 0 to 3 with a dialog that is not a
     * ClickTypeDialog makes the cast there throw ClassCastException.
     */
    public ClickDispatcher(DialogFragment clickTypeDialog, int i) {
        this.kind = i;
        this.dialog = clickTypeDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ClickTypeDialog clickTypeDialog = (ClickTypeDialog) this.dialog;
                Intrinsics.checkNotNullParameter(clickTypeDialog, "this$0");
                // The listener is read from a static field, not from the cast dialog, and a null
                // listener just skips the callback while the dialog is still dismissed below.
                ClickTypeListener listener = ClickTypeDialog.dialogListener;
                if (listener != null) {
                    listener.onFirstButton();
                    break;
                }
                break;
            case 1:
                ClickTypeDialog clickTypeDialog2 = (ClickTypeDialog) this.dialog;
                Intrinsics.checkNotNullParameter(clickTypeDialog2, "this$0");
                ClickTypeListener listener2 = ClickTypeDialog.dialogListener;
                if (listener2 != null) {
                    listener2.onSecondButton();
                    break;
                }
                break;
            case 2:
                ClickTypeDialog clickTypeDialog3 = (ClickTypeDialog) this.dialog;
                Intrinsics.checkNotNullParameter(clickTypeDialog3, "this$0");
                ClickTypeListener listener3 = ClickTypeDialog.dialogListener;
                if (listener3 != null) {
                    listener3.onThirdButton();
                    break;
                }
                break;
            case 3:
                ClickTypeDialog clickTypeDialog4 = (ClickTypeDialog) this.dialog;
                Intrinsics.checkNotNullParameter(clickTypeDialog4, "this$0");
                ClickTypeListener listener4 = ClickTypeDialog.dialogListener;
                if (listener4 != null) {
                    listener4.onFourthButton();
                    break;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                break;
        }
        // dismissAllowingStateLoss lets the dismissal go through without throwing even if the
        // click arrives after the host has saved its state.
        this.dialog.dismissAllowingStateLoss();
    }
}
