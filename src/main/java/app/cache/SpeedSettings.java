/*
 * Holds process-wide speed settings as static fields, with accessors that synchronize on the class
 * object.
 */
package app.cache;

import android.content.SharedPreferences;

public final class SpeedSettings {
    public static boolean enabled;
    public static boolean ballShown;
    /**
     * -1 until a speed progress is set.
     */
    public static int speedProgress = -1;

    public static SharedPreferences preferences;

    /**
     * Only these accessors take the lock; code that touches the public fields directly does not.
     */
    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized boolean isBallShown() {
        return ballShown;
    }

    public static synchronized void setSpeedProgress(int speedProgress) {
        SpeedSettings.speedProgress = speedProgress;
    }

    public static synchronized void setEnabled(boolean enabled) {
        SpeedSettings.enabled = enabled;
    }

    public static synchronized void setBallShown(boolean ballShown) {
        SpeedSettings.ballShown = ballShown;
    }
}
