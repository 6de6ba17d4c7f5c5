package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;

/**
 * Small property animations of the auto clicker's point views.
 */
public final class AnimationHelper {
    public static final AnimationHelper INSTANCE = new AnimationHelper();

    private AnimationHelper() {
    }

    /** Scales the view through the given factors, for example 1, 1.3, 1 for a pulse. */
    public final AnimatorSet bounce(View view, long duration, Animator.AnimatorListener listener, float... scales) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scales), ObjectAnimator.ofFloat(view, View.SCALE_Y, scales));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    /** Moves the view along the path, scaling it from the first to the last factors. */
    public final AnimatorSet animate(View view, Path path, long duration, float[] scaleX, float[] scaleY) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path),
                ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX), ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY));
        set.setDuration(duration);
        set.start();
        return set;
    }
}
