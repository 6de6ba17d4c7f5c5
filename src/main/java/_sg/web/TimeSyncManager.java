package _sg.web;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the game's WebViews (android or X5) and sends them the speed calls of the page script:
 * __sg_setSpeed(x) and __sg_setEnable(b). The last values are sent again to a page that attaches
 * or finishes loading.
 */
public final class TimeSyncManager {
    private static final TimeSyncManager INSTANCE = new TimeSyncManager();
    /**
     * Weak references keep a destroyed view collectable; cleared ones are dropped by liveViews.
     */
    private final List<WeakReference<View>> views = new ArrayList<>();
    private float speed = 1.0f;
    private boolean enabled;

    public static TimeSyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attachView(View view) {
        for (WeakReference<View> ref : views) {
            // Identity check, so a view attached twice is kept and replayed once.
            if (ref.get() == view) return;
        }
        views.add(new WeakReference<>(view));
        // A new view gets the current values right away.
        replay(view);
    }

    public synchronized void applySpeed(float speed) {
        this.speed = speed;
        for (View view : liveViews()) {
            evaluate(view, speedCall());
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (View view : liveViews()) {
            evaluate(view, enableCall());
        }
    }

    public synchronized void notifyPageFinished(int viewHashCode) {
        for (View view : liveViews()) {
            // Every live view with that hash code is replayed.
            if (view.hashCode() == viewHashCode) {
                replay(view);
            }
        }
    }

    private void replay(View view) {
        // Speed is sent before enable, as two separate scripts.
        evaluate(view, speedCall());
        evaluate(view, enableCall());
    }

    private String speedCall() {
        // Float to text: 1.5f gives "__sg_setSpeed(1.5)".
        return "__sg_setSpeed(" + speed + ")";
    }

    private String enableCall() {
        return "__sg_setEnable(" + enabled + ")";
    }

    private List<View> liveViews() {
        List<View> live = new ArrayList<>();
        for (Iterator<WeakReference<View>> it = views.iterator(); it.hasNext(); ) {
            View view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                live.add(view);
            }
        }
        return live;
    }

    private static void evaluate(final View view, final String script) {
        // Posted to the view's thread, since callers may be on any thread while holding this lock.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Any view other than an android WebView is tried through a two-argument
                // evaluateJavascript found by reflection.
                if (view instanceof WebView) {
                    ((WebView) view).evaluateJavascript(script, null);
                    return;
                }
                // X5 WebView: its evaluateJavascript takes X5's own callback type.
                for (Method method : view.getClass().getMethods()) {
                    // The first match by name and arity is used; a failed call is ignored, leaving
                    // that page unchanged.
                    if (method.getName().equals("evaluateJavascript") && method.getParameterTypes().length == 2) {
                        try {
                            method.invoke(view, script, null);
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                }
            }
        });
    }
}
