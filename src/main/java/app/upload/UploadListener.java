package app.upload;

/**
 * Result of uploading a cover image; called on the upload thread.
 */
public interface UploadListener {
    void onSuccess(String imageUrl);

    void onError(String message);
}
