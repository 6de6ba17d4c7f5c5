/*
 * Click handler for the float window's expand button. It restarts the current activity's own class
 * with REORDER_TO_FRONT, and does nothing when no activity is tracked.
 */
package app.floatwindow;

import _sg.lifecycle.AppLifecycleMonitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ReopenActivityClickListener implements View.OnClickListener {

    public static final ReopenActivityClickListener INSTANCE = new ReopenActivityClickListener();

    @Override
    public final void onClick(View view) {
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        if (activity != null) {
            // The intent is built on the application context but started from the activity.
            Intent intent = new Intent(AppLifecycleMonitor.instance.getApplication(), activity.getClass());
            // An existing instance is brought to the front rather than a second one started.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }
}
