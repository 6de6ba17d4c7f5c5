/*
 * Runs a JavaScript string inside a Cocos2d-x game. It fetches
 * Cocos2dxJavascriptJavaBridge.evalString by reflection, wraps it in a ViewTask and passes that to
 * Cocos2dxHelper.runOnGLThread.
 */
package _sg.speed;

import app.ui.tasks.ViewTask;

import android.util.Log;

import java.lang.reflect.Method;

public final class JsEvaluator {
    public static void evalScript(String str) {
        try {
            Class<?> bridgeClass = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            Class<?> helperClass = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            Method runOnGLThread = helperClass.getMethod("runOnGLThread", Runnable.class);
            Method evalString = bridgeClass.getMethod("evalString", String.class);
            runOnGLThread.invoke(null, new ViewTask(evalString, str, 24));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
}
