/*
 * Closes the owning plan dialog when invoked. It sets the dialog's dismissHandled flag first, then
 * calls dismissAllowingStateLoss, which does not throw if the activity state was already saved.
 */
package gamehelper.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DismissAction extends Lambda implements Function0 {
    public final SimulateClickPlansDialog owner;

    public DismissAction(SimulateClickPlansDialog simulateClickPlansDialog) {
        super(0);
        this.owner = simulateClickPlansDialog;
    }

    @Override
    public final Object invoke() {
        this.owner.dismissHandled = true;
        this.owner.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
