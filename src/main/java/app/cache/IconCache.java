/*
 * Maps an icon URL to a local PNG in a cache folder under the app's cache directory. A non-empty
 * file already on disk answers at once; otherwise a background thread is started to download the
 * icon. A null or empty URL gets an immediate null through the plain callback, while every other
 * outcome goes through the wrapping file callback.
 */
package app.cache;

import _sg.tasks.IconFileCallback;
import app.bridge.DownloadHelper;
import app.task.WorkTask;

import android.content.Context;

import java.io.File;

public final class IconCache {
    public static void loadIcon(Context context, String url, IconCallback callback) {
        if(url == null || url.isEmpty()) {
            callback.onLoaded(null);
            return;
        }
        final IconFileCallback inner = new IconFileCallback(callback);
        File cacheDir = new File(context.getCacheDir() + "/speeder_cache_folder/");
        boolean isDirExist = true;
        if(!cacheDir.exists()) {
            // mkdir creates only the last folder level; if it fails, an unsuccessful result with
            // no file is reported.
            isDirExist = cacheDir.mkdir();
        }
        if(!isDirExist) {
            DownloadHelper.deliverResult(inner, null, false);
            return;
        }
        // already existed?
        String iconName = DownloadHelper.hashName(url) + ".png";
        File iconFile = new File(cacheDir, iconName);
        if(iconFile.exists() && iconFile.length() > 0) {
            DownloadHelper.deliverResult(inner, iconFile, true);
            return;
        }
        // A zero-length file counts as absent and is removed so the download can write it anew.
        if(iconFile.exists()) {
            iconFile.delete();
        }
        // download the icon
        File temp = new File(cacheDir, DownloadHelper.hashName(url) + "_download");
        // A leftover partial download is deleted so the new download starts from an empty temp
        // file.
        if(temp.exists()) {
            temp.delete();
        }
        Thread run = new Thread(new WorkTask(url, inner, temp, iconFile, 1));
        run.start();
    }

    public interface IconCallback {
        void onLoaded(File icon);
    }
}
