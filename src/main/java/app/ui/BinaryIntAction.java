package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Takes two numbers and ignores them; it throws only if either is not a Number.
 */
public final class BinaryIntAction extends Lambda implements Function2 {
    public static final BinaryIntAction INSTANCE = new BinaryIntAction();

    public BinaryIntAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj).intValue();
        ((Number) obj2).intValue();
        return Unit.INSTANCE;
    }
}
