package com.cydator.sdk.gamehelper.cocos;

import android.util.Log;

import com.cydator.sdk.gamehelper.Jni;

public final class CocosGlThreadBridge {
    private CocosGlThreadBridge() {
    }

    public static void runPendingTask() {
        nativeRunPendingCocosTask();
    }

    public static boolean post() {
        try {
            Jni.loadLib();
            Class<?> runnerClass = Class.forName("org.cocos2dx.lib.Cocos2dxHelper");
            runnerClass
                    .getMethod("runOnGLThread", Runnable.class)
                    .invoke(null, new Runnable() {
                        @Override
                        public void run() {
                            CocosGlThreadBridge.runPendingTask();
                        }
                    });
            return true;
        } catch (Throwable throwable) {
            Log.e("CocosGlThreadBridge", "post failed", throwable);
            return false;
        }
    }

    private static native void nativeRunPendingCocosTask();
}
