/*
 * Shared touch listener whose onTouch returns true for every event, so a view it is set on never
 * passes touches on to its own handling.
 */
package gamehelper.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker instance;

    // Consumes every touch event.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    static {
        instance = new TouchBlocker();
    }
}
