package gamehelper.compress;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** An image the player picked, read through the content resolver. */
public final class UriStreamProvider implements StreamProvider {
    public final ImageCompressor.Builder builder;
    public final Uri uri;

    public UriStreamProvider(ImageCompressor.Builder builder, Uri uri, int unused) {
        this.builder = builder;
        this.uri = uri;
    }

    @Override
    public InputStream open() throws IOException {
        // Opened through the builder's context on each call, so every call gives a new stream.
        return builder.context.getContentResolver().openInputStream(uri);
    }

    @Override
    public String getPath() {
        // The URI string serves as the path in error messages and in onSuccess.
        return uri.toString();
    }
}
