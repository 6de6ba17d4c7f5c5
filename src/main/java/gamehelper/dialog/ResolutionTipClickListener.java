/*
 * Click handler for SimulateClickTipDialog's buttons. A single class serves all of them, selected
 * by the int action code passed at construction.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Action 0 only dismisses the dialog. Any other action runs the static onConfirm callback first
 * and then dismisses.
 */
public final class ResolutionTipClickListener implements View.OnClickListener {
    public final int action;
    public final SimulateClickTipDialog owner;

    public ResolutionTipClickListener(SimulateClickTipDialog simulateClickTipDialog, int i) {
        this.action = i;
        this.owner = simulateClickTipDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                owner.dismissAllowingStateLoss();
                return;
            }
            default: {
                // onConfirm is static and read at click time, so whichever callback was last
                // assigned runs. A null callback is skipped and the dialog still closes.
                Function0<Unit> function0 = SimulateClickTipDialog.onConfirm;
                if (function0 != null) {
                    function0.invoke();
                }
                owner.dismissAllowingStateLoss();
                return;
            }
        }
    }
}
