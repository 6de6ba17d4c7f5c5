package app.floatview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.animation.ValueAnimator;

import com.cydator.sdk.feature.view.GmTouchSpotView;

/**
 * Animates a spot over 500 ms from progress 0 to 1. SpotAnimationUpdater applies each frame and
 * calls onEnd on the last one.
 */
public final class TouchSpotAnimationStarter implements Runnable {

    public final ObjectRef record;
    public final FloatRef differX;
    public final FloatRef differY;
    public final GmTouchSpotView spotView;
    public final Function0 onEnd;

    public TouchSpotAnimationStarter(ObjectRef record, FloatRef differX, FloatRef differY, GmTouchSpotView spotView, Function0 onEnd) {
        this.record = record;
        this.differX = differX;
        this.differY = differY;
        this.spotView = spotView;
        this.onEnd = onEnd;
    }

    @Override
    public final void run() {
        ObjectRef spotRecord = record;
        FloatRef offsetX = differX;
        FloatRef offsetY = differY;
        GmTouchSpotView view = spotView;
        Function0 endAction = onEnd;
        // The refs are shared with their creator. Their elements are read on every frame, so later
        // changes to them still take effect.
        Intrinsics.checkNotNullParameter(spotRecord, "$record");
        Intrinsics.checkNotNullParameter(offsetX, "$differX");
        Intrinsics.checkNotNullParameter(offsetY, "$differY");
        Intrinsics.checkNotNullParameter(view, "$this_apply");
        SpotAnimationUpdater listener = new SpotAnimationUpdater(spotRecord, offsetX, offsetY, view, endAction);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(500L);
        animator.addUpdateListener(new DorvoBexAnimationListener(listener, 3));
        animator.start();
    }
}
