package app.floatwindow;

import android.animation.ValueAnimator;

/**
 * Moves the small window on each frame: mode 0 from startX to targetX by the animation's
 * fraction, mode 1 to the animated x itself.
 */
public final class WindowMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GameFloatWindow owner;
    public final int mode;

    public WindowMoveUpdateListener(GameFloatWindow owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mode == 0) {
            owner.layoutParams.x = (int) (owner.startX + (owner.targetX - owner.startX) * animation.getAnimatedFraction());
        } else {
            owner.layoutParams.x = (Integer) animation.getAnimatedValue();
        }
        owner.windowManager.updateViewLayout(owner.getFloatWindow(), owner.layoutParams);
    }
}
