package app.ui;

import app.util.Unit;
import _sg.functions.Function0;
import _sg.internal.Lambda;

public final class OwnerStartAction extends Lambda implements Function0 {
    public final PipController owner;

    public OwnerStartAction(PipController pipController) {
        super(0);
        this.owner = pipController;
    }

    @Override
    public final Object invoke() {
        // Passes false to restoreFromPip and returns Unit.
        this.owner.restoreFromPip(false);
        return Unit.INSTANCE;
    }
}
