package _sg.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;
import _sg.res.LayoutResolver;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Unit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Gives static access to layouts, drawables, widgets and toasts by resource name. Every lookup
 * goes through one LayoutResolver that is created lazily.
 */
public final class ViewHelper {

    public static WeakReference<WebView> webViewRef;
    /**
     * Both the tutorial URL and the resolver are built on the first getValue call, not when the
     * class loads.
     */
    public static final Lazy urlLazy = LazyKt.lazy(TutorialUrlProvider.INSTANCE);
    public static final Lazy configLazy = LazyKt.lazy(ConfigProvider.INSTANCE);

    public static final ViewHelper INSTANCE = new ViewHelper();

    /**
     * Attaches the inflated layout to root when root is non-null. In that case LayoutInflater
     * returns root, not the new layout.
     */
    public static final View inflateLayout(String layoutName, ViewGroup root) {
        Intrinsics.checkNotNullParameter(layoutName, "layoutName");
        LayoutResolver resolver = INSTANCE.getConfig();
        return LayoutInflater.from(LayoutResolver.context)
                .inflate(LayoutResolver.context.getResources().getLayout(resolver.getLayoutId(layoutName)), root);
    }

    /**
     * Uses root only for layout params and never attaches the view, so the caller must add it.
     */
    public static final View inflateLayoutNoAttach(String layoutName, ViewGroup root) {
        LayoutResolver resolver = INSTANCE.getConfig();
        return LayoutInflater.from(LayoutResolver.context)
                .inflate(LayoutResolver.context.getResources().getLayout(resolver.getLayoutId(layoutName)), root, false);
    }

    private ViewHelper() {

    }

    public static final Drawable getDrawable(String resName) {
        Intrinsics.checkNotNullParameter(resName, "resName");
        return INSTANCE.getConfig().getDrawable(resName);
    }

    public static final int getLayoutId(String layoutName) {
        return INSTANCE.getConfig().getLayoutId(layoutName);
    }

    public static final View getLayoutView(String layoutName) {
        return INSTANCE.getConfig().inflate(layoutName);
    }

    /**
     * getIdentifier returns 0 when no id with this name exists in the package.
     */
    public static final int getSimulateClickContainerId() {
        // initialises the lazy resolver before its context is read
        INSTANCE.getConfig();
        return LayoutResolver.context.getResources()
                .getIdentifier("gamehelper_simulate_click_remote_fragmentContainer", "id", LayoutResolver.context.getPackageName());
    }

    public static final <T extends View> T getWidgetView2(View view, String widgetName) {
        Intrinsics.checkNotNullParameter(view, "parent");
        View widget = INSTANCE.getConfig().findViewByName(view, widgetName);
        Intrinsics.checkNotNullExpressionValue(widget, "getWidgetView(...)");
        return (T) widget;
    }

    public static final <T extends View> T findWidgetView(View view, String widgetName) {
        return getWidgetView2(view, widgetName);
    }

    /**
     * i is passed to Toast as the duration. The toast uses the application held by
     * AppLifecycleMonitor.
     */
    public static final void showToast(String str, int i) {
        Toast.makeText(AppLifecycleMonitor.instance.getApplication(), str, i).show();
    }

    public static final void showToastWithContext(String str, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: activity class a.b.MainActivity with tag "linker3" gives
     * "a.b.MainActivity-linker3". buildTagForActivity builds the same string with its arguments
     * swapped.
     */
    public static final String buildTag(Activity context, String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        return context.getClass().getName() + "-" + tag;
    }

    /**
     * Rounds to the nearest pixel: density 2.75 and 10 dp give 27.5, which becomes 28. NaN is
     * rejected because Math.round would silently turn it into 0.
     */
    public static final int dpToPx(float dp, Context context) {
        float pixels = context.getResources().getDisplayMetrics().density * dp;
        if (Float.isNaN(pixels)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        } else {
            return Math.round(pixels);
        }
    }

    /**
     * All resolver access goes through here. The first call builds the resolver, so
     * AppLifecycleMonitor must already hold the application by then.
     */
    public static final LayoutResolver getConfig() {
        return (LayoutResolver) configLazy.getValue();
    }

    /**
     * Shows a long, centered toast using the "gamehelper_toast" layout, with the message placed in
     * its "toast_text" widget.
     */
    public static final void showCustomToast(String message) {
        Application application = AppLifecycleMonitor.instance.getApplication();
        // A null root means the XML root's layout params are not applied. The Toast hosts the
        // view.
        View toastView = LayoutInflater.from(application).inflate(getConfig().getLayoutId("gamehelper_toast"), null);
        ((TextView) getWidgetView2(toastView, "toast_text")).setText(message);
        Toast toast = new Toast(application);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    public static final void logDebug(String message) {
        Intrinsics.checkNotNullParameter(message, "<this>");
        Log.d("helperlog", message);
    }

    /**
     * Checks the argument but logs nothing.
     */
    public static final void logQuiet(String message) {
        Intrinsics.checkNotNullParameter(message, "<this>");
    }

    public static final void setOnClick(View view, Function1<? super View, Unit> callback) {
        view.setOnClickListener(new ViewClickListener(callback));
    }

    public static final View getWidgetView(String name, View parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View widget = getConfig().findViewByName(parent, name);
        Intrinsics.checkNotNullExpressionValue(widget, "getWidgetView(...)");
        return widget;
    }

    public static final View getWidgetViewIn(String name, View parent) {
        return getWidgetView(name, parent);
    }

    public static final String buildTagForActivity(String name, Activity context) {
        Intrinsics.checkNotNullParameter(name, "<this>");
        return context.getClass().getName() + "-" + name;
    }
}
