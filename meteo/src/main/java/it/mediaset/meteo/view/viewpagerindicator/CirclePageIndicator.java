/*
 * setViewPager registers this view as the pager's page change listener. Each scroll or selection
 * callback updates the current page and offset, redraws, and passes the event on to any listener
 * set with setOnPageChangeListener. onDraw reads the adapter's count at each draw and slides the
 * filled circle between the others by the scroll offset, so it follows a swipe continuously.
 * setCurrentItem needs a pager bound first.
 */
package it.mediaset.meteo.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound pager: the current page filled, the others in the page colour,
 * each with an optional outline.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 3 dp, and circle centres are 3 radii apart.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        // Unselected circles are transparent until setPageColor is called, so only their outlines
        // show.
        mPaintPage.setColor(Color.TRANSPARENT);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.WHITE);
        mPaintStroke.setStrokeWidth(density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setPageColor(int pageColor) {
        mPaintPage.setColor(pageColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        mPaintStroke.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a bound pager, an adapter and at least one page.
        if (mViewPager == null || mViewPager.getAdapter() == null)
            return;
        int count = mViewPager.getAdapter().getCount();
        if (count == 0)
            return;

        float spacing = mRadius * 3;
        // This centres the row. With width 300, radius 6 and 4 pages, the spacing is 18 and the
        // row spans 54, so startX = (300 - 54) / 2 = 123.
        float startX = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * spacing;
            canvas.drawCircle(x, y, mRadius, mPaintPage);
            // A stroke width of 0 skips the outlines.
            if (mPaintStroke.getStrokeWidth() > 0)
                canvas.drawCircle(x, y, mRadius, mPaintStroke);
        }
        // The fill follows the swipe. Page 1 at offset 0.5 draws it halfway between the second and
        // third circles.
        canvas.drawCircle(startX + (mCurrentPage + mPageOffset) * spacing, y, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again is skipped, so the listener is not added twice. A previous
        // pager is unhooked first.
        if (mViewPager == view)
            return;
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(this);
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // This fails without a bound pager. The pager's own callbacks then update the same fields.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null)
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // The offset is reset so the fill lands exactly on the selected circle.
        mPageOffset = 0;
        invalidate();
        if (mListener != null)
            mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null)
            mListener.onPageScrollStateChanged(state);
    }
}
