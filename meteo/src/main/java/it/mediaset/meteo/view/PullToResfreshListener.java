package it.mediaset.meteo.view;

public interface PullToResfreshListener {

    /** The content was released before the refresh point. */
    void onCancelRefresh();

    /** The content was released past the refresh point: reload. */
    void onRefresh();

    /** A pull has started: the label can be set. */
    void onStartRefresh();

    /** The refresh is over and the content is back in place. */
    void onFinishRefresh();
}
