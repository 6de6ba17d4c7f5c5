/*
 * Lets the user pick between a record mode and a normal click mode, then dismisses itself and
 * opens the matching floating view with the shared static listener. Picking a mode sets
 * typeSelected, and onDismiss uses that flag to run the static onModePicked callback only for a
 * real choice. A preview WebView is shown in a guide container. It is cached through a weak
 * reference in ViewHelper, so a later dialog can reuse it while it is still in memory. It is
 * detached from the container on dismiss so that it can be attached again next time.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex;

import app.dialog.BaseDialogFragment;
import _sg.callback.ActivityCloseObserver;
import app.dorvobex.DorvoBexManager;
import _sg.ui.ViewHelper;

import java.lang.ref.WeakReference;

public final class SimulateClickDialog extends BaseDialogFragment {

    /**
     * Static, so one callback serves every instance; onDismiss runs it only after a mode was
     * picked.
     */
    public static kotlin.jvm.functions.Function0<kotlin.Unit> onModePicked;
    /**
     * Passed to both floating views opened from this dialog.
     */
    public static ActivityCloseObserver listener;
    public static final Companion companion = new Companion(null);
    public FrameLayout guideContainer;
    public boolean typeSelected;

    @Override
    public final void setupViews() {
        View v = this.rootView;
        ViewHelper h = ViewHelper.INSTANCE;
        final class RecordClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public final Object invoke(Object clicked) {
                // Set before dismissing, so onDismiss runs onModePicked only when a mode was
                // picked, not on a plain close.
                SimulateClickDialog.this.typeSelected = true;
                SimulateClickDialog.this.dismissAllowingStateLoss();
                Activity activity = SimulateClickDialog.this.getActivity();
                GmSimulateClickRecordDorvoBex.Companion.show(activity, false, listener);
                return kotlin.Unit.INSTANCE;
            }

            public RecordClickAction() {
                super(1);
            }
        }
        View view1 = h.getWidgetViewIn("gamehelper_simulat_click_type_record", v);
        h.setOnClick(view1, new RecordClickAction());

        v = this.rootView;
        final class NormalClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public final Object invoke(Object clicked) {
                // Same flag as the record action, so this choice also fires onModePicked.
                SimulateClickDialog.this.typeSelected = true;
                SimulateClickDialog.this.dismissAllowingStateLoss();
                Activity activity = SimulateClickDialog.this.getActivity();
                DorvoBexManager.showDorvoBex(activity, listener);
                return kotlin.Unit.INSTANCE;
            }

            public NormalClickAction() {
                super(1);
            }
        }
        View view2 = h.getWidgetViewIn("gamehelper_simulat_click_type_normal", v);
        h.setOnClick(view2, new NormalClickAction());

        v = this.rootView;
        View view0 = h.getWidgetViewIn("gamehelper_simulat_click_guide_ll", v);
        // Posted so the guide row has been measured before ViewPostRunnable mode 0 sets its height
        // from its width.
        view0.post(new ViewPostRunnable(view0, 0));

        v = this.rootView;
        guideContainer = (FrameLayout) h.getWidgetViewIn("gamehelper_simulat_click_guide_container", v);
        // reuse the cached preview WebView while it is still alive
        WebView webView = null;
        if (ViewHelper.webViewRef != null && ViewHelper.webViewRef.get() != null) {
            WeakReference<WebView> ref = ViewHelper.webViewRef;
            if (ref != null) {
                WebView cachedView = ref.get();
                if (cachedView != null) {
                    webView = cachedView;
                }
            }
        }
        if (webView == null) {
            // createWebView also stores the new view in ViewHelper.webViewRef, which is where the
            // next dialog looks for it.
            webView = createWebView(this);
        }
        WeakReference<WebView> cached = ViewHelper.webViewRef;
        Log.d("tracer", ">>>>>>>>>>>>>>>>>>> cacheWebView " + (cached != null ? cached.get() : null) + "<cacheWebView>" + webView);
        // A cached WebView may still belong to an older container, and Android refuses to add a
        // view that already has a parent, so it is removed from that parent first.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        guideContainer.addView(webView);
    }

    @Override
    public final String getLayoutName() {
        return "gamehelper_simulate_click_type_dialog";
    }

    public final WebView createWebView(SimulateClickDialog owner) {
        WebView view = new WebView(owner.getActivity());

        // Scrolling is turned off and every touch is swallowed, so the preview cannot be scrolled
        // or interacted with.
        view.loadUrl("https://cdn.assets.example/gspeed/c/click_preview/record_mode_3.html");
        view.setVerticalScrollBarEnabled(false);
        view.setOnTouchListener(TouchBlocker.instance);   // 禁止触摸

        // Only a weak reference is kept, so the cache does not keep the view alive. Once the view
        // is collected, setupViews builds a new one.
        ViewHelper.webViewRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (typeSelected) {
            if (onModePicked != null) onModePicked.invoke();
        }
        // Detaching the WebView here lets the next dialog add the cached view without it still
        // being held by this container.
        if (guideContainer != null) guideContainer.removeAllViews();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
