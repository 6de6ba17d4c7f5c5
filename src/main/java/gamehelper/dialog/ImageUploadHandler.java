/*
 * Handles a picked image for the publish dialog as a function of a Uri and a file name. It builds
 * an ImageCompressor for that one Uri, whose result reaches BitmapLoadCallback through
 * LubanCompressListener. It then queues one CompressTask per stream provider on AsyncTask's serial
 * executor, so compressions run one at a time off the caller's thread. The file name is recorded
 * and the root view made visible right away, before compression finishes.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

import gamehelper.compress.CompressListener;
import gamehelper.compress.CompressTask;
import gamehelper.compress.ImageCompressor;
import gamehelper.compress.StreamProvider;
import gamehelper.compress.UriStreamProvider;
import kotlin.jvm.functions.Function2;
import app.ui.LubanCompressListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ImageUploadHandler extends Lambda implements Function2 {
    public final ImageView imageView;
    public final PublishDialog owner;
    public final View rootView;

    public ImageUploadHandler(PublishDialog publishDialog, View view, ImageView imageView) {
        // The 2 passed to Lambda is the function arity, matching the two arguments of invoke.
        super(2);
        this.owner = publishDialog;
        this.rootView = view;
        this.imageView = imageView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Uri uri = (Uri) obj;
        String str = (String) obj2;
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(str, "fileName");
        Activity activity = this.owner.getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        BitmapLoadCallback callback = new BitmapLoadCallback(this.owner, this.imageView);
        ImageCompressor.Builder builder = new ImageCompressor.Builder(activity);
        builder.providers.add(new UriStreamProvider(builder, uri, 0));
        builder.ignoreSize = 100;
        builder.listener = new LubanCompressListener(callback);
        ImageCompressor compressor = new ImageCompressor(builder, null);
        Context context = builder.context;
        ArrayList providers = compressor.providers;
        // A null or empty provider list is reported to the listener as a NullPointerException
        // instead of queuing any work.
        if (providers != null && providers.size() != 0) {
            // each queued image is compressed on the serial executor
            Iterator iterator = compressor.providers.iterator();
            while (iterator.hasNext()) {
                StreamProvider provider = (StreamProvider) iterator.next();
                AsyncTask.SERIAL_EXECUTOR.execute(new CompressTask(compressor, context, provider));
                // Removing each provider after it is queued drains the list, so the same provider
                // is never queued twice.
                iterator.remove();
            }
        } else {
            CompressListener listener = compressor.listener;
            if (listener != null) {
                listener.onError(new NullPointerException("image file cannot be null"));
            }
        }
        // These run without waiting for compression, so coverFileName is set and the view shown
        // even if compression later fails.
        this.owner.coverFileName = str;
        this.rootView.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
