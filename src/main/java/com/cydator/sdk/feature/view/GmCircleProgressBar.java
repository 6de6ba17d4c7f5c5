package com.cydator.sdk.feature.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * A ring that fills as the countdown before recording runs.
 */
public class GmCircleProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    public ValueAnimator animator;
    public float progress;
    public float max = 100f;
    private boolean finished;

    public GmCircleProgressBar(Context context) {
        this(context, null);
    }

    public GmCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.parseColor("#33FFFFFF"));
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(stroke);
        ring.setColor(Color.parseColor("#FF00BCC6"));
    }

    /**
     * One frame of the countdown: the ring shows the animator's value out of max, and onFinished
     * runs once per run, when the value reaches max.
     */
    public static void updateProgress(GmCircleProgressBar bar, long durationMs, float max, Function0 onFinished, ValueAnimator animator) {
        bar.max = max;
        // The animator must produce Float values; an int animator makes this cast fail.
        bar.progress = (Float) animator.getAnimatedValue();
        bar.invalidate();
        // Falling below max re-arms finished, so a restarted run fires onFinished again. Frames
        // that stay at max fire it only once.
        if (bar.progress < max) {
            bar.finished = false;
        } else if (!bar.finished) {
            bar.finished = true;
            if (onFinished != null) {
                onFinished.invoke();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the whole stroke width so the stroke, which is centred on the bounds, is never
        // clipped at the view's edge.
        float inset = ring.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // The arc starts at 12 o'clock and runs clockwise. For example, progress 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(bounds, -90, 360 * progress / max, false, ring);
    }
}
