/*
 * Shows a banner ad in a caller-supplied container, but only when the ad-enabled flag in
 * RTIConfig.configuration is true and a non-empty section is given. show() hides the container,
 * builds an AdWrap for the section and banner, attaches a WrapListener and requests the ad on the
 * UI thread of BaseActivity.instance. The container becomes visible only when the wrap reports a
 * received ad. The single registered AdvManagerListener is told onShow when an ad opens or
 * arrives, and onClose on close, frequency skip, request handling, no ad or load error. One lazily
 * created instance holds the listener and the most recent wrap.
 */
package it.mediaset.meteo.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import pelvozo.dotwrap.AdWrap;
import pelvozo.dotwrap.WrapListener;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.BaseActivity;

public class AdvManager {

    /**
     * Created on the first getInstance() call and reused afterwards, so every caller shares one
     * listener and one wrap field.
     */
    private static AdvManager sInstance;
    private static final String TAG = "AdvManager";

    public static final String BANNER_TYPE_SQUARE = "banner300x250";

    /**
     * Read when each ad callback fires, not when show() is called, so a listener set after show()
     * still receives events from ads already requested; null means callbacks only log.
     */
    private AdvManagerListener mListener;

    private AdvManager() {
        super();
    }

    public static AdvManager getInstance() {
        if (sInstance == null)
            sInstance = new AdvManager();
        return sInstance;
    }

    private AdWrap wrap;
     /**
      * The container stays hidden when ads are disabled, when the section is null or empty, or
      * until an ad is received, and the listener is not called in the first two cases.
      */
     public void show(String section, final LinearLayout advLinearWrapper, String banner){

         advLinearWrapper.setVisibility(View.GONE);


         // Both the wrap and the UI-thread request use this static activity, so it must be set
         // before show() runs.
         final Activity activity = BaseActivity.instance;

         boolean isActivateADV = false;
		 // The key may be absent, which counts as disabled; when present its value is cast and
		 // unboxed, so it must be a non-null Boolean.
		 if(RTIConfig.configuration.containsKey("dotandad.adv.enabled") && (Boolean) RTIConfig.configuration.get("dotandad.adv.enabled")){
			 isActivateADV = true;
		 }
         if(!isActivateADV){

			 Log.i(TAG, "adv is not inizialized");

         }else {


             String currentMPT = section;
             if (currentMPT != null && currentMPT.length() > 0) {
                 Log.d(TAG, "AdvManager.show() using mpt "+currentMPT);
                 // Each call overwrites the shared wrap field, and the callbacks below use the
                 // wrap created by this call.
                 final AdWrap currentWrap = new AdWrap(activity, advLinearWrapper, currentMPT, banner, false);
                 wrap = currentWrap;
                 wrap.setWrapListener(new WrapListener() {
                     @Override
                     public boolean onResize() {
                         Log.d(TAG, "onResize ");
                         return false;
                     }

                     @Override
                     public boolean onOpen() {

                         Log.d(TAG, "onOpen ");


                         if(mListener != null){
                             mListener.onShow();
                         }

                         return false;
                     }

                     @Override
                     public boolean onExpand() {
                         Log.d(TAG, "onExpand ");
                         return false;
                     }

                     @Override
                     public boolean onClose() {
                         Log.d(TAG, "onClose ");
                         if(mListener != null){
                             mListener.onClose();
                         }
                         return false;
                     }

                     @Override
                     public boolean onAdSkippedByFreq() {

                         Log.d(TAG, "onAdSkippedByFreq ");
                         if(mListener != null){
                             mListener.onClose();
                         }
                         return false;
                     }

                     @Override
                     public void onAdReceived() {
                         Log.d(TAG, "onConfigurationLoaded ");


                         // Visibility is changed only here, so a failed or empty request leaves
                         // the container hidden as set at the start of show().
                         advLinearWrapper.setVisibility(View.VISIBLE);
                         currentWrap.callIsInView(true);
                         if(mListener != null){
                             mListener.onShow();
                         }

                     }

                     @Override
                     public void onAdReLoadedByRefresh() {
                         Log.d(TAG, "onAdReLoadedByRefresh ");
                     }

                     @Override
                     public void onOrientationProperties() {
                         Log.d(TAG, "onOrientationProperties ");
                     }

                     @Override
                     public void onCreateEvent() {
                         Log.d(TAG, "onCreateEvent ");
                     }

                     @Override
                     public void onPlayVideo() {
                         Log.d(TAG, "onPlayVideo ");
                     }

                     @Override
                     public void handleRequest(String s) {
                         Log.d(TAG, "handleRequest "+s);
                         if(mListener != null){
                             mListener.onClose();
                         }
                     }

                     @Override
                     public void onNoAdv() {
                         Log.d(TAG, "onNoAdv ");
                         if(mListener != null){
                             mListener.onClose();
                         }
                     }

                     @Override
                     public void onNotifySoundOn() {
                         Log.d(TAG, "onNotifySoundOn ");
                     }

                     @Override
                     public void onNotifySoundOff() {
                         Log.d(TAG, "onNotifySoundOff ");
                     }

                     @Override
                     public void onLoadError(boolean b) {
                         Log.d(TAG, "onLoadError "+b);
                         if(mListener != null){
                             mListener.onClose();
                         }
                     }

                 });
                 // The request is posted to the activity's UI thread, so show() may be called from
                 // another thread; the runnable reads the wrap field when it runs, not when it is
                 // posted.
                 activity.runOnUiThread(new Runnable() {
                     public void run() {
                         wrap.getAdViewWithMediation();
                     }
                 });

             }
         }
     }

    /**
     * Replaces any earlier listener; passing null silences notifications because every callback
     * checks for null first.
     */
    public void setAdvManagerListener(AdvManagerListener listener) {
        this.mListener = listener;
    }


}
