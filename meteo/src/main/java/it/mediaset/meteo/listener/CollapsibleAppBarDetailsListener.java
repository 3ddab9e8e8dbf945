/*
 * Links the details container's opacity to how far the app bar has scrolled.
 */
package it.mediaset.meteo.listener;

import android.support.design.widget.AppBarLayout;
import android.widget.LinearLayout;

/**
 * Fades the details out as the app bar collapses.
 */
public class CollapsibleAppBarDetailsListener implements AppBarLayout.OnOffsetChangedListener {

    private final LinearLayout mDetailsContainer;

    public CollapsibleAppBarDetailsListener(LinearLayout detailsContainer) {
        mDetailsContainer = detailsContainer;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // A bar that cannot scroll has a range of 0. Returning here avoids dividing by zero.
        if (mDetailsContainer == null || maxScroll == 0)
            return;
        // The offset runs from 0 when expanded to minus the range when collapsed. For example,
        // with a range of 200 and an offset of −50, the alpha is 1 − 50/200 = 0.75.
        mDetailsContainer.setAlpha(1f - (float) Math.abs(verticalOffset) / maxScroll);
    }
}
