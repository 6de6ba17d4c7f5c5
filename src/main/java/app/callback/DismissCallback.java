package app.callback;

/**
 * Told when a tool dialog is dismissed, so the owner can bring the floating ball back.
 */
public interface DismissCallback {
    void handleDismiss();
}
