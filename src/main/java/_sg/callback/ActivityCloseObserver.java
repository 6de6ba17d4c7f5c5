package _sg.callback;

/** The owner a tool's window tells (as FloatingBallManager, onActivityClosed) when it closes. */
public interface ActivityCloseObserver {
}
