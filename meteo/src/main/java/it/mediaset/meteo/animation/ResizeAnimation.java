package it.mediaset.meteo.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's width from its current width to newWidth.
 */
public class ResizeAnimation extends Animation {

    private final View mView;
    private final int mNewWidth;
    private int mStartWidth;

    public ResizeAnimation(View view, int newWidth) {
        mView = view;
        mNewWidth = newWidth;
        mStartWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = (int) (mStartWidth + (mNewWidth - mStartWidth) * interpolatedTime);
        mView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
