/*
 * Fires a one-shot tracking POST that carries the stored ad cookies and saves any the server
 * returns, then discards the response.
 */
package com.pelvozo.android.sdk;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AdTracking {

    public static void invokeTrackingUrl(int timeOut, String url, String userAgent) {
        HttpClient httpClient = null;
        try {

            HttpParams httpParameters = new BasicHttpParams();
            // timeOut is in seconds; 5 becomes 5000 ms for both the connect and read timeouts.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, timeOut * 1000);
            httpClient = new DefaultHttpClient(httpParameters);

            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("User-Agent", userAgent);
            // Asks the server to close the connection, since this client is dropped after one
            // request.
            httppost.setHeader("Connection", "close");


            // Add cookie values if exist
            PelvoZoSDK.getInstance().addCookieValues(httppost);

            // Any failure here or in cookie handling is swallowed by the catch below, so callers
            // get no signal.
            HttpResponse httpResponse = httpClient.execute(httppost);

            // Save cookie values from Header
            PelvoZoSDK.getInstance().saveCookieValues(httpResponse.getHeaders("Cookie"));
            PelvoZoSDK.getInstance().saveCookieValues(httpResponse.getHeaders("Set-Cookie"));

            httpResponse.getStatusLine();
        } catch (Exception e) {
            // nothing to do
        } finally {
            if (httpClient != null) {
                // Runs on success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
    }
}
