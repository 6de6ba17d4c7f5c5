package _sg.tasks;

import app.bridge.DownloadHelper;
import app.cache.IconCache;

import java.io.File;

/**
 * Hands a downloaded (or cached) icon file to the icon chain's callback.
 */
public final class IconFileCallback implements DownloadHelper.DownloadCallback {
    public final IconCache.IconCallback callback;

    public IconFileCallback(IconCache.IconCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(File file) {
        // The file is null when the download failed, and is passed on as is.
        callback.onLoaded(file);
    }
}
