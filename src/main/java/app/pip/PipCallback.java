package app.pip;

/** Told whether the player granted the overlay permission the small window needs. */
public interface PipCallback {
    void enterPipOrPrompt(boolean hasPermission);
}
