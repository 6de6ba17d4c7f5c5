package app.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per install and kept in the app's preferences.
 */
public final class DeviceIds {
    private static String cached;

    private DeviceIds() {
    }

    public static synchronized String uuid(Context context) {
        // After the first call the id comes from memory, not preferences.
        if (cached != null) return cached;
        SharedPreferences prefs = context.getSharedPreferences("gamehelper_device", Context.MODE_PRIVATE);
        cached = prefs.getString("uuid", null);
        if (cached == null) {
            cached = UUID.randomUUID().toString();
            // apply writes asynchronously; the cached value serves this process meanwhile.
            prefs.edit().putString("uuid", cached).apply();
        }
        return cached;
    }
}
