package app.bridge;

import android.util.Log;

/**
 * Runs JavaScript in the Laya native shell ("conch") through its JNI entry, when the game has one.
 */
public final class ShellBridge {
    private ShellBridge() {
    }

    public static void runJs(String script) {
        // Null or empty scripts are skipped.
        if (script == null || script.isEmpty()) return;
        try {
            // Reflection keeps Laya optional; without it the call fails and is only logged.
            Class.forName("layaair.game.browser.ConchJNI").getMethod("RunJS", String.class).invoke(null, script);
        } catch (Throwable t) {
            Log.d("dqs", "ShellBridge.runJs failed: " + t);
        }
    }
}
