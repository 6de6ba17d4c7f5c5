package com.tencent.smtt.export.external.interfaces;

/** Compile-only stand-in for the X5 core WebViewClient interface (not packaged). */
public interface IX5WebViewClient {
}
