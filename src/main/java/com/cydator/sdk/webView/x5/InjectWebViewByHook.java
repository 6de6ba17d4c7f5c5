package com.cydator.sdk.webView.x5;

import _sg.web.PageUrlFilter;
import _sg.web.PageFetcher;
import _sg.web.TimeSyncManager;
import _sg.web.UrlRules;
import _sg.lifecycle.AppLifecycleMonitor;
import _sg.speed.TimeScaleManager;
import app.bridge.ScriptProvider;
import app.hook.base.HookCallback;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.IX5WebViewClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import top.canyie.pine.Pine;

public class InjectWebViewByHook {
    private static final PageUrlFilter urlFilter = PageUrlFilter.Holder.instance;
    private static final Set<String> hookedClientClasses = new HashSet<String>();
    private static final Set<String> hookedMethods = new HashSet<String>();
    private static final String TAG = "dqs";
    private static final List<String> skipRegex = Arrays.asList(("https://app\\.game-host\\.example/select.*"), "https?://.*/js_error?.*");

    public static boolean isX5WebViewHooked(IX5WebViewClient webViewClient) {
        if (webViewClient == null) return false;
        synchronized (hookedClientClasses) {
            return hookedClientClasses.contains(webViewClient.getClass().getName());
        }
    }

    public static void injectWebViewByHook(final IX5WebViewClient webViewClient) {
        if (webViewClient == null) return;
        Class<?> clientClass = webViewClient.getClass();
        injectWebViewByHook(clientClass);
    }

    public static void injectWebViewByHook(final Class<?> clientClass) {
        if (clientClass == null) return;
        final String clientClassName = clientClass.getName();
        synchronized (hookedClientClasses) {
            if (hookedClientClasses.contains(clientClassName)) return;
            hookedClientClasses.add(clientClassName);
        }
        Log.d(TAG, ">>>>>>>>>>>> inject IX5WebViewClient hooks class=" + clientClassName);
        hookShouldInterceptRequest(clientClass, WebResourceRequest.class);
        hookShouldInterceptRequest(clientClass, WebResourceRequest.class, Bundle.class);
        hookShouldInterceptRequestString(clientClass);
        hookShouldOverrideUrlLoading(clientClass);
        hookOnPageFinished(clientClass);
    }

    private static void hookShouldInterceptRequest(Class<?> clientClass, Class<?>... signatures) {
        try {
            Class<?>[] parameters = new Class<?>[signatures.length + 1];
            parameters[0] = IX5WebViewBase.class;
            System.arraycopy(signatures, 0, parameters, 1, signatures.length);
            Method method = findMethod(clientClass, "shouldInterceptRequest", parameters);
            if (method == null || !markHooked(method)) return;
            Pine.e(method, new HookCallback() {
                @Override
                public void afterCall(Pine.b callFrame) {
                    if (callFrame.a()) {
                        return;
                    }
                    WebResourceRequest request = null;
                    Object[] args = callFrame.c;
                    if (args != null && args.length > 1) {
                        if (args[1] instanceof WebResourceRequest) {
                            request = (WebResourceRequest) args[1];
                        }
                    }
                    WebResourceResponse original = (WebResourceResponse) callFrame.d;
                    WebResourceResponse result = handleShouldInterceptRequest(request, original);
                    if (result != null) {
                        callFrame.b(result);
                    }
                }
            });
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 shouldInterceptRequest " + method);
        } catch (Throwable throwable) {
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 shouldInterceptRequest failed " + Log.getStackTraceString(throwable));
        }
    }

    private static void hookShouldInterceptRequestString(Class<?> clientClass) {
        try {
            Method method = findMethod(clientClass, "shouldInterceptRequest", IX5WebViewBase.class, String.class);
            if (method == null || !markHooked(method)) return;
            Pine.e(method, new HookCallback() {
                @Override
                public void afterCall(Pine.b callFrame) {
                    if (callFrame.a()) {
                        return;
                    }
                    String url = null;
                    Object[] args = callFrame.c;
                    if (args != null && args.length > 1) {
                        if (args[1] instanceof String) {
                            url = (String) args[1];
                        }
                    }
                    WebResourceResponse original = (WebResourceResponse) callFrame.d;
                    WebResourceResponse result = handleShouldInterceptRequest(url, Collections.<String, String>emptyMap(), original);
                    if (result != null) {
                        callFrame.b(result);
                    }
                }
            });
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 shouldInterceptRequest String " + method);
        } catch (Throwable throwable) {
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 shouldInterceptRequest String failed " + Log.getStackTraceString(throwable));
        }
    }

