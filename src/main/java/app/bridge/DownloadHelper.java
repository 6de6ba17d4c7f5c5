package app.bridge;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Names cached downloads and hands a finished download back on the main thread.
 */
public final class DownloadHelper {
    private DownloadHelper() {
    }

    /** md5 of the URL in hex, used as the cache file name. */
    public static String hashName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the name is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Used when MD5 is unavailable; it can be negative, such as "-123".
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Hands the file (null when the download failed) to the callback on the main thread; cached
     * is true when it came from the cache rather than a fresh download.
     */
    public static void deliverResult(final DownloadCallback callback, final File file, final boolean cached) {
        // Always posted, even from the main thread, so the callback runs after the current
        // message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The file is null when the download failed; callbacks must check it.
                callback.onResult(file);
            }
        });
    }

    public static void finishDownload(DownloadCallback callback, File file, boolean cached) {
        deliverResult(callback, file, cached);
    }

    public interface DownloadCallback {
        void onResult(File file);
    }
}
