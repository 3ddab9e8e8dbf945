package it.mediaset.meteo.layout;

/**
 * Interface representing a helper for a {@link android.support.v7.widget.RecyclerView.LayoutManager}
 * that has snapping behavior For the moment it just defines a method to report back the desired
 * position to apply fling velocities to, but it could provide access to the scroll fix algorithm
 * and the interpolator to use for smooth scrolling.
 */
public interface ISnappyLayoutManager
{

    /**
     * Get the position for scrollBy()
     *
     * @param velocityX the X velocity of the fling
     * @param velocityY the Y velocity of the fling
     * @return the position to scroll towards
     */
    public int getPositionForVelocity(int velocityX, int velocityY);

    /**
     * Return the desired correct scroll position.
     *
     * @return the position to scroll towards
     */
    public int getFixScrollPos();
}
