package app.ui;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;

public final class SimulateClickStore {
    public static final SimulateClickStore INSTANCE = new SimulateClickStore();
    public static final SharedPreferences prefs;

    static {
        // Needs the application to exist before first use of this class.
        SharedPreferences sharedPref = AppLifecycleMonitor.instance.getApplication().getSharedPreferences("SP_SIMULATE_CLICK_PLAN_GUILD", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPref, "getSharedPreferences(...)");
        prefs = sharedPref;
    }

    private SimulateClickStore() {
    }
}
