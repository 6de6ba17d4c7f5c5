package com.cydator.sdk.feature.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import java.util.ArrayList;

import _sg.lifecycle.AppLifecycleMonitor;
import _sg.touch.PositionListener;
import _sg.ui.ViewHelper;

/**
 * One point of a point plan on the game screen, centred on the point's position. The player drags
 * it with one finger and resizes it with two; the listeners are told of both.
 */
public class GmTouchSpotView extends FrameLayout {
    public float currentX;
    public float currentY;
    public int spotSize;
    /**
     * Listeners are told in the order they were added; a non-null listener given to the
     * constructor comes first.
     */
    public final ArrayList<PositionListener> listeners = new ArrayList<>();
    private GmSpaceLinkerConfig config;
    private float grabX;
    private float grabY;
    private final ScaleGestureDetector scaleDetector;

    public GmTouchSpotView(Activity activity, float x, float y, int size, PositionListener listener) {
        super(activity);
        ViewHelper.inflateLayout("gamehelper_touch_spot", this);
        // A size of zero or less falls back to 40 dp. Unlike setSpotSize, this does not clamp to
        // 24–96 dp.
        spotSize = size > 0 ? size : ViewHelper.dpToPx(40f, activity);
        currentX = x;
        currentY = y;
        if (listener != null) {
            listeners.add(listener);
        }
        // The translation is the point itself; the negative margins from spotParams then put the
        // view's centre on it.
        setTranslationX(x);
        setTranslationY(y);
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor applies to the current size: 60 px at a factor of 1.5 asks for 90 px,
                // which setSpotSize then keeps within 24–96 dp.
                setSpotSize((int) (spotSize * detector.getScaleFactor()));
                return true;
            }
        });
    }

    public void setConfig(GmSpaceLinkerConfig config) {
        this.config = config;
    }

    /** Puts the view on the current activity's window, its centre on the point. */
    public void attach(View view) {
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        // With no current activity, or a view that already has a parent, nothing is added, so a
        // second call cannot add the view twice.
        if (activity == null || view.getParent() != null) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, spotParams(spotSize));
    }

    private static FrameLayout.LayoutParams spotParams(int size) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // Half the size up and to the left. A 40 px view at translation (100, 200) spans 80 to 120
        // across, centred on 100.
        params.leftMargin = -size / 2;
        params.topMargin = -size / 2;
        return params;
    }

    public void setSpotSize(int size) {
        int min = ViewHelper.dpToPx(24f, getContext());
        int max = ViewHelper.dpToPx(96f, getContext());
        // New layout params are made for the clamped size so the centring margins stay half of it.
        spotSize = Math.max(min, Math.min(max, size));
        setLayoutParams(spotParams(spotSize));
        for (PositionListener listener : listeners) {
            listener.onSizeChanged(spotSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a plan plays or is verified, the spot takes no touches. False on the down means
        // the rest of that gesture does not come here either.
        if (config != null && (config.getPlayStatus() || config.isVerify())) {
            return false;
        }
        // The detector sees every event, single-finger ones too, so it can follow a gesture from
        // its first down.
        scaleDetector.onTouchEvent(event);
        // With two or more fingers down only the resize acts; the spot is not moved.
        if (event.getPointerCount() > 1) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The finger's offset from the spot is kept, so the spot does not jump to put its
                // position under the finger.
                grabX = event.getRawX() - currentX;
                grabY = event.getRawY() - currentY;
                for (PositionListener listener : listeners) {
                    listener.onStart(currentX, currentY, spotSize);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX() - grabX;
                currentY = event.getRawY() - grabY;
                setTranslationX(currentX);
                setTranslationY(currentY);
                for (PositionListener listener : listeners) {
                    listener.onMove(currentX, currentY);
                }
                return true;
            default:
                return true;
        }
    }
}
