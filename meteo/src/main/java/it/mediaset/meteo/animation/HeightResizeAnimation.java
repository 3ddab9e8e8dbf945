package it.mediaset.meteo.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from startHeight to targetHeight. It may be started on another view
 * (the toggle): each step resizes the view given here.
 */
public class HeightResizeAnimation extends Animation {

    private static final long DURATION = 300;

    private final View mView;
    private final int mTargetHeight;
    private final int mStartHeight;

    public HeightResizeAnimation(View view, int targetHeight, int startHeight) {
        mView = view;
        mTargetHeight = targetHeight;
        mStartHeight = startHeight;
        setDuration(DURATION);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.height = (int) (mStartHeight + (mTargetHeight - mStartHeight) * interpolatedTime);
        mView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
