package it.mediaset.archetype.rtiwebview;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Slides the footer out of sight while the page scrolls down and back while it scrolls up.
 */
public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        float y = child.getTranslationY() + dy;
        child.setTranslationY(Math.max(0, Math.min(child.getHeight(), y)));
    }
}
