/*
 * Static hub for app-wide lifecycle state shared with ActivityTracker: the Application, the
 * listener list, the started-activity count, a configuration-change flag and a weak reference to
 * the resumed activity.
 */
package _sg.lifecycle;

import _sg.callback.AppStateListener;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AppLifecycleMonitor {

    public static Application application;

    public static final AppLifecycleMonitor instance = new AppLifecycleMonitor();

    public static final ArrayList<AppStateListener> listeners = new ArrayList<>();

    public static int startedCount = 0;
    public static boolean changingConfigurations = false;
    public static WeakReference<Activity> currentActivity = null;

    private AppLifecycleMonitor() {
    }

    public final Application getApplication() {
        return application;
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> reference = currentActivity;
        // Returns null when nothing has been resumed yet or when the activity has been garbage
        // collected.
        return reference != null ? reference.get() : null;
    }

    public static void handleActivityStopped(Activity activity) {
        startedCount = startedCount - 1;
        // An unmatched stop would drive the count negative, so it is clamped to zero and no
        // listener is told.
        if (startedCount < 0) {
            startedCount = 0;
            return;
        }
        // Recorded so that the next onActivityStarted can tell a configuration restart from a real
        // return to the foreground.
        changingConfigurations = activity.isChangingConfigurations();
        if (startedCount == 0 && !changingConfigurations) {
            for (AppStateListener listener : listeners) {
                listener.onAppBackgrounded();
            }
        }
    }
}
