package app.gamehelper.box;

import android.app.Activity;

/**
 * Listener of the floating ball: a tap opens the tool box, whose tiles open the tools.
 */
public interface SpeedHelperListener {
    void onBallClick();

    void removeBall();

    void showAccelerateDialog();

    void showPipDialog(Activity activity);

    void showScreenRecordPanel(Activity activity);
}
