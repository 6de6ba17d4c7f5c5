package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

/** Compile-only stand-in for the X5 resource request (not packaged). */
public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();

    String getMethod();
}
