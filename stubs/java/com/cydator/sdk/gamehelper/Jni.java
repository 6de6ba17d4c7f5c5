package com.cydator.sdk.gamehelper;

import android.util.Log;

/**
 * Stand-in for the SDK's native library, which cannot be had here. It keeps the speed and the
 * enable flag the SDK hands it instead of hooking the engine's clocks, and tells the engine kind
 * from the classes present: 5 Cocos2d-x JS, 6 the Laya shell, 0 anything else (WebView games).
 */
public final class Jni {
    private static final Jni INSTANCE = new Jni();
    private static boolean loaded;

    public float speed = 1.0f;
    public boolean enabled;
    public static float luaTimeScale = 1.0f;

    public static Jni getInstance() {
        return INSTANCE;
    }

    public static void loadLib() {
        if (loaded) return;
        try {
            System.loadLibrary("gamehelper");
            loaded = true;
        } catch (Throwable t) {
            Log.d("dqs", "native library not present: " + t.getMessage());
        }
    }

    public int getHookType() {
        if (present("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge")) return 5;
        if (present("layaair.game.browser.ConchJNI")) return 6;
        return 0;
    }

    public String hookTypeDesc() {
        switch (getHookType()) {
            case 5:
                return "cocos js";
            case 6:
                return "laya shell";
            default:
                return "webview / native";
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    public static void luaCcSetTimeScale(float scale) {
        luaTimeScale = scale;
    }

    private static boolean present(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
