// Stand-in for BlueKai's SDK (no public coordinate): told whether data was posted.
package com.bluekai.sdk.listeners;

public interface DataPostedListener {
    void onDataPosted(boolean success, String message);
}
