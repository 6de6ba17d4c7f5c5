/*
 * Runs once a second on FloatingBallManager's Timer thread. It posts work to the main thread when
 * the foreground activity differs from the one the ball was shown on, or when that activity is a
 * special dialog activity.
 */
package app.gamehelper.box;

import android.app.Activity;
import android.util.Log;

import com.cydator.sdk.webView.LifecycleManager;

import app.bridge.MainThreadHelper;
import _sg.lifecycle.AppLifecycleMonitor;
import _sg.tasks.TaskRunnable;
import app.ui.tasks.ViewTask;

import java.util.TimerTask;

public final class ReinjectTask extends TimerTask {
    public static final int DELAY = 0;
    public final FloatingBallManager manager;

    public ReinjectTask(FloatingBallManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Activities where the ball was hidden for an open dialog are skipped until
        // onActivityClosed removes them from the list.
        if (manager.ignoredActivityHashes.contains(activity.hashCode())) {
            return;
        }
        if (activity.hashCode() != manager.activityHash) {
            Log.d("dqs", String.format(">>>>>>>>>>>>>>> reInject pop window：%s <<<<<<<<<<<<<<<<", AppLifecycleMonitor.getCurrentActivity()));
            manager.waitingForFocus = false;
            // Only the check runs on this Timer thread; the task is posted to the main thread,
            // where views may be changed.
            MainThreadHelper.runOnMainThread(new TaskRunnable(this, 13));
            return;
        }
        if (LifecycleManager.isSpecialDialogActivity(activity)) {
            MainThreadHelper.runOnMainThread(new ViewTask(this, activity, 26));
        }
    }
}
