/*
 * Detects a GS engine app by requiring ClassUtil to report both engine.GsManager and engine.GsVM
 * as present.
 */
package _sg.gsengine;

import app.bridge.ClassUtil;

public final class GsEngineDetector {
    public static boolean isGsEngine() {
        if (!ClassUtil.hasClass("engine.GsManager") || !ClassUtil.hasClass("engine.GsVM")) {
            return false;
        }
        return true;
    }
}
