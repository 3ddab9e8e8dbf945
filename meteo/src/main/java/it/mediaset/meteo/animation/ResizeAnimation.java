/*
 * Changes a view's layout width each frame, moving linearly from the width it had when the
 * animation was built.
 */
package it.mediaset.meteo.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's width from its current width to a new one.
 */
public class ResizeAnimation extends Animation {

    private final View mView;
    private final int mFromWidth;
    private final int mToWidth;

    public ResizeAnimation(View view, int newWidth) {
        mView = view;
        // The start width is read once, here. The view must already be laid out, or getWidth gives
        // 0 and the animation grows from zero.
        mFromWidth = view.getWidth();
        mToWidth = newWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, going from 120 to 40 at interpolatedTime 0.25 gives 120 − 80 × 0.25 = 100.
        mView.getLayoutParams().width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
