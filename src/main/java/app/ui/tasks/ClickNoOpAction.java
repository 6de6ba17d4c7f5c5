package app.ui.tasks;

import android.view.View;

import app.function.Function1;
import app.kotlin.Intrinsics;
import app.kotlin.Lambda;
import app.util.Unit;

/**
 * Click handler that accepts a view and does nothing; used where a listener is required but no
 * action is wanted.
 */
public final class ClickNoOpAction extends Lambda implements Function1 {
    public ClickNoOpAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        return Unit.INSTANCE;
    }
}
