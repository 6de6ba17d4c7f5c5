/*
 * Untyped one-argument function object that casts its argument to View, requires it to be non-null
 * and returns Unit with no other effect. ReviewSubmitAction uses it as a do-nothing click handler.
 */
package app.ui.tasks;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TouchNoOpAction extends Lambda implements Function1 {
    public TouchNoOpAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-View argument throws ClassCastException before the null check runs.
        View view = (View) obj;
        Intrinsics.checkNotNullParameter(view, "it");
        return Unit.INSTANCE;
    }
}
