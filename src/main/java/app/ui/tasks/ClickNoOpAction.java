/*
 * A one-argument function object for View click handlers that requires a non-null view and
 * otherwise does nothing, returning Unit.
 */
package app.ui.tasks;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ClickNoOpAction extends Lambda<Unit> implements Function1<View, Unit> {
    public ClickNoOpAction() {
        super(1);
    }

    @Override
    public final Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        return Unit.INSTANCE;
    }
}
