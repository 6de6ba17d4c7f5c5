package com.cydator.sdk.common.base.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import _sg.callback.PipPauseTask;

/**
 * Put in front of the app's Instrumentation so the SDK sees the game's activity being paused even
 * while its render view sits in the small window: then onLifeCycleCall runs, which resumes the
 * view so the game keeps running there. Every lifecycle call still goes to the app's own
 * Instrumentation. isInitSuccess stays false where it cannot be put in place.
 */
public final class GmInstrumentation extends Instrumentation {
    public static final GmInstrumentation instance = new GmInstrumentation();

    public String inPipActivity;
    public boolean isInitSuccess;
    public PipPauseTask onLifeCycleCall;
    private Instrumentation base;

    private GmInstrumentation() {
    }

    public static void install() {
        if (instance.isInitSuccess) return;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Field field = activityThread.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            Instrumentation current = (Instrumentation) field.get(thread);
            if (current == null) return;
            // Takes over the app's Instrumentation state (its thread, contexts, watchers), so the
            // calls it does not pass on still work.
            for (Field state : Instrumentation.class.getDeclaredFields()) {
                if (Modifier.isStatic(state.getModifiers())) continue;
                state.setAccessible(true);
                state.set(instance, state.get(current));
            }
            instance.base = current;
            field.set(thread, instance);
            instance.isInitSuccess = true;
        } catch (Throwable t) {
            Log.d("dqs", "GmInstrumentation not installed: " + t);
        }
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
        if (onLifeCycleCall != null && activity.getLocalClassName().equals(inPipActivity)) {
            onLifeCycleCall.execute();
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }
}
