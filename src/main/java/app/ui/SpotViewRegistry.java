package app.ui;

import android.app.Activity;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cydator.sdk.feature.view.GmTouchSpotView;
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView;

import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;

/**
 * Static maps keyed by tag keep spot views reachable until they are removed.
 */
public final class SpotViewRegistry {
    public static final SpotViewRegistry INSTANCE;
    public static final ArrayMap<String, GmTouchSpotView> spotViews;
    public static final ArrayMap<String, GmTouchSwipeSpotView> swipeSpotViews;

    static {
        SpotViewRegistry spot = new SpotViewRegistry();
        INSTANCE = spot;
        spotViews = new ArrayMap<>();
        swipeSpotViews = new ArrayMap<>();
    }

    /**
     * The first view wins; a duplicate tag is ignored, not replaced.
     */
    public static final void addSpot(String tag, GmTouchSpotView spotView) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (spotViews.containsKey(tag)) {
            return;
        }
        spotViews.put(tag, spotView);
    }

    /**
     * Detaches the view from the current activity's decor view, then drops the tag.
     */
    public static final void removeSpot(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (spotViews.containsKey(tag)) {
            GmTouchSpotView spotView = getSpot(tag);
            if (spotView != null) {
                // With no current activity the view stays attached, but the tag is still removed.
                Activity activity = AppLifecycleMonitor.getCurrentActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        View topView = window.getDecorView();
                        if (topView != null) {
                            ((ViewGroup) topView).removeView(spotView);
                        }
                    }
                }
            }
            // The entry is removed even when the view could not be detached.
            spotViews.remove(tag);
        }
    }

    /**
     * Same as removeSpot, for swipe views; tag is not null-checked here.
     */
    public static final void removeSwipeSpot(String tag) {
        if (swipeSpotViews.containsKey(tag)) {
            GmTouchSwipeSpotView swipeSpotView = getSwipeSpot(tag);
            if (swipeSpotView != null) {
                Activity activity = AppLifecycleMonitor.getCurrentActivity();
                if (activity != null) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        View topView = window.getDecorView();
                        if (topView != null) {
                            ((ViewGroup) topView).removeView(swipeSpotView);
                        }
                    }
                }
            }
            swipeSpotViews.remove(tag);
        }
    }

    /** Registers the link view of a slide under the tag of its first point. */
    public static final void addSwipeSpot(String tag, GmTouchSwipeSpotView swipeSpotView) {
        swipeSpotViews.put(tag, swipeSpotView);
    }

    /**
     * Returns null for an unknown tag; a stored null also gives null.
     */
    public static final GmTouchSpotView getSpot(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (spotViews.containsKey(tag)) {
            return spotViews.get(tag);
        }
        return null;
    }

    public static final GmTouchSwipeSpotView getSwipeSpot(String tag) {
        if (swipeSpotViews.containsKey(tag)) {
            return swipeSpotViews.get(tag);
        }
        return null;
    }

    private SpotViewRegistry() {
    }
}
