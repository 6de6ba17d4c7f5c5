package com.tencent.smtt.export.external.interfaces;

import android.view.View;

/** Compile-only stand-in for the X5 core WebView interface (not packaged). */
public interface IX5WebViewBase {
    View getView();
}
