package app.bridge;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * A server answer is usable when it has any text at all.
     */
    public static boolean isValid(String response) {
        // Whitespace-only counts as invalid, unlike isEmpty.
        return response != null && !response.trim().isEmpty();
    }
}
