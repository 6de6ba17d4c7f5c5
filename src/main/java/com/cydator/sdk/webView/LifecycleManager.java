package com.cydator.sdk.webView;

import _sg.web.InjectingWebViewClient;
import _sg.web.TimeSyncManager;
import _sg.speed.TimeScaleManager;
import _sg.lifecycle.AppLifecycleMonitor;
import app.bridge.ClassUtil;
import app.cache.SpeedSettings;
import app.ui.ViewFinder;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydator.sdk.api.GameSpeedZhipianSdk;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.gamehelper.Jni;
import com.cydator.sdk.webView.x5.X5Delegate;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final HashMap<String, WeakReference<View>> injectClientCache = new HashMap<String, WeakReference<View>>();
    private static volatile LifecycleManager _inst;
    private boolean isNotInitSdk = true;

    private LifecycleManager() {
    }

    public static LifecycleManager inst() {
        if (_inst == null) {
            synchronized (LifecycleManager.class) {
                if (_inst == null) {
                    _inst = new LifecycleManager();
                }
            }
        }
        return _inst;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isNotInitSdk) {
            isNotInitSdk = false;
            Log.d("dqs", "start init sdk: " + activity.getLocalClassName().toLowerCase());
            GameSpeedZhipianSdk.inst().start();
        }
        if (isSpecialDialogActivity(activity)) {
            X5Delegate.hookIfX5();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Jni.getInstance().getHookType() != 0) return;
        if (isSpecialDialogActivity(activity)) {
            Log.d("dqs", ">>>>>>>>>>>>>> isSpecialDialogActivity matched, handled by Hook: " + activity.getLocalClassName());
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        if (activity.getLocalClassName().equals(decorView.getTag())) {
            Log.d("dqs", ">>>>>>>>>>>>>> already handler");
            return;
        }
        View injectView = ViewFinder.findWebView(decorView);
        Log.d("dqs", String.format(">>>>>>>>>>>>>>>>>>>>>>>> injectView: %s  activity: %s", injectView, activity.getLocalClassName()));
        if (injectView != null) {
            handleInject(activity, injectView);
        } else {
            if (decorView instanceof ViewGroup) {
                addGlobalLayoutListener(activity, decorView);
            }
        }

        decorView.setTag(activity.getLocalClassName());
    }

    private void addGlobalLayoutListener(Activity activity, View decorView) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View injectView = ViewFinder.findWebView(decorView);
                if (injectView != null) {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    handleInject(activity, injectView);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        validWebViewClientInject(activity, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        validWebViewClientInject(activity, 1);
    }

    private void validWebViewClientInject(final Activity activity, int type) {
        if (Jni.getInstance().getHookType() != 0) return;
        //Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!injectClientCache.isEmpty()) {
                try {
                    WeakReference<View> injectViewRef = injectClientCache.get(activity.getLocalClassName());
                    boolean hasInjectView = false;
                    if (injectViewRef != null) {
                        View injectWebView = injectViewRef.get();
                        if (injectWebView != null && isViewAttached(injectWebView)) {
                            hasInjectView = true;
                            if (ClassUtil.hasClass("com.tencent.smtt.sdk.WebView") && ClassUtil.isWebView(injectWebView)) {
                                if (!X5Delegate.isX5WebViewClientHooked(injectWebView)) {
                                    Log.d("dqs", ">>>>>>>>>>>> validWebViewClientInject x5WebViewClient webView: " + injectWebView);
                                    X5Delegate.doX5Inject(injectWebView);
                                } else {
                                    if (!SpeedSettings.isEnabled())
                                        return;
                                    TimeSyncManager.getInstance().applySpeed(TimeScaleManager.getInstance().speedState.getAdjustedSpeed());
                                }
                            } else if (injectWebView instanceof WebView) {
                                WebView webView = (WebView) injectWebView;
                                WebViewClient curWebViewClient = webView.getWebViewClient();
                                if (!(curWebViewClient instanceof InjectingWebViewClient)) {
                                    Log.d("dqs", ">>>>>>>>>>>> validWebViewClientInject WebViewClient webView: " + injectWebView);
                                    webView.setWebViewClient(new InjectingWebViewClient(curWebViewClient));
                                } else {
                                    if (!SpeedSettings.isEnabled())
                                        return;
                                    TimeSyncManager.getInstance().applySpeed(TimeScaleManager.getInstance().speedState.getAdjustedSpeed());
                                }
                            }
                        }
                    } else {
                        Log.d("dqs", ">>>>>>>>>>>>>>>>>> current activity not cache " + activity.getLocalClassName());
                    }
                    if (!hasInjectView) {
                        if (isSpecialDialogActivity(activity)) return;
                        correctInjectView(activity, type);
                    }
                } catch (Exception e) {
                    Log.d("dqs", ">>>>>>>>>> validInject error " + Log.getStackTraceString(e));
                }
                return;
            }
            if (isSpecialDialogActivity(activity)) return;
            correctInjectView(activity, type);
        }
    }

    private void correctInjectView(Activity activity, int type) {
        if (activity != null) {
            injectClientCache.remove(activity.getLocalClassName()); //校正 避免一直使用旧的webView 先移除已经记住的webview
            View injectView = ViewFinder.findWebView(activity.getWindow().getDecorView());
            if (injectView == null) {
                addGlobalLayoutListener(activity, activity.getWindow().getDecorView());
            } else {
                handleInject(activity, injectView);
            }
            Log.d("dqs", ">>>>>>>>>>>>>>correctInjectView: findWebView -> injectView " + injectView + "<type>" + type);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null) {
            injectClientCache.remove(activity.getLocalClassName());
        }
    }

    private static void handleInject(Activity activity, View injectView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (injectView == null) return;
            try {
                if (ClassUtil.hasClass("com.tencent.smtt.sdk.WebView") && ClassUtil.isWebView(injectView)) {
                    X5Delegate.doX5Inject(injectView);
                    TimeSyncManager.getInstance().attachView(injectView);
                } else if (injectView instanceof WebView) {
                    InjectingWebViewClient injectingWebViewClient = new InjectingWebViewClient(((WebView) injectView).getWebViewClient());
                    ((WebView) injectView).setWebViewClient(injectingWebViewClient);
                    TimeSyncManager.getInstance().attachView(injectView);
                }
                Log.d("dqs", ">>>>>>>>>>>>>>>>>>>> handleInject: " + injectView);
                cacheInjectView(activity, injectView);
                if (SpeedSettings.isEnabled()) {
                    TimeSyncManager.getInstance().applySpeed(TimeScaleManager.getInstance().speedState.getAdjustedSpeed());
                }
            } catch (Exception e) {
                Log.d("dqs", String.format(">>>>>>>>>>>>>>>>>>> inject WebViewClient Error %s", Log.getStackTraceString(e)));
            }
        }
    }

    public static void cacheInjectView(Activity activity, View injectView) {
        if (injectView == null) return;
        String key = activity == null ?
                (AppLifecycleMonitor.getCurrentActivity() == null ? "default" : AppLifecycleMonitor.getCurrentActivity().getLocalClassName()) :
                activity.getLocalClassName();
        injectClientCache.put(key, new WeakReference<View>(injectView));
    }

    private static boolean isViewAttached(View view) {
        if (view == null) return false;
        return view.isAttachedToWindow();
    }

    public static boolean isSpecialDialogActivity(Activity activity) {
        if (activity == null) return false;
        String className = activity.getClass().getName();
        return className.contains("JYWanGameActivity");
    }

    public void init(Application app) {
        GameSpeederSdk.initApp(app);
        app.registerActivityLifecycleCallbacks(this);
    }
}
