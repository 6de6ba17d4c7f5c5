package com.tencent.smtt.sdk;

/**
 * Compile-only stand-in for the X5 cookie store (not packaged).
 */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        // Always null, unlike the X5 CookieManager, which gives the cookies stored for the URL.
        return null;
    }
}
