/*
 * Turns an ad-load error code from the Google Mobile Ads AdRequest constants into a readable
 * message for the failure callbacks.
 */
package it.mediaset.meteo.publisher;

import com.google.android.gms.ads.AdRequest;

class PublisherDFPError {

    /**
     * Four codes have their own message; any other value falls through to the default, so the
     * result is never null.
     */
    static String getError(int code) {
       String message;
        switch (code) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR :
                message = "Something happened internally; for instance, an invalid response was received from the ad server";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST :
                message = "The ad request was invalid; for instance, the ad unit ID was incorrect";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR :
                message = "The ad request was unsuccessful due to network connectivity";
                break;
            case AdRequest.ERROR_CODE_NO_FILL :
                message = "The ad request was successful, but no ad was returned due to lack of ad inventory";
                break;
            default :
                message = "Unkonw Error";
                break;
        }
        return message;
    }
}
