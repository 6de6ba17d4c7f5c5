package app.ui;

import android.animation.Animator;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Restores the image filter and container scale when an animation stops without play status.
 */
public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final GmSpaceLinkerConfig config;
    public final ImageView image;
    public final ViewGroup container;

    public AnimatorEndListener(GmSpaceLinkerConfig gmSpaceLinkerConfig, ImageView imageView, ViewGroup viewGroup) {
        this.config = gmSpaceLinkerConfig;
        this.image = imageView;
        this.container = viewGroup;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // While play status is true, the animated state is left in place.
        if (!this.config.getPlayStatus()) {
            if (this.image.getColorFilter() != null) {
                this.image.setColorFilter(null);
            }
            // Scale resets to 1.0 on both axes, the same as on end.
            this.container.setScaleY(1.0f);
            this.container.setScaleX(1.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        if (!this.config.getPlayStatus()) {
            if (this.image.getColorFilter() != null) {
                this.image.setColorFilter(null);
            }
            this.container.setScaleY(1.0f);
            this.container.setScaleX(1.0f);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
    }
}
