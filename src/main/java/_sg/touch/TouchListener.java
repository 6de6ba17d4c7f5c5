package _sg.touch;

import android.view.MotionEvent;

/** Sees the touches of the small window before its content; true consumes the event. */
public interface TouchListener {
    /**
     * Returning false lets the event go on to the window's content.
     */
    boolean onTouch(MotionEvent event);
}
