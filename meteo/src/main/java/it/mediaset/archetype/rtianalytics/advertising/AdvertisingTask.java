/*
 * Looks up the advertising id off the main thread and reports the outcome to an
 * AdvertisingIdListener on the main thread. Any exception in the lookup is logged and turned into
 * a null result, which onPostExecute reports as onErrorAdvertisingId.
 */
package it.mediaset.archetype.rtianalytics.advertising;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class AdvertisingTask extends AsyncTask<Void, Integer, RTIAdvertisingIdClient.AdInfo>{

    private static final String TAG   = "AdvertisingTask";
    private static final String ERROR = TAG + ": Google Play connection failed or called from the main thread";

    private Context mContext;
    private AdvertisingIdListener mListener;

    public AdvertisingTask(Context context, AdvertisingIdListener listener) {
        mContext  = context;
        mListener = listener;
    }

    @Override
    protected RTIAdvertisingIdClient.AdInfo doInBackground(Void... params) {
        RTIAdvertisingIdClient.AdInfo adInfo = null;
        try {
            adInfo = RTIAdvertisingIdClient.getAdvertisingIdInfo(mContext);
        } catch (Exception e) {
            Log.e(TAG, ERROR);
        }
        return adInfo;
    }

    @Override
    protected void onPostExecute(RTIAdvertisingIdClient.AdInfo adInfo) {
        super.onPostExecute(adInfo);

        // With no listener the result is discarded.
        if(mListener != null) {
            if(adInfo != null){
                mListener.onReceivedAdvertisingId(adInfo);
            }else {
                mListener.onErrorAdvertisingId();
            }
        }
    }

}
