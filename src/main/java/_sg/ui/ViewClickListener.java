package _sg.ui;

import kotlin.jvm.functions.Function1;
import app.ui.DebouncedClickListener;
import kotlin.Unit;

import android.view.View;

/**
 * Forwards clicks from DebouncedClickListener to a Function1 callback.
 */
public final class ViewClickListener extends DebouncedClickListener {

    public final Function1<View, Unit> callback;

    @SuppressWarnings("unchecked")
    public ViewClickListener(Function1<? super View, Unit> callback) {
        super(0L, 1, null);
        // The callback is not null-checked here, so a null callback only fails when a click
        // arrives.
        this.callback = (Function1<View, Unit>) callback;
    }

    @Override
    public final void onDebouncedClick(View v) {
        this.callback.invoke(v);
    }
}
