/*
 * Scales the title and subtitle text linearly with how far the AppBarLayout has collapsed, from
 * maxTextSize when fully expanded down to minTextSize when fully collapsed. The scroll range and
 * size difference are read on the first offset callback and reused for every later one.
 */
package it.mediaset.meteo.listener;

import android.support.design.widget.AppBarLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class CollapsibleAppBarTitleListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Percentage to show/hide the title details view.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.4f;

    private static final int ALPHA_ANIMATIONS_DURATION = 200;
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    private boolean mIsTheTitleVisible = false;
    private boolean mIsTheTitleContainerVisible = true;

    private TextView mTitle, mSubtitle;
    private View        mTitleContainer;


    private int maxScroll = 0;
    private int maxTextSize;
    private int minTextSize;
    private int maxPadding;
    private int minPadding;
    private float sizeDiff = 0;
    private boolean firstTime = true;

    public CollapsibleAppBarTitleListener(View mTitleContainer, TextView mTitle, TextView subtitle,
                                          int maxTextSize, int minTextSize, int maxPadding, int minPadding) {
        this.mTitleContainer = mTitleContainer;
        this.mTitle = mTitle;
        this.mSubtitle = subtitle;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.maxPadding = maxPadding;
        this.minPadding = minPadding;
        firstTime = true;
    }



    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The total scroll range is read in the first callback, when the app bar is already laid
        // out; a later change in that range is not picked up.
        if (firstTime) {
            maxScroll = appBarLayout.getTotalScrollRange();
            sizeDiff = maxTextSize - minTextSize;
            firstTime = false;
        }

        // Interpolo la dimensione del testo in base alla percentuale di scroll
        float perc = ((float) Math.abs(verticalOffset) / maxScroll);
        float textSize = maxTextSize - (sizeDiff * perc);

        if (mTitle != null) {
            // Sizes are applied in pixels, so the constructor's text sizes must be pixel values.
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        if (mSubtitle != null) {
            mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        
    }

}
