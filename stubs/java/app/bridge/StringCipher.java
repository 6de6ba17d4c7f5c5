package app.bridge;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's request cipher, which cannot be had: a plain reversible encoding
 * (Base64 of the UTF-8 text, no wrapping) that the stub server in stubs/server decodes.
 */
public final class StringCipher {
    private StringCipher() {
    }

    public static String encrypt(String plain) {
        if (plain == null) return null;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
