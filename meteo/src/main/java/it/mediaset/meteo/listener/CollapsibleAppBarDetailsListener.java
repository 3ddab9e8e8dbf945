package it.mediaset.meteo.listener;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * Fades the details container out once the app bar is collapsed past a threshold, and back in
 * when it expands again.
 */
public class CollapsibleAppBarDetailsListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Percentage to show/hide the details view.
     */
    private static final float PERCENTAGE_TO_HIDE_DETAILS = 0.4f;

    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    private final LinearLayout mDetailsContainer;
    private boolean mIsTheDetailsContainerVisible = true;

    public CollapsibleAppBarDetailsListener(LinearLayout detailsContainer) {
        mDetailsContainer = detailsContainer;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = maxScroll > 0 ? (float) Math.abs(verticalOffset) / maxScroll : 0f;

        if (percentage >= PERCENTAGE_TO_HIDE_DETAILS) {
            if (mIsTheDetailsContainerVisible) {
                startAlphaAnimation(mDetailsContainer, View.INVISIBLE);
                mIsTheDetailsContainerVisible = false;
            }
        } else if (!mIsTheDetailsContainerVisible) {
            startAlphaAnimation(mDetailsContainer, View.VISIBLE);
            mIsTheDetailsContainerVisible = true;
        }
    }

    private static void startAlphaAnimation(View view, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(ALPHA_ANIMATIONS_DURATION);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }
}
