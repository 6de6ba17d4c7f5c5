package app.ui;

import android.util.Log;

import java.io.File;

import _sg.callback.CompressionCallback;
import gamehelper.compress.CompressListener;

/**
 * Turns compression results into CompressionCallback calls.
 */
public final class LubanCompressListener implements CompressListener {
    public final CompressionCallback callback;

    public LubanCompressListener(CompressionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable th) {
        Log.d("debug_log", "Error compressing image", th);
        // A null throwable or message falls back to a fixed failure text.
        String message = th != null ? th.getMessage() : null;
        if (message == null) {
            message = "luban 压缩失败！";
        }
        this.callback.onError(message);
    }

    @Override
    public final void onSuccess(String imagePath, File compressedImage) {
        Log.d("debug_log", "Success compressing image " + imagePath + " " + (compressedImage != null ? compressedImage.getAbsolutePath() : null) + " " + (compressedImage != null ? Long.valueOf(compressedImage.length()) : null));
        // compressedImage may be null and is forwarded as is.
        this.callback.onFileLoaded(compressedImage);
    }

    @Override
    public final void onStart() {
    }
}
