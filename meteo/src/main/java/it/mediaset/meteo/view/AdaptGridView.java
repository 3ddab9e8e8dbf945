package it.mediaset.meteo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so the whole grid shows inside a scrolling parent.
 */
public class AdaptGridView extends GridView {

    public AdaptGridView(Context context) {
        super(context);
    }

    public AdaptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdaptGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
