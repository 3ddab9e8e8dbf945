// Stand-in for the Caldalin SDK's PageParameters (the analytics SDK's missing part): a page's categories and custom
// parameters, by number.
package caldalin.android.sdk.events.eventParams;

import java.util.HashMap;

public class PageParameters {
    private HashMap<Integer, String> pageCategory = new HashMap<>();
    private HashMap<Integer, String> parameters = new HashMap<>();

    public void setPageCategory(HashMap<Integer, String> pageCategory) {
        this.pageCategory = pageCategory;
    }

    public void setParameters(HashMap<Integer, String> parameters) {
        this.parameters = parameters;
    }
}
