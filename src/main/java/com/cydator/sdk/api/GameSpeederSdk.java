package com.cydator.sdk.api;

import android.app.Application;
import android.content.Context;

import com.cydator.sdk.common.base.hook.GmInstrumentation;
import com.cydator.sdk.gamehelper.Jni;

import _sg.gsengine.GsEngineDetector;
import _sg.gsengine.SleepScaleHook;
import _sg.lifecycle.ActivityTracker;
import _sg.lifecycle.AppLifecycleMonitor;
import app.cache.SpeedSettings;
import top.canyie.pine.Pine;

/**
 * First step of the SDK's start, from the game app's Application: keeps the application, follows
 * its activities, opens the saved settings and loads the native side.
 */
public final class GameSpeederSdk {
    private GameSpeederSdk() {
    }

    public static void initApp(Application app) {
        AppLifecycleMonitor.application = app;
        app.registerActivityLifecycleCallbacks(new ActivityTracker());
        synchronized (SpeedSettings.class) {
            SpeedSettings.preferences = app.getSharedPreferences("gamehelper_settings", Context.MODE_PRIVATE);
        }
        Jni.loadLib();
        GmInstrumentation.install();
        if (GsEngineDetector.isGsEngine()) {
            try {
                // The Gs engine paces itself with Thread.sleep, which is shortened by the speed.
                Pine.e(Thread.class.getDeclaredMethod("sleep", long.class), new SleepScaleHook());
            } catch (NoSuchMethodException ignored) {
            }
        }
    }
}
