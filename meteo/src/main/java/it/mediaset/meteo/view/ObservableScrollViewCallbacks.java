package it.mediaset.meteo.view;

/**
 * Callbacks for scroll and touch events of an observable scroll view.
 *
 */
public interface ObservableScrollViewCallbacks {

    /**
     * Called when a scroll view is scrolled vertically.
     *
     * @param scrollY        Current vertical scroll origin.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean onTouch);
    /**
     * Horizontal counterpart of onScrollChanged, taking the same two flags.
     */
    void onScrollXChanged(int scrollX, boolean firstScroll, boolean onTouch);
    void onDownMotionEvent();
    /**
     * Receives the scroll state once the gesture ends.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
    void	onScrollToTop();
    void	onRestoreScrollYChange(int scrollY);

}
