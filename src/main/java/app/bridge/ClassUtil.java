package app.bridge;

import android.view.View;

import app.ui.ViewFinder;

public final class ClassUtil {
    private ClassUtil() {
    }

    /** True when the host app ships a class of this name. */
    public static boolean hasClass(String className) {
        try {
            // false means the class is not initialized, so probing runs none of its static code.
            Class.forName(className, false, ClassUtil.class.getClassLoader());
            return true;
        } catch (Throwable t) {
            // Throwable is caught, so linkage errors also count as absent.
            return false;
        }
    }

    /** True for an X5 (Tencent) WebView. */
    public static boolean isWebView(View view) {
        return ViewFinder.isX5WebView(view);
    }
}
