/*
 * Watches one activity's window focus for FloatingBallManager. When a special dialog activity
 * loses focus, it posts a ViewTask to the main looper with a 500 ms delay.
 */
package app.gamehelper.box;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;

import com.cydator.sdk.webView.LifecycleManager;

import app.ui.tasks.ViewTask;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final FloatingBallManager helper;
    public final Activity activity;

    public WindowFocusListener(FloatingBallManager helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus && LifecycleManager.isSpecialDialogActivity(activity)) {
            ViewTask task = new ViewTask(helper, activity, 25);
            new Handler(Looper.getMainLooper()).postDelayed(task, 500L);
        }
    }
}
