/*
 * Forwards every frame of a ValueAnimator to GmCircleProgressBar.updateProgress. Each call passes
 * the bar, a fixed 3000 ms duration, a maximum of 100 and the onFinished callback, and the
 * listener keeps no state of its own between frames.
 */
package app.floatwindow;

import kotlin.jvm.functions.Function0;

import android.animation.ValueAnimator;

import com.cydator.sdk.feature.view.GmCircleProgressBar;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final GmCircleProgressBar progressBar;
    public final long durationMs;
    public final float maxValue;
    public final Function0 onFinished;

    public ProgressUpdateListener(GmCircleProgressBar progressBar, Function0 onFinished) {
        this.progressBar = progressBar;
        this.durationMs = 3000L;
        this.maxValue = 100.0F;
        this.onFinished = onFinished;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        GmCircleProgressBar.updateProgress(this.progressBar, this.durationMs, this.maxValue, this.onFinished, animator);
    }
}
