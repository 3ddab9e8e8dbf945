/*
 * Changes a view's layout height each frame, moving linearly between two heights over a fixed 300
 * ms.
 */
package it.mediaset.meteo.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from the start height to the target height.
 */
public class HeightResizeAnimation extends Animation {

    private final View mView;
    private final int mFromHeight;
    private final int mToHeight;

    /**
     * The target height comes before the start height in the parameters.
     */
    public HeightResizeAnimation(View view, int toHeight, int fromHeight) {
        mView = view;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The height is interpolated and truncated. For example, going from 100 to 300 at
        // interpolatedTime 0.5 gives 100 + 200 × 0.5 = 200.
        mView.getLayoutParams().height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
