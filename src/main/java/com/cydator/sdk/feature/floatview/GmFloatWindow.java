package com.cydator.sdk.feature.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import _sg.touch.TouchListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Root of the small window. Its touch listener sees every touch first; once the listener takes a
 * gesture (a drag or a pinch), the views inside get a cancel and nothing more of it, so a tap
 * still reaches them. The layout listener is told after each layout pass that changed the window's size or place.
 */
public class GmFloatWindow extends FrameLayout {
    public BaseFloatView floatView;
    private TouchListener touchListener;
    private Function0<Unit> layoutListener;
    private boolean taken;

    public GmFloatWindow(Context context) {
        super(context);
    }

    public GmFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public void setLayoutListener(Function0<Unit> listener) {
        this.layoutListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            taken = false;
        }
        boolean consumed = touchListener != null && touchListener.onTouch(event);
        if (consumed && !taken) {
            taken = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        if (!taken) {
            super.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && layoutListener != null) {
            layoutListener.invoke();
        }
    }
}
