package app.ui;

import _sg.record.RecordSession;

/**
 * State of the screen recorder: the quality picked in the panel (0 normal, 1 clear, 2 high), the
 * running session, and the bar state (1 closed).
 */
public final class ScreenRecordManager {
    public static int quality = 1;
    public static RecordSession recordSession;
    public static int state;

    private ScreenRecordManager() {
    }
}
