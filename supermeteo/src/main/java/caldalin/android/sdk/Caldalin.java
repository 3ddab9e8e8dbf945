// Stand-in for the Caldalin SDK's Caldalin (the analytics SDK's missing part, whose tracking server can't be had
// here). It sends nothing anywhere: it keeps its configuration and records each page view it is given.
package caldalin.android.sdk;

import android.content.Context;

import caldalin.android.sdk.events.PageViewEvent;

import java.util.ArrayList;
import java.util.List;

public final class Caldalin {
    private static Caldalin instance;

    /** The page views given, for a run to look at. */
    public final List<PageViewEvent> pageViews = new ArrayList<>();
    private CaldalinConfiguration configuration;

    private Caldalin() {
    }

    public static synchronized Caldalin getInstance() {
        if (instance == null) instance = new Caldalin();
        return instance;
    }

    public void init(Context context, CaldalinConfiguration configuration) {
        this.configuration = configuration;
    }

    public void trackPage(PageViewEvent event) {
        synchronized (pageViews) {
            pageViews.add(event);
        }
    }
}
