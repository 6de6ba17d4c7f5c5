package com.cydator.sdk.webView.x5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.smtt.export.external.interfaces.IX5WebViewClient;

import java.lang.reflect.Field;

import _sg.lifecycle.AppLifecycleMonitor;
import app.bridge.ClassUtil;
import app.ui.ViewFinder;

/**
 * The X5 (Tencent) WebView path: its page client is found inside the WebView by reflection and
 * hooked, so its pages get the speed script.
 */
public final class X5Delegate {
    private X5Delegate() {
    }

    /**
     * Called while an activity is being created, if the game uses X5: once that activity is the
     * current one, hooks the client of its X5 WebView as soon as the WebView is laid out in it.
     */
    public static void hookIfX5() {
        // Without the X5 WebView class present, nothing is scheduled.
        if (!ClassUtil.hasClass("com.tencent.smtt.sdk.WebView")) return;
        // Posted to the main thread so it runs after the current work, once the activity being
        // created is the current one.
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = AppLifecycleMonitor.getCurrentActivity();
            if (activity == null || activity.getWindow() == null) return;
            View decorView = activity.getWindow().getDecorView();
            // If the X5 WebView is already there, it is hooked at once and no listener is added.
            if (hookX5In(decorView)) return;
            // Otherwise the check runs on every layout. The listener removes itself after the
            // first hook; if no X5 WebView ever appears, it stays.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (hookX5In(decorView)) {
                        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        });
    }

    private static boolean hookX5In(View decorView) {
        View view = ViewFinder.findWebView(decorView);
        // Only an X5 WebView counts; any other WebView gives false and the waiting goes on.
        if (view == null || !ViewFinder.isX5WebView(view)) return false;
        doX5Inject(view);
        return true;
    }

    public static boolean isX5WebViewClientHooked(View view) {
        return InjectWebViewByHook.isX5WebViewHooked(findClient(view, 0));
    }

    public static void doX5Inject(View view) {
        InjectWebViewByHook.injectWebViewByHook(findClient(view, 0));
    }

    /** Looks through the view's fields, and theirs two levels down, for the IX5WebViewClient. */
    private static IX5WebViewClient findClient(Object holder, int depth) {
        // Depths 0 to 2 are searched: the view, its fields, and their fields. The limit also stops
        // loops between objects that refer to each other.
        if (holder == null || depth > 2) return null;
        // Walks up the class chain and stops at Object or any android.* class, so the framework's
        // own View fields are skipped.
        for (Class<?> c = holder.getClass(); c != null && c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().isPrimitive()) continue;
                try {
                    field.setAccessible(true);
                    Object value = field.get(holder);
                    if (value instanceof IX5WebViewClient) return (IX5WebViewClient) value;
                    // Only objects from com.tencent.smtt packages are searched further.
                    if (value != null && value.getClass().getName().startsWith("com.tencent.smtt")) {
                        IX5WebViewClient found = findClient(value, depth + 1);
                        if (found != null) return found;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }
}
