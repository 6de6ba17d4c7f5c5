package _sg.callback;

import java.io.File;

/**
 * Result of compressing a picked image: the compressed file, or a failure message.
 */
public interface CompressionCallback {
    void onError(String message);

    /**
     * Gets the compressed file, not the picked original.
     */
    void onFileLoaded(File file);
}
