/*
 * Receives the result of an image compression run for the publish dialog. On success it decodes
 * the produced file, stores a weak reference to the bitmap on the dialog and shows it in the given
 * view. On an error or a null file it shows a retry toast instead.
 */
package gamehelper.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import _sg.callback.CompressionCallback;
import _sg.ui.ViewHelper;

public final class BitmapLoadCallback implements CompressionCallback {
    public final PublishDialog dialog;
    public final ImageView imageView;

    @Override
    public final void onError(String str) {
        ViewHelper.showToast("图片处理异常，请稍后重试~", 0);
    }

    public BitmapLoadCallback(PublishDialog publishDialog, ImageView imageView) {
        this.dialog = publishDialog;
        this.imageView = imageView;
    }

    @Override
    public final void onFileLoaded(File file) {
        // The cover file is assigned before the null check, so a null result also clears any
        // earlier cover file on the dialog.
        this.dialog.coverFile = file;
        if (file == null) {
            ViewHelper.showToast("图片处理异常，请稍后重试~", 0);
            return;
        }
        Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
        this.dialog.bitmapRef = new WeakReference<>(bitmapDecodeFile);
        this.imageView.setImageBitmap(bitmapDecodeFile);
    }
}
