/*
 * onDraw paints a white rounded rectangle inset by ARROW on every side, then a triangle in the
 * margin that the inset leaves, then lets TextView draw the text on top. The orientation picks the
 * arrow's side, and the alignment and margins pick its position along that side. Each setter only
 * stores its value and invalidates, so the setters can be called in any order.
 */
package it.mediaset.meteo.view.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.TextView;

/**
 * A tooltip drawn in place: a rounded white balloon around its text with an arrow on the side
 * given by setArrowPositioning (TOP puts the balloon above its anchor, so the arrow points down).
 */
public class TooltipViewMod extends TextView {

    /**
     * This is the arrow size in pixels. The balloon is inset by this amount and the padding is
     * twice it, so the text stays clear of the arrow strip.
     */
    private static final int ARROW = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private int mCornerRadius = 0;
    private TooltipArrowAlignment mArrowAlignment = TooltipArrowAlignment.CENTER;
    private TooltipOrientation mArrowPositioning = TooltipOrientation.TOP;
    private int mArrowMarginLeft, mArrowMarginTop, mArrowMarginRight, mArrowMarginBottom;

    public TooltipViewMod(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        setTextColor(Color.BLACK);
        setPadding(ARROW * 2, ARROW * 2, ARROW * 2, ARROW * 2);
    }

    public void setCornerRadius(int cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidate();
    }

    public void setArrowAlignment(TooltipArrowAlignment alignment) {
        mArrowAlignment = alignment;
        invalidate();
    }

    public void setArrowMargin(int left, int top, int right, int bottom) {
        mArrowMarginLeft = left;
        mArrowMarginTop = top;
        mArrowMarginRight = right;
        mArrowMarginBottom = bottom;
        invalidate();
    }

    public void setArrowPositioning(TooltipOrientation orientation) {
        mArrowPositioning = orientation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // LEFT, LEFT_START and RIGHT put the arrow on a vertical edge, so its position is measured
        // along the height. Every other orientation measures along the width.
        boolean vertical = mArrowPositioning == TooltipOrientation.LEFT || mArrowPositioning == TooltipOrientation.LEFT_START
                || mArrowPositioning == TooltipOrientation.RIGHT;
        mRect.set(ARROW, ARROW, w - ARROW, h - ARROW);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        float along;
        float length = vertical ? h : w;
        // START and END sit 2 * ARROW in from the edge plus the matching margin. For example,
        // width 200, END and a right margin of 10 give along = 200 - 24 - 10 = 166.
        if (mArrowAlignment == TooltipArrowAlignment.START) {
            along = ARROW * 2 + (vertical ? mArrowMarginTop : mArrowMarginLeft);
        } else if (mArrowAlignment == TooltipArrowAlignment.END) {
            along = length - ARROW * 2 - (vertical ? mArrowMarginBottom : mArrowMarginRight);
        } else {
            along = length / 2;
        }
        mPath.reset();
        // LEFT and LEFT_START point right, RIGHT points left, and BOTTOM points up from the top
        // edge. Every other orientation, TOP included, points down from the bottom edge.
        switch (mArrowPositioning) {
            case LEFT:
            case LEFT_START:
                mPath.moveTo(w - ARROW, along - ARROW);
                mPath.lineTo(w, along);
                mPath.lineTo(w - ARROW, along + ARROW);
                break;
            case RIGHT:
                mPath.moveTo(ARROW, along - ARROW);
                mPath.lineTo(0, along);
                mPath.lineTo(ARROW, along + ARROW);
                break;
            case BOTTOM:
                mPath.moveTo(along - ARROW, ARROW);
                mPath.lineTo(along, 0);
                mPath.lineTo(along + ARROW, ARROW);
                break;
            default:
                mPath.moveTo(along - ARROW, h - ARROW);
                mPath.lineTo(along, h);
                mPath.lineTo(along + ARROW, h - ARROW);
                break;
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
