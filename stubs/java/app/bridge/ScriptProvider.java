package app.bridge;

/**
 * Stand-in for the page speed script, which ships with the native library and is not in this
 * checkout. It gives no script: the injection path still runs and inserts an empty script block,
 * and the speed calls reach only pages that define __sg_setSpeed / __sg_setEnable themselves.
 */
public final class ScriptProvider {
    private ScriptProvider() {
    }

    public static String getScript(String key) {
        return "";
    }
}
