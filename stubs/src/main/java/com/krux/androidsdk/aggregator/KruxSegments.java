// Stand-in for the Krux SDK's KruxSegments: the callback that receives the user's segments, comma separated.
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}
