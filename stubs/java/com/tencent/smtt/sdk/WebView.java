package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

/**
 * Compile-only stand-in for the X5 (Tencent TBS) WebView, with the members the SDK calls (not
 * packaged: a host that uses X5 brings the real one).
 */
public class WebView extends FrameLayout {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs nothing and never calls back, unlike the X5 WebView, which runs the script and passes
     * its result to the callback.
     */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
    }
}
