package _sg.engine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import _sg.lifecycle.AppLifecycleMonitor;

/**
 * Tells whether the game draws through a MarsView, whose speed the SDK leaves alone: true when the
 * current activity's window holds a view of that class name.
 */
public final class EngineCheck {
    private EngineCheck() {
    }

    public static boolean isMarsViewAvailable() {
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        // No current activity or window means nothing to search, so false.
        if (activity == null || activity.getWindow() == null) return false;
        return containsMarsView(activity.getWindow().getDecorView());
    }

    private static boolean containsMarsView(View view) {
        // Matches by simple class name only, so no engine class has to be loadable here.
        if (view.getClass().getSimpleName().equals("MarsView")) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first; returns at the first match.
                if (containsMarsView(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
