/*
 * Keeps one shared text string; hasText is false for both null and empty text.
 */
package app.info;

import android.text.TextUtils;

public final class TextHolder {
    public static String text = "";

    public static boolean hasText() {
        if(TextUtils.isEmpty(text)) {
            return false;
        }
        return true;
    }
}
