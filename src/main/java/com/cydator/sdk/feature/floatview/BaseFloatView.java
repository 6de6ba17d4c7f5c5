package com.cydator.sdk.feature.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import _sg.lifecycle.AppLifecycleMonitor;

/**
 * A view in its own overlay window over every app (it needs the overlay permission). The window
 * may be moved partly off screen, which docking at an edge uses.
 */
public class BaseFloatView {
    public GmFloatWindow floatWindow;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public BaseFloatView() {
        Context context = AppLifecycleMonitor.application;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    public GmFloatWindow getFloatWindow() {
        return floatWindow;
    }

    public GmFloatWindow floatLayout() {
        return floatWindow;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void showAt(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.addView(floatWindow, layoutParams);
    }
}
