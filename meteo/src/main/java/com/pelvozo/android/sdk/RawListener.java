/*
 * Callback that receives the body of a successful raw server response.
 */
package com.pelvozo.android.sdk;

public interface RawListener {
    public void getRaw(String response);
}
