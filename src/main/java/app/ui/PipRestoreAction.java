package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PipRestoreAction extends Lambda implements Function0 {
    public final PipController owner;

    public PipRestoreAction(PipController pipController) {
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
