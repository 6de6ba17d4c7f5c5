/*
 * Turns raw touch events on the float window into pinch resizing and dragging. Two-finger events
 * go to a lazily built ScaleGestureDetector, one-finger moves shift the window's layout params,
 * and lifting the finger calls snapToEdge. The state lives on the owning GameFloatWindow:
 * downRawX/Y, dragged and scaling are written here and read by its docking methods.
 */
package app.floatwindow;

import android.util.Pair;
import kotlin.jvm.internal.Intrinsics;
import _sg.touch.TouchListener;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class GameFloatTouchListener implements TouchListener {

    public final GameFloatWindow owner;

    @Override
    public final boolean onTouch(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        boolean handled = false;

        if (motionEvent.getPointerCount() == 2) {
            // Pinching is disabled while the window is docked past an edge (states 0 and 2), and
            // the event is then not consumed.
            if (this.owner.targetState != 0 && this.owner.targetState != 2) {
                if (this.owner.scaleDetector == null) {
                    this.owner.scaleDetector = new ScaleGestureDetector(this.owner.getHostContext(), this.owner.new ScaleListener());
                }
                this.owner.scaling = true;
                ScaleGestureDetector scaleDetector = this.owner.scaleDetector;
                if (scaleDetector != null) {
                    handled = scaleDetector.onTouchEvent(motionEvent);
                }
            }
            return handled;
        }

        // Three or more pointers are ignored entirely.
        if (motionEvent.getPointerCount() > 2) {
            return handled;
        }

        if (this.owner.scaling) {
            // After a pinch only the final lift matters, and it triggers the snap.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return handled;
            }
            this.owner.scaling = false;
            this.owner.snapToEdge();
            return handled;
        }

        // The mask removes the pointer index.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Clearing dragged here lets animateToAdhesion tell a tap from a drag when the
                // finger lifts.
                this.owner.dragged = false;
                this.owner.downRawX = motionEvent.getRawX();
                this.owner.downRawY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.owner.snapToEdge();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = motionEvent.getRawX() - this.owner.downRawX;
                float deltaY = motionEvent.getRawY() - this.owner.downRawY;
                Pair<Integer, Integer> screenSize = this.owner.getScreenSize();
                int screenWidth = screenSize.first.intValue();
                int screenHeight = screenSize.second.intValue();

                // moves shorter than 9 px are not treated as a drag
                if (deltaX * deltaX + deltaY * deltaY >= 81.0F) {
                    this.owner.dragged = true;

                    int newX = this.owner.layoutParams.x + (int) deltaX;
                    int newY = this.owner.layoutParams.y + (int) deltaY;

                    int viewWidth = this.owner.getFloatWindow().getMeasuredWidth();
                    int viewHeight = this.owner.getFloatWindow().getMeasuredHeight();

                    // x may range from -viewWidth (fully off the left) to screenWidth (fully off
                    // the right), so the window can be pushed past either edge for docking. y
                    // keeps the window fully on screen vertically.
                    if (newX < -viewWidth) {
                        newX = -viewWidth;
                    }
                    if (newX > screenWidth) {
                        newX = screenWidth;
                    }

                    if (newY < 0) {
                        newY = 0;
                    }
                    if (newY >= screenHeight - viewHeight) {
                        newY = screenHeight - viewHeight;
                    }

                    GameFloatWindow owner = this.owner;
                    owner.layoutParams.x = newX;
                    owner.layoutParams.y = newY;

                    owner.windowManager.updateViewLayout(owner.getFloatWindow(), this.owner.layoutParams);
                    // Resetting the reference to this event makes the next delta relative to the
                    // position just applied.
                    this.owner.downRawX = motionEvent.getRawX();
                    this.owner.downRawY = motionEvent.getRawY();
                    return true;
                }
                break;
            }
        }
        return handled;
    }

    public GameFloatTouchListener(GameFloatWindow owner) {
        this.owner = owner;
    }
}
