package app.ui;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps keys to wrappers; nothing in this class fills the map.
 */
public final class WindowCallbackRegistry {
    public final HashMap<String, WindowCallbackWrapper> callbacks = new HashMap<>();

    /**
     * Wraps a window callback and forwards every call to the delegate unchanged.
     */
    public static final class WindowCallbackWrapper implements Window.Callback {
        public final Window.Callback delegate;
        public TouchListener touchListener;

        public WindowCallbackWrapper(Window.Callback windowCallback) {
            Intrinsics.checkNotNullParameter(windowCallback, "windowCallback");
            this.delegate = windowCallback;
        }

        @Override
        public final boolean dispatchGenericMotionEvent(MotionEvent event) {
            return delegate.dispatchGenericMotionEvent(event);
        }

        @Override
        public final boolean dispatchKeyEvent(KeyEvent event) {
            return delegate.dispatchKeyEvent(event);
        }

        @Override
        public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return delegate.dispatchKeyShortcutEvent(event);
        }

        @Override
        public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }

        /**
         * The listener sees every touch first, cannot consume it, and the delegate still gets it.
         */
        @Override
        public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
            Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
            // Copied to a local so a concurrent reset to null cannot break the call.
            TouchListener listener = touchListener;
            if (listener != null) {
                listener.onTouch(motionEvent);
            }
            return delegate.dispatchTouchEvent(motionEvent);
        }

        @Override
        public final boolean dispatchTrackballEvent(MotionEvent event) {
            return delegate.dispatchTrackballEvent(event);
        }

        @Override
        public final void onActionModeFinished(ActionMode mode) {
            delegate.onActionModeFinished(mode);
        }

        @Override
        public final void onActionModeStarted(ActionMode mode) {
            delegate.onActionModeStarted(mode);
        }

        @Override
        public final void onAttachedToWindow() {
            delegate.onAttachedToWindow();
        }

        @Override
        public final void onContentChanged() {
            delegate.onContentChanged();
        }

        @Override
        public final boolean onCreatePanelMenu(int featureId, Menu menu) {
            // Kotlin-style null checks throw on a null menu before delegating.
            Intrinsics.checkNotNullParameter(menu, "menu");
            return delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public final View onCreatePanelView(int featureId) {
            return delegate.onCreatePanelView(featureId);
        }

        @Override
        public final void onDetachedFromWindow() {
            delegate.onDetachedFromWindow();
        }

        @Override
        public final boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            return delegate.onMenuItemSelected(featureId, menuItem);
        }

        @Override
        public final boolean onMenuOpened(int featureId, Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            return delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public final void onPanelClosed(int featureId, Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            delegate.onPanelClosed(featureId, menu);
        }

        @Override
        public final boolean onPreparePanel(int featureId, View view, Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            return delegate.onPreparePanel(featureId, view, menu);
        }

        @Override
        public final boolean onSearchRequested() {
            return delegate.onSearchRequested();
        }

        @Override
        public final boolean onSearchRequested(SearchEvent event) {
            // Below API 23 the delegate is not called and false is returned.
            return Build.VERSION.SDK_INT >= 23 ? delegate.onSearchRequested(event) : false;
        }

        @Override
        public final void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            delegate.onWindowAttributesChanged(params);
        }

        @Override
        public final void onWindowFocusChanged(boolean hasFocus) {
            delegate.onWindowFocusChanged(hasFocus);
        }

        @Override
        public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return delegate.onWindowStartingActionMode(callback);
        }

        @Override
        public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            // Below API 23 no action mode is started and null is returned.
            return Build.VERSION.SDK_INT >= 23 ? delegate.onWindowStartingActionMode(callback, type) : null;
        }
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
