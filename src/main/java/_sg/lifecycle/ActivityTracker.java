/*
 * Feeds Android activity lifecycle events into the static state kept by AppLifecycleMonitor. A
 * resume replaces the weak current-activity reference. A start increments the started counter and
 * announces foregrounding on the first one. A stop goes to handleActivityStopped, which decrements
 * the counter and announces backgrounding. The other callbacks do nothing.
 */
package _sg.lifecycle;

import _sg.callback.AppStateListener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WeakReference<Activity> reference = AppLifecycleMonitor.currentActivity;
        if (reference != null) {
            // The previous reference is cleared before the new activity takes its place, and the
            // weak reference still lets the activity be garbage collected.
            reference.clear();
        }
        AppLifecycleMonitor.currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppLifecycleMonitor.startedCount++;
        if (AppLifecycleMonitor.startedCount == 1) {
            // After a configuration restart the stopping activity has set changingConfigurations,
            // so the restarted activity does not report a false return to the foreground.
            if (!AppLifecycleMonitor.changingConfigurations) {
                for (AppStateListener listener : AppLifecycleMonitor.listeners) {
                    listener.onAppForegrounded();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLifecycleMonitor.handleActivityStopped(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