    private static void hookShouldOverrideUrlLoading(Class<?> clientClass) {
        try {
            Method method = findMethod(clientClass, "shouldOverrideUrlLoading", IX5WebViewBase.class, String.class);
            if (method == null || !markHooked(method)) return;
            Pine.e(method, new HookCallback() {
                @Override
                public void beforeCall(Pine.b callFrame) {
                    if (callFrame.c != null && callFrame.c.length > 1 && callFrame.c[1] instanceof String) {
                        urlFilter.recordUrl((String) callFrame.c[1]);
                    }
                }
            });
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 shouldOverrideUrlLoading " + method);
        } catch (Throwable throwable) {
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 shouldOverrideUrlLoading failed " + Log.getStackTraceString(throwable));
        }
    }

    private static void hookOnPageFinished(Class<?> clientClass) {
        try {
            Method method = findMethod(clientClass, "onPageFinished", IX5WebViewBase.class, String.class);
            if (method == null || !markHooked(method)) return;
            Pine.e(method, new HookCallback() {
                @Override
                public void beforeCall(Pine.b callFrame) {
                    IX5WebViewBase webView = null;
                    String url = null;
                    Object[] args = callFrame.c;
                    if (args != null && args.length > 1) {
                        if (args[0] instanceof IX5WebViewBase) {
                            webView = (IX5WebViewBase) args[0];
                        }
                        if (args[1] instanceof String) {
                            url = (String) args[1];
                        }
                    }
                    handlePageFinished(webView, url);
                }
            });
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 onPageFinished " + method);
        } catch (Throwable throwable) {
            Log.d(TAG, ">>>>>>>>>>>> hook IX5 onPageFinished failed " + Log.getStackTraceString(throwable));
        }
    }

    private static void handlePageFinished(IX5WebViewBase webView, String url) {
        Log.d(TAG, ">>>>>>>>>>>> IX5 onPageFinished " + url);
        final WebView tWebView = findOuterWebView(webView);
        if (tWebView != null && url != null) {
            if (urlFilter.matchesUrl(url)) {
                final String script = ScriptProvider.getScript("68c111b1e7df6b35ab768a2abacffc69");
                tWebView.evaluateJavascript(script, null);
            } else {
                TimeSyncManager.getInstance().notifyPageFinished(tWebView.hashCode());
            }
        }
    }

    private static WebView findOuterWebView(IX5WebViewBase webViewBase) {
        if (webViewBase == null) return null;
        try {
            View view = webViewBase.getView();
            while (view != null) {
                if (view instanceof WebView) {
                    return (WebView) view;
                }
                if (view.getParent() instanceof View) {
                    view = (View) view.getParent();
                } else {
                    break;
                }
            }
        } catch (Throwable throwable) {
            Log.d(TAG, ">>>>>>>>>>>> find outer X5 WebView failed " + throwable.getMessage());
        }
        return null;
    }

    private static WebResourceResponse handleShouldInterceptRequest(WebResourceRequest request, WebResourceResponse original) {
        if (request == null || request.getUrl() == null) return null;
        return handleShouldInterceptRequest(
                request.getUrl().toString(),
                request.getRequestHeaders(),
                original,
                request.getMethod()
        );
    }

    private static WebResourceResponse handleShouldInterceptRequest(String url, Map<String, String> headers, WebResourceResponse original) {
        return handleShouldInterceptRequest(url, headers, original, "GET");
    }

