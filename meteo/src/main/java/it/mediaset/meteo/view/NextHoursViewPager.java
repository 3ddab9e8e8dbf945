/*
 * A ViewPager that tells a listener whenever it is asked to intercept a touch, and that sizes its
 * height to its first page. Touch handling itself is left to the base class; the overrides add
 * logging and the listener call. The listener is optional and may stay null.
 */
package it.mediaset.meteo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;

public class NextHoursViewPager extends ViewPager {

    private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;

    public NextHoursViewPager(Context context) {
        super(context);
    }


    public NextHoursViewPager(Context context, AttributeSet atrs) {
        super(context, atrs);
    }

    public void setForecastFragmentAdapterListener(ForecastFragmentAdapterListener forecastFragment) {
        mForecastFragmentAdapterListener = forecastFragment;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("PAGER", "ontouch");
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        // The listener is told about every intercept check, including plain taps, before the pager
        // decides whether to take the gesture.
        Log.d("PAGER", "ontouch intercept");
        if (mForecastFragmentAdapterListener != null)
            mForecastFragmentAdapterListener.onSwipeOnElement();
        return super.onInterceptTouchEvent(evt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {

        // size the pager to the measured height of its first child
            View firstChild = getChildAt(0);

            if (firstChild != null){
                // With an unspecified height the child reports its full natural height. Passing
                // that as EXACTLY then fixes the pager to it, so later pages get the same height
                // as page one.
                firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                int h = firstChild.getMeasuredHeight();
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
