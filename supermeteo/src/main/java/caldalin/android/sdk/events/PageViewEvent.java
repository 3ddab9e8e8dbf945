// Stand-in for the Caldalin SDK's PageViewEvent (the analytics SDK's missing part): one page view and its parameters.
package caldalin.android.sdk.events;

import caldalin.android.sdk.events.eventParams.PageParameters;
import caldalin.android.sdk.events.eventParams.SessionParameters;

public class PageViewEvent {
    private final String contentId;
    private PageParameters pageParameters;
    private SessionParameters sessionParameters;

    public PageViewEvent(String contentId) {
        this.contentId = contentId;
    }

    public void setPageParameters(PageParameters pageParameters) {
        this.pageParameters = pageParameters;
    }

    public void setSessionParameters(SessionParameters sessionParameters) {
        this.sessionParameters = sessionParameters;
    }
}
