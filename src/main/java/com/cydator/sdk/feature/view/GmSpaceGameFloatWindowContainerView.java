package com.cydator.sdk.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the game's view inside the small window. The game gets no touches there: a tap on it is a
 * click of this container, which shows the window's controls.
 */
public class GmSpaceGameFloatWindowContainerView extends FrameLayout {
    public GmSpaceGameFloatWindowContainerView(Context context) {
        super(context);
    }

    public GmSpaceGameFloatWindowContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Intercepting from the first down on keeps every touch away from the game's view and hands it
     * to this container's own touch handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
