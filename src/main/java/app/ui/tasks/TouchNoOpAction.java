package app.ui.tasks;

import android.view.View;

import app.function.Function1;
import app.kotlin.Intrinsics;
import app.kotlin.Lambda;
import app.util.Unit;

/**
 * Handler that accepts a view and does nothing, used to replace an earlier click behavior.
 */
public final class TouchNoOpAction extends Lambda implements Function1 {
    public TouchNoOpAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        return Unit.INSTANCE;
    }
}
