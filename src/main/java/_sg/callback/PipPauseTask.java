package _sg.callback;

/** Run when the activity whose view is in the small window is paused. */
public interface PipPauseTask {
    void execute();
}
