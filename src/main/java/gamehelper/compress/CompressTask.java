package gamehelper.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Compresses one image off the main thread into the app's cache folder and reports on the main
 * thread: the long side is brought down to about 1280 pixels and the image saved as JPEG.
 */
public final class CompressTask implements Runnable {
    private static final int TARGET_SIDE = 1280;
    public final ImageCompressor compressor;
    public final Context context;
    public final StreamProvider provider;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CompressTask(ImageCompressor compressor, Context context, StreamProvider provider) {
        this.compressor = compressor;
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void run() {
        final CompressListener listener = compressor.listener;
        if (listener != null) {
            // Posted before any work, so on the main thread it arrives before onSuccess or
            // onError.
            main.post(listener::onStart);
        }
        try {
            byte[] bytes = read();
            File out = new File(context.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            // ignoreSize is in KB. With 100, inputs up to 102,400 bytes are copied unchanged,
            // whatever their format, under a .jpg name.
            if (bytes.length <= compressor.ignoreSize * 1024) {
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    fos.write(bytes);
                }
            } else {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // This pass reads only the size, not the pixels.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Integer division: 4000×3000 gives 4000 / 1280 = 3. The decoder rounds down to a
                // power of two, so 2 is used, giving 2000×1500. A long side under 2560 is not
                // scaled.
                options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / TARGET_SIDE);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // Null when the bytes are not a decodable image; the exception below reaches
                // onError.
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + provider.getPath());
                }
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                }
            }
            final File result = out;
            if (listener != null) {
                main.post(() -> listener.onSuccess(provider.getPath(), result));
            }
        } catch (final Exception e) {
            if (listener != null) {
                main.post(() -> listener.onError(e));
            }
        }
    }

    private byte[] read() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = provider.open()) {
            // openInputStream can return null; that is reported as a read error.
            if (in == null) throw new IllegalArgumentException("cannot read " + provider.getPath());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
