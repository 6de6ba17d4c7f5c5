package app.floatwindow;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import kotlin.jvm.internal.Ref;

/**
 * Slides an edge strip out of sight as the small window leaves an edge: side 0 the right strip
 * (to the right), side 1 the left strip (to the left).
 */
public final class AdhesionTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final GameFloatWindow owner;
    public final Ref.FloatRef startX;
    public final int side;

    public AdhesionTranslateListener(ValueAnimator animator, GameFloatWindow owner, Ref.FloatRef startX, int side) {
        this.animator = animator;
        this.owner = owner;
        this.startX = startX;
        this.side = side;
        owner.adhesionAnimator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float distance = owner.adhesionWidthPx * animation.getAnimatedFraction();
        ImageView strip = side == 0 ? owner.rightAdhesionView : owner.leftAdhesionView;
        strip.setTranslationX(side == 0 ? startX.element + distance : startX.element - distance);
    }
}
