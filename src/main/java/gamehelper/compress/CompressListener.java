package gamehelper.compress;

import java.io.File;

/**
 * CompressTask posts every call to the main thread; onStart comes first.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(String sourcePath, File compressed);

    void onError(Throwable error);
}
