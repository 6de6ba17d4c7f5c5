package _sg.touch;

/**
 * Told where a point view is while the player drags or resizes it.
 */
public interface PositionListener {
    void onStart(float x, float y, int size);

    void onMove(float x, float y);

    void onSizeChanged(int size);
}
