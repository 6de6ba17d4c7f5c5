package com.cydator.sdk.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A rounded bubble with a small arrow on its top edge, pointing at the view it belongs to. The
 * arrow's centre is offset pixels from the bubble's left edge.
 */
public class GmBubbleView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int radius;
    /**
     * -1 means no offset has been set. onDraw then places the arrow arrowMarginRight from the
     * right edge.
     */
    private int offset = -1;
    private final int arrowSize;
    public int arrowMarginRight;

    public GmBubbleView(Context context) {
        this(context, null);
    }

    public GmBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowSize = (int) (8 * density);
        radius = (int) (6 * density);
        arrowMarginRight = (int) (24 * density);
        paint.setColor(Color.WHITE);
        // FrameLayout skips onDraw by default, and without this the bubble would never be painted.
        setWillNotDraw(false);
        // The extra top padding keeps children out of the strip the arrow is drawn in, above the
        // rounded body.
        setPadding(getPaddingLeft(), getPaddingTop() + arrowSize, getPaddingRight(), getPaddingBottom());
    }

    public void setBackGroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // For example, a width of 300 px at density 2 with no offset puts the arrow's centre at
        // 300 - 48 = 252.
        float arrowX = offset >= 0 ? offset : width - arrowMarginRight;
        path.reset();
        path.addRoundRect(new RectF(0, arrowSize, width, getHeight()), radius, radius, Path.Direction.CW);
        path.moveTo(arrowX - arrowSize, arrowSize);
        path.lineTo(arrowX, 0);
        path.lineTo(arrowX + arrowSize, arrowSize);
        path.close();
        canvas.drawPath(path, paint);
        // Paint the bubble first so super draws the children over it.
        super.onDraw(canvas);
    }
}
