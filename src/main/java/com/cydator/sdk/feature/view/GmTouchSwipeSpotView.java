package com.cydator.sdk.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cydator.sdk.feature.model.RecordBean;

/**
 * The line a slide point draws on screen, from its start point to its end point.
 */
public class GmTouchSwipeSpotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RecordBean bean;

    public GmTouchSwipeSpotView(Context context, RecordBean bean) {
        super(context);
        this.bean = bean;
        paint.setColor(Color.parseColor("#FF00BCC6"));
        // A 3 dp stroke, converted to pixels for the screen's density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The coordinates are used as they stand, in this view's own space. The line changes only
        // when the view is drawn again.
        canvas.drawLine(bean.getX(), bean.getY(), bean.getX2(), bean.getY2(), paint);
    }
}