    private static WebResourceResponse handleShouldInterceptRequest(String url, Map<String, String> headers, WebResourceResponse original, String method) {
        if (url == null) return null;
        try {
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getScheme() == null) return null;
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return null;
            }
            if (original != null) {
                return injectByResponse(original);
            }
            if (!firstFilter(uri, method)) return null;
            if (urlFilter.matchesUrl(url)) {
                headers = headers == null ? Collections.<String, String>emptyMap() : headers;
                WebResourceResponse result = doInjectByRequest(url, headers);
                if (result != null) {
                    Log.d(TAG, "injectByRequest!! for url: " + uri);
                }
                return result;
            }
        } catch (Throwable throwable) {
            Log.getStackTraceString(throwable);
        }
        return null;
    }

    private static WebResourceResponse injectByResponse(WebResourceResponse response) {
        String mimeType = response.getMimeType();
        if (!"text/html".equals(mimeType)) return response;
        InputStream inputStream = response.getData();
        String encoding = response.getEncoding();
        if (TextUtils.isEmpty(encoding)) {
            encoding = "utf-8";
        }
        try {
            String content = new String(readInputStream(inputStream), encoding);
            content = injectToContent(content);
            ByteArrayInputStream newInputStream = new ByteArrayInputStream(content.getBytes(encoding));
            return new WebResourceResponse(mimeType, encoding, newInputStream);
        } catch (UnsupportedEncodingException e) {

        }
        return response;
    }

    private static WebResourceResponse doInjectByRequest(String url, Map<String, String> requestHeaders) {
        WebResourceResponse response = doInjectForUrl(url, requestHeaders);
        if (response != null) {
            new Handler(Looper.getMainLooper()).postDelayed(DelayedAction.refreshSpeed, 1000L);
        }
        return response;
    }

    private static WebResourceResponse doInjectForUrl(String url, Map<String, String> requestHeaders) {
        Application application = AppLifecycleMonitor.application;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);

        PageFetcher.Result result = PageFetcher.resolve(application, cookies, url, requestHeaders);
        if (result != null) {
            try {
                String content = result.content;
                String charSet = result.encoding;
                return new WebResourceResponse(result.mimeType, charSet, new ByteArrayInputStream(content.getBytes(charSet)));
            } catch (UnsupportedEncodingException e) {
            }
        }
        return null;
    }

    public static void refreshInjectConfig() {
        applyInjectConfig();
    }

    private static void applyInjectConfig() {
        TimeScaleManager.SpeedState state = TimeScaleManager.getInstance().speedState;
        if (state.speed != 1.0 || !state.enabled) {
            TimeSyncManager.getInstance().applySpeed(state.getAdjustedSpeed());
            TimeSyncManager.getInstance().setEnabled(state.enabled);
        }
    }

    public static String injectToContent(String content) {
        if (content.contains("<script sg ")) return content;
        String script = "<script sg type=\"text/javascript\">\n" + ScriptProvider.getScript("68c111b1e7df6b35ab768a2abacffc69") + "</script>\n";
        int index = content.lastIndexOf("</body>");
        if (index != -1) {
            StringBuilder builder = new StringBuilder(content);
            builder.insert(index, script);
            return builder.toString();
        }
        return content + script;
    }

    private static boolean firstFilter(Uri uri, String method) {
        String path = uri.getPath();
        for (String ext : UrlRules.excludedExtensions) {
            if (path != null && path.toLowerCase().endsWith("." + ext)) {
                return false;
            }
        }

        if (method != null && !method.equalsIgnoreCase("get")) {
            return false;
        }

        String url = uri.toString();
        for (String regex : skipRegex) {
            if (url.matches(regex)) {
                return false;
            }
        }
        return true;
    }

    private static Method findMethod(Class<?> clientClass, String methodName, Class<?>... parameters) {
        Class<?> current = clientClass;
        while (current != null && current != Object.class) {
            try {
                Method method = current.getDeclaredMethod(methodName, parameters);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    private static boolean markHooked(Method method) {
        String key = method.getDeclaringClass().getName() + "#" + method;
        synchronized (hookedMethods) {
            if (hookedMethods.contains(key)) return false;
            hookedMethods.add(key);
            return true;
        }
    }

    private static byte[] readInputStream(InputStream in) {
        ByteArrayOutputStream bab = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while (true) {
            try {
                if ((len = in.read(buf)) == -1) break;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            bab.write(buf, 0, len);
        }
        return bab.toByteArray();
    }
}
