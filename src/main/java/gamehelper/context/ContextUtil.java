package gamehelper.context;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the record bar may live app-wide, over every activity, rather than on one: only with the
 * overlay permission.
 */
public final class ContextUtil {
    private ContextUtil() {
    }

    public static boolean isApplicationContext(Context context) {
        // Settings.canDrawOverlays exists only from API level 23.
        return Settings.canDrawOverlays(context);
    }
}
