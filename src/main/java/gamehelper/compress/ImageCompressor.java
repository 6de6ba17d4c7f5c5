package gamehelper.compress;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of images to compress for upload: images up to ignoreSize KB are kept as they are, larger
 * ones are scaled down and saved as JPEG.
 */
public final class ImageCompressor {
    public final ArrayList<StreamProvider> providers;
    public final CompressListener listener;
    public final int ignoreSize;

    public ImageCompressor(Builder builder, Object unused) {
        // The builder's list is copied, so adding to the builder later does not change this set.
        this.providers = new ArrayList<>(builder.providers);
        this.listener = builder.listener;
        this.ignoreSize = builder.ignoreSize;
    }

    public static final class Builder {
        public final Context context;
        public final List<StreamProvider> providers = new ArrayList<>();
        /**
         * In KB: images at or below this size are kept byte for byte.
         */
        public int ignoreSize = 100;
        public CompressListener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
