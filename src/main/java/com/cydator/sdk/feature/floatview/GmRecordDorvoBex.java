package com.cydator.sdk.feature.floatview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.floatview.DorvoBexAnimationListener;
import app.floatview.ProgressRunnable;
import app.floatview.RecordMenuToggleListener;
import app.floatview.RecordStartClickListener;
import app.floatview.RecordStopClickListener;
import app.ui.DisplayUtil;
import gamehelper.dialog.ActionClickListener;
import _sg.ui.ViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * The screen recorder's floating bar: a record icon that opens its menu (start, fold, close);
 * while recording it shows the elapsed time and a stop button. App-wide (an overlay window over
 * every activity) when useApplicationContext, else on the activity. It can be dragged and snaps to
 * the nearest side.
 */
@SuppressLint("ViewConstructor")
public final class GmRecordDorvoBex extends FrameLayout {
    public static WeakReference<Context> contextRef;
    public static boolean useApplicationContext;

    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public Function0<Unit> onClose;
    private float downX;
    private float downY;
    private int grabX;
    private int grabY;
    private boolean dragged;

    public GmRecordDorvoBex(Context context) {
        super(context);
        ViewHelper.inflateLayout("gamehelper_float_video_record", this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                useApplicationContext ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = DisplayUtil.getScreenHeight(context) / 3;

        ImageView enter = ViewHelper.getWidgetView2(this, "float_video_record_enter");
        LinearLayout menu = ViewHelper.getWidgetView2(this, "float_video_record_menu_ll");
        LinearLayout play = ViewHelper.getWidgetView2(this, "float_video_record_play_ll");
        TextView time = ViewHelper.getWidgetView2(this, "float_video_record_time");
        Handler handler = new Handler(Looper.getMainLooper());
        Ref.LongRef startTime = new Ref.LongRef();
        ProgressRunnable runnable = new ProgressRunnable(time, startTime, handler);
        enter.setOnClickListener(new RecordMenuToggleListener(enter, menu));
        ViewHelper.getWidgetView2(this, "float_video_record_fold").setOnClickListener(new RecordMenuToggleListener(menu, enter));
        ViewHelper.getWidgetView2(this, "float_video_record_start").setOnClickListener(new RecordStartClickListener(menu, play, startTime, handler, runnable));
        ViewHelper.getWidgetView2(this, "float_video_record_stop").setOnClickListener(new RecordStopClickListener(play, menu, handler));
        ViewHelper.getWidgetView2(this, "float_video_record_close").setOnClickListener(new ActionClickListener(handler, this, 5));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                grabX = params.x;
                grabY = params.y;
                dragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > 20) {
                    dragged = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A drag that starts on a part of the bar no child takes (the time) comes here
                // without passing onInterceptTouchEvent.
                dragged = true;
                params.x = grabX + (int) (event.getRawX() - downX);
                params.y = grabY + (int) (event.getRawY() - downY);
                windowManager.updateViewLayout(this, params);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    int screenWidth = DisplayUtil.getScreenWidth(getContext());
                    int target = params.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                    ValueAnimator animator = ValueAnimator.ofFloat(params.x, target);
                    animator.addUpdateListener(new DorvoBexAnimationListener(this, 1));
                    animator.setDuration(200L);
                    animator.start();
                }
                return true;
            default:
                return true;
        }
    }
}
