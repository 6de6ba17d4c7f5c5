package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import _sg.lifecycle.AppLifecycleMonitor;

public final class SimulateClickStore {
    public static final SimulateClickStore INSTANCE = new SimulateClickStore();
    public static final SharedPreferences prefs;

    static {
        // Needs the application to exist before first use of this class.
        prefs = AppLifecycleMonitor.instance.getApplication().getSharedPreferences("SP_SIMULATE_CLICK_PLAN_GUILD", Context.MODE_PRIVATE);
    }

    private SimulateClickStore() {
    }
}
