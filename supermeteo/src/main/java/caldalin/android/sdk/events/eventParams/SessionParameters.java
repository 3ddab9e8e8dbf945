// Stand-in for the Caldalin SDK's SessionParameters (the analytics SDK's missing part): a session's parameters, by
// number.
package caldalin.android.sdk.events.eventParams;

import java.util.HashMap;

public class SessionParameters {
    private HashMap<Integer, String> parameters = new HashMap<>();

    public void setParameters(HashMap<Integer, String> parameters) {
        this.parameters = parameters;
    }
}
