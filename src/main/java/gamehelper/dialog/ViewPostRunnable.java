/*
 * Deferred view task run through View.post, where mode chooses between resizing a view from its
 * measured width and resuming a GLSurfaceView.
 */
package gamehelper.dialog;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

public final class ViewPostRunnable implements Runnable {
    public final int mode;
    public final View view;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                {
                    // height follows the measured width at a fixed ratio
                    int measuredWidth = view.getMeasuredWidth();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // A measured width of 1000 pixels gives a height of 617, because the cast
                    // truncates the fraction.
                    layoutParams.height = (int) (measuredWidth * 0.6175);
                    view.setLayoutParams(layoutParams);
                    return;
                }
            default:
                {
                    ((GLSurfaceView) view).onResume();
                    return;
                }
        }
    }

    public ViewPostRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
