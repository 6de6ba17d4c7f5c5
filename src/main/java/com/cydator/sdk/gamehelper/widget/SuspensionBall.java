package com.cydator.sdk.gamehelper.widget;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import app.cache.SpeedSettings;
import app.gamehelper.box.SpeedHelperListener;
import app.holder.SharedHolder;
import app.info.ViewConfig;
import _sg.ui.ViewHelper;

/**
 * The floating ball in its own window over the game's activity. It can be dragged; where it is
 * let go is saved (HELP_FLOATING_X / HELP_FLOATING_Y) and used the next time it is shown. A tap
 * goes to the listener. It dims after three seconds without a touch.
 */
public final class SuspensionBall extends ImageView {
    private static final long DIM_DELAY = 3000L;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Stays true until the ball's window is added. While it is true, bringToFront does nothing.
     */
    public boolean removed = true;
    private SpeedHelperListener listener;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;
    private final Runnable dim = new Runnable() {
        @Override
        public void run() {
            setAlpha(0.5f);
        }
    };

    public SuspensionBall(Activity activity) {
        super(activity);
        // Movement within the system's touch slop still counts as a tap, not a drag.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        windowManager = activity.getWindowManager();
        int size = ViewHelper.dpToPx(48f, activity);
        // Not focusable, so keys and the keyboard stay with the game. With no layout limits, the
        // window may lie partly off the screen.
        layoutParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With top-start gravity, layoutParams.x and y are offsets from the top-left corner, and
        // these are what a drag changes.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        ViewConfig config = SharedHolder.sharedInstance;
        if (config != null && config.speedMarkIcon != null) {
            setImageBitmap(BitmapFactory.decodeFile(config.speedMarkIcon.getPath()));
        } else {
            setImageDrawable(ViewHelper.getDrawable("gamehelper_suspension_ball"));
        }
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnSuspensionBallClickListener(SpeedHelperListener listener) {
        this.listener = listener;
    }

    public void onShown() {
        setAlpha(1f);
        // Any pending dim is removed first, so the ball stays bright for the full three seconds.
        removeCallbacks(dim);
        postDelayed(dim, DIM_DELAY);
    }

    public void release() {
        removeCallbacks(dim);
    }

    /** Raises the ball's window above windows added after it, by adding it again. */
    @Override
    public void bringToFront() {
        if (windowManager == null || removed) return;
        // The removal completes before addView, because a view that is still attached cannot be
        // added again. The re-added window lies above those added earlier.
        windowManager.removeViewImmediate(this);
        windowManager.addView(this, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(dim);
                setAlpha(1f);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Moves are computed from the position at the down, not added up event by event,
                // so the int rounding does not drift.
                downX = layoutParams.x;
                downY = layoutParams.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once past the slop, the gesture stays a drag until the next down, even if the
                // finger comes back near its start.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && windowManager != null) {
                    // Clamped at 0 only on the top and left; the right and bottom are not limited
                    // here.
                    layoutParams.x = Math.max(0, downX + (int) dx);
                    layoutParams.y = Math.max(0, downY + (int) dy);
                    windowManager.updateViewLayout(this, layoutParams);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Only the end of a drag is saved; a tap leaves the stored position as it was.
                    savePosition(layoutParams.x, layoutParams.y);
                } else if (listener != null) {
                    // Without a listener, a tap does nothing but start the dim again.
                    performClick();
                    listener.onBallClick();
                }
                // The down removed the pending dim, so only this one is queued.
                postDelayed(dim, DIM_DELAY);
                return true;
            case MotionEvent.ACTION_CANCEL:
                postDelayed(dim, DIM_DELAY);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static void savePosition(int x, int y) {
        // Writes are made under the SpeedSettings class lock, and apply() stores them without
        // blocking.
        synchronized (SpeedSettings.class) {
            SpeedSettings.preferences.edit().putInt("HELP_FLOATING_X", x).putInt("HELP_FLOATING_Y", y).apply();
        }
    }
}
