package it.mediaset.meteo.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width from its width at the start to newWidth.
 */
public class ResizeAnimation extends Animation {

    private final View mView;
    private final int mNewWidth;
    private int mStartWidth;

    public ResizeAnimation(View view, int newWidth) {
        mView = view;
        mNewWidth = newWidth;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mStartWidth = width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mView.getLayoutParams().width = (int) (mStartWidth + (mNewWidth - mStartWidth) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
