/*
 * Handles a click on a TipDialog button by running the shared pending action for its kind and then
 * dismissing the dialog.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Calls the pending TipDialog action for its kind (0 cancel, anything else confirm) if one is
 * set, then always closes the dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final TipDialog fragment;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                TipDialog tipDialog = fragment;
                Intrinsics.checkNotNullParameter(tipDialog, "this$0");
                // The action is read from TipDialog's static pending holder, not from the fragment
                // instance, so every TipDialog shares it.
                Function0<Unit> function0 = TipDialog.pending.onCancel;

                if (function0 != null) {
                    function0.invoke();
                }
                // dismissAllowingStateLoss closes the dialog even after the activity has saved its
                // state, where a plain dismiss would throw.
                tipDialog.dismissAllowingStateLoss();

                break;
            }
            default: {
                TipDialog tipDialog = fragment;
                Intrinsics.checkNotNullParameter(tipDialog, "this$0");
                Function0<Unit> function0 = TipDialog.pending.onConfirm;

                if (function0 != null) {
                    function0.invoke();
                }
                tipDialog.dismissAllowingStateLoss();
                break;
            }
        }
    }

    public DismissClickListener(TipDialog dialogFragment, int i) {
        kind = i;
        fragment = dialogFragment;
    }
}
