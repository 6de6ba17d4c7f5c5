/*
 * Static helpers that search an Android view hierarchy for the view a game draws into. findWebView
 * and findTargetView walk down breadth-first from a root, so the match closest to the root wins.
 * Both use isX5WebView to recognise the X5 WebView class by name, with no compile-time dependency
 * on it. findViewByClassName walks up through parents instead, and findViewGroup falls back to the
 * first child of the content container.
 */
package app.ui;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class ViewFinder {
    public static final ViewFinder INSTANCE = new ViewFinder();

    private ViewFinder() {
    }

    /**
     * The root is checked first, then all of its children before any grandchild. Returns null when
     * the tree holds no WebView or X5 WebView.
     */
    public static final View findWebView(View root) {
        Intrinsics.checkNotNullParameter(root, "root");
        LinkedList<View> viewQueue = new LinkedList<>();
        viewQueue.add(root);
        while (!viewQueue.isEmpty()) {
            View poll = viewQueue.poll();
            if (poll != null && (poll instanceof WebView || isX5WebView(poll))) {
                return poll;
            }
            if (poll instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) poll;
                int index = 0;
                int childCount = viewGroup.getChildCount();
                // The guard skips groups with no children; the loop then enqueues children 0 to
                // childCount-1 in order.
                if (0 < childCount) {
                    while (true) {
                        int i = index;
                        index++;
                        viewQueue.add(viewGroup.getChildAt(i));
                        if (index >= childCount) {
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Climbs the parent chain rather than descending: topView is checked first, then each
     * ancestor, matching the exact runtime class name. The climb stops at a parent that is not a
     * View, and when nothing matches topView itself is returned, not null.
     */
    public static final View findViewByClassName(View topView, String className) {
        LinkedList<View> viewQueue = new LinkedList<>();
        viewQueue.add(topView);
        while (!viewQueue.isEmpty()) {
            View view = viewQueue.poll();
            if (Intrinsics.areEqual(view.getClass().getName(), className)) {
                return view;
            }
            ViewParent viewParent = view.getParent();
            if ((viewParent instanceof ViewGroup) || (viewParent instanceof View)) {
                viewQueue.add((View) viewParent);
            }
        }
        return topView;
    }

    public static final boolean isX5WebView(View view) {
        try {
            // Loads the class through the view's own class loader without initialising it;
            // isAssignableFrom also accepts subclasses.
            Class<?> loadClass = Class.forName("com.tencent.smtt.sdk.WebView", false, view.getClass().getClassLoader());
            return loadClass.isAssignableFrom(view.getClass());
        } catch (Exception e) {
            return view.getClass().getName().equals("com.tencent.smtt.sdk.WebView");
        }
    }

    /**
     * The game's render view: the first SurfaceView (GLSurfaceView included), WebView or X5 WebView
     * found breadth-first from root, or null.
     */
    public static final View findTargetView(View root) {
        LinkedList<View> viewQueue = new LinkedList<>();
        viewQueue.add(root);
        while (!viewQueue.isEmpty()) {
            View view = viewQueue.poll();
            if (view instanceof SurfaceView || view instanceof WebView || isX5WebView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    viewQueue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    /** The first view of the activity's content, used as the game view when no render view is found. */
    public static final View findViewGroup(View root) {
        View content = root.findViewById(android.R.id.content);
        // Returns null when there is no content container or when it has no children.
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }
}
