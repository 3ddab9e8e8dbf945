/*
 * Loads an ad into a caller's LinearLayout, first from a primary-network AdView and then, when
 * called on, by walking a configured sequence of fallback SDKs: WideSpace, Google, or another
 * primary-network placement. New instances join a static queue shared by every instance, and only
 * the head loads at once; doNextBannerInQueue drops the head and starts the next. getSequence
 * builds the ordered list of SDK keys from the mediation configuration, and fallBackCascade walks
 * it with numOfFallBackCall as a cursor. All view changes are posted to a Handler bound to the
 * constructing thread's Looper.
 */
package pelvozo.dotwrap;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvozo.android.sdk.AdView;
import com.pelvozo.android.sdk.PelvoZoSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.widespace.AdSpace;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdWrap Class used for calling DOT&MEDIA SDK,WideSpace SDK and Google AdX SDK by using Mediation ID.
 */
public class AdWrap {

    /**
     * These type values are compared against type in googleInit; only BANNER300X250 and
     * INTERSTITIAL lead to a Google request.
     */
    public static final String PREROLL = "preroll";
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER300X50 = "banner300x50";
    public static final String BANNER300X250 = "banner300x250";

    private LinearLayout linearLayout;
    final Context myContext;
    /**
     * type picks both the array read from the sequence object and the Google branch; dotMpt is the
     * primary placement and the prefix of the per-placement sequence key.
     */
    final String type,dotMpt;
    /**
     * Set true by doNextBannerInQueue, so a promoted instance loads at once without being added to
     * the queue a second time.
     */
    private boolean isFromQueue = false;
    private WrapListener wrapListener;
    private HashMap<String, String> dotCustomParams;

    /**
     * Handed to every primary-network AdView this instance creates.
     */
    boolean isDotInView;
    /**
     * Becomes true once the cursor reaches the final entry of orderMediation, and is passed to the
     * WideSpace and Google listeners.
     */
    boolean isLastFallBack;
    JSONObject call;
    private JSONObject mediationConfig;
    private JSONArray orderMediation;
    private JSONObject sdks;
    private JSONObject typeOrder;
    private AdView first;
    private AdSpace myAdSpace;
    private com.google.android.gms.ads.AdView googleAd;
    private InterstitialAd interstitialAd;
    /**
     * Static, so it holds instances beyond their own use until doNextBannerInQueue or destroy
     * removes them.
     */
    private static ArrayList<AdWrap> queue = new ArrayList<>();
    private Handler mHandler = new Handler();

    String keyOfCall = "";
    JSONObject params=null;
    String sid = "";
    String googleSize="";
    String googleId="";
    String fallMpt= "";
    /**
     * Advanced before each network starts, so the next call to fallBackCascade reads the following
     * entry rather than repeating this one.
     */
    private int numOfFallBackCall;


    /**
     * Constructor of AdWrap Class which get Context , linearLayout , mediationID , Banner Type.
     * @param context of the activity
     * @param linearLayout linearLayout for ad adding
     * @param dotMpt your mediationID of Dot&Spot Ad Network
     * @param type type of the banner , example: banner300x250 or banner300x50
     */
    public AdWrap(Context context, LinearLayout linearLayout, String dotMpt, String type) {
        this.myContext = context;
        this.linearLayout = linearLayout;
        this.type=type;
        this.dotMpt=dotMpt;
        numOfFallBackCall=0;
        isLastFallBack=false;
        isDotInView=true;
    }

    /**
     * Constructor of AdWrap Class which get Context , linearLayout , mediationID , Banner Type and SendTrackingOnAddedOnScreen Boolean.
     * @param context of the activity
     * @param linearLayout linearLayout for ad adding
     * @param dotMpt your mediationID of Dot&Spot Ad Network
     * @param type type of the banner , example: banner300x250 or banner300x50
     * @param isDotInView SendTrackingOnAddedOnScreen sent on visible Dot&Media adds (true= send when add is added in the Screen, false=ad send when ad is visible on the Screen)
     */
    public AdWrap(Context context, LinearLayout linearLayout, String dotMpt, String type, boolean isDotInView) {
        // Same as the other constructor except that isDotInView is chosen by the caller; the other
        // constructor sets it to true.
        this.myContext = context;
        this.linearLayout = linearLayout;
        this.type=type;
        this.dotMpt=dotMpt;
        numOfFallBackCall=0;
        isLastFallBack=false;
        this.isDotInView=isDotInView;
    }

    /**
     * Passes the in-view state on to the current Dot&Media ad, if any.
     * @param isInView boolean
     */
    public void callIsInView(boolean isInView){
        // Does nothing until a load's posted Runnable has created the AdView.
        if (first!= null) {
            first.isInView(isInView);
        }
    }

    /**
     * Call This Method For Getting Ad On Your LinearLayout if Banner WrapBanner Type
     */
    public void getAdViewWithMediation(){
        getAdViewWithMediation("first call from developer",false,false);
    }

    private void getAdViewWithMediation(String mptFallback, boolean isFromFallBack,boolean isLastFallback){


        // Copies the mediation log level from PelvoZoSDK into DotAndWrapSDK before any logging or
        // AdView setup reads it.
        if (DotAndWrapSDK.getInstance().getLogLevel() != PelvoZoSDK.getInstance().getMediationLogLevel()) {
            DotAndWrapSDK.getInstance().setMediationLogLevel(PelvoZoSDK.getInstance().getMediationLogLevel());
        }

        // Only a fresh call from outside enqueues this instance; fallback reloads and queue
        // promotions are already accounted for.
        if (!isFromFallBack) {
            if (!isFromQueue) {
                queue.add(this);
                DotAndWrapSDK.getInstance().logEventDebug("New Adview in queue:" + mptFallback + " -> first mpt: " + dotMpt);
            }
        }
        DotAndWrapSDK.getInstance().logEventDebug("Queue.size()=" + queue.size());
        // Loads now if this is the only queued instance, a fallback, or promoted from the queue;
        // otherwise it waits. Example: two instances call in turn; the first sees size 1 and
        // loads, the second sees size 2 and waits for doNextBannerInQueue.
        if ((queue.size() == 1) || isFromFallBack|| isFromQueue){

            final DotListener dotListener =new DotListener(this,isLastFallback,wrapListener);

            if (isFromFallBack) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The fallback path clears every view in the layout before adding the new
                        // AdView, whereas the initial path only adds.
                        linearLayout.removeAllViewsInLayout();
                        first = new AdView(myContext, mptFallback, null,isDotInView);
                        if (AdWrap.this.dotCustomParams != null) {
                            first.setCustomParameters(dotCustomParams);
                        }

                        // Level 1 maps to Error and 2 to None; any other level leaves the AdView's
                        // own default.
                        if (DotAndWrapSDK.getInstance().getLogLevel() == 1) {
                            first.setLogLevel(AdView.LogLevel.Error);
                        }
                        if (DotAndWrapSDK.getInstance().getLogLevel() == 2) {
                            first.setLogLevel(AdView.LogLevel.None);
                        }
                        first.setAdListener(dotListener.listener);
                        linearLayout.addView(first);
                    }
                });
            }
            else{
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the initial path the mptFallback argument is only log text; the
                        // placement is always dotMpt.
                        first = new AdView(myContext, dotMpt, null,isDotInView);
                        if (AdWrap.this.dotCustomParams != null) {
                            first.setCustomParameters(dotCustomParams);
                        }

                        if (DotAndWrapSDK.getInstance().getLogLevel() == 1) {
                            first.setLogLevel(AdView.LogLevel.Error);
                        }
                        if (DotAndWrapSDK.getInstance().getLogLevel() == 2) {
                            first.setLogLevel(AdView.LogLevel.None);
                        }
                        first.setAdListener(dotListener.listener);
                        linearLayout.addView(first);
                    }
                });
            }


            }
        }



    /**
     * The sequence object is read from "<dotMpt>Seq", else from "defaultSeq", and its array under
     * type. A non-empty no-adv sequence reported by the current AdView replaces that array; for
     * example, "a,b" becomes ["a","b"].
     */
    void getSequence(){
        mediationConfig = PelvoZoSDK.getInstance().getMediationConfiguration();
        if (mediationConfig != null) {
            sdks = mediationConfig.optJSONObject("sdks");
            typeOrder = mediationConfig.optJSONObject(dotMpt + "Seq");
            if (typeOrder == null)
                typeOrder = mediationConfig.optJSONObject("defaultSeq");

            // Requires that a load has already created the primary AdView.
            String firstNoAdvSequence=first.getNoAdvSequence();
            orderMediation = typeOrder.optJSONArray(type);
            if (firstNoAdvSequence.length()>0){
                List<String> items = Arrays.asList(firstNoAdvSequence.split(","));
                orderMediation = new JSONArray(items);
            }

            // The cascade resumes from the current numOfFallBackCall, which is not reset here.
            fallBackCascade();
        }
        else{
            DotAndWrapSDK.getInstance().logEventError("Mediation JSON is null. Aborting Mediation... ");
        }
    }


    void fallBackCascade(){

         try {
             // Once the cursor passes the last entry, the cascade ends with onNoAdv.
             if (numOfFallBackCall < orderMediation.length()) {
                 // Example: with three entries, a cursor of 2 marks the last one.
                 if (numOfFallBackCall == orderMediation.length()-1){
                     isLastFallBack=true;
                 }
                 // The key names an object in sdks whose sdkType string chooses the branch below.
                 keyOfCall =orderMediation.getString(numOfFallBackCall);
                 call= sdks.optJSONObject(keyOfCall);


                 String sdkType = call.getString("sdkType");
                 params = call.optJSONObject("params");

                 switch (sdkType) {
                     case "widespace":
                         try {
                        // If sid is missing, the error is logged and the previous sid value,
                        // initially empty, is used.
                        sid = params.getString("sid");
                         }catch (JSONException j){DotAndWrapSDK.getInstance().logEventError("JSON error in widespace params");}

                         // WideSpace is only tried on API 21 or later; on older devices the entry
                         // is skipped and the next one is tried at once.
                         if (Build.VERSION.SDK_INT >=21){
                             numOfFallBackCall++;
                             wideSpaceInit(sid, isLastFallBack);
                         }
                         else{
                             numOfFallBackCall++;
                             fallBackCascade();
                         }
                         break;
                     case "googleadx":
                         try {
                         // The size read here only matters for the banner300x250 type.
                         googleId = params.getString("sid");
                         googleSize = params.getString("size");
                         }catch (JSONException j){DotAndWrapSDK.getInstance().logEventError("JSON error in googleAd params");}
                          numOfFallBackCall++;
                         googleInit(googleId, googleSize,isLastFallBack);
                         break;
                     case "pelvozo":
                         try {
                         fallMpt = params.getString("mpt");}
                         catch (JSONException j){DotAndWrapSDK.getInstance().logEventError("JSON error in pelvozo params");}
                             numOfFallBackCall++;
                            // A pelvozo entry reloads through getAdViewWithMediation with
                            // isFromFallBack true, which bypasses the queue. The last-fallback
                            // flag is always passed as true here.
                            getAdViewWithMediation(fallMpt,true,true);

                         break;
                     // An unknown sdkType ends the cascade with onNoAdv without trying the
                     // remaining entries.
                     default:
                         if (wrapListener != null)
                             wrapListener.onNoAdv();
                         break;
                 }


             } else {
                 if (wrapListener != null)
                     wrapListener.onNoAdv();
             }
         }catch (JSONException e){
             // A JSON error, such as a missing sdkType, also ends the cascade with onNoAdv.
             e.printStackTrace();
             DotAndWrapSDK.getInstance().logEventError("JSON error in keyofcall");
             if (wrapListener != null)
                 wrapListener.onNoAdv();
         }



    }

    /**
     * Only the primary AdView is removed; the AdSpace is then added full width with wrapped
     * height.
     */
    private void wideSpaceInit(final String wideSid, boolean isLastFallbackWide) {
        final WideListener wideListener = new WideListener(isLastFallbackWide,AdWrap.this,wrapListener);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                linearLayout.removeView(first);
                myAdSpace = new AdSpace(myContext, wideSid, true, false);
                myAdSpace.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                myAdSpace.setAdEventListener(wideListener.adevent);
                linearLayout.addView(myAdSpace);
            }
        });
    }

    /**
     * Only the banner300x250 and interstitial types produce a Google request. Any other type skips
     * to the next entry in the cascade.
     */
    private void googleInit(final String adUnit, final String googleAdSize, boolean isLastFallBackGoogle) {


         // Built before the type check, so it goes unused when type is neither banner300x250 nor
         // interstitial.
         final GoogleListener googleListener = new GoogleListener(isLastFallBackGoogle,AdWrap.this,wrapListener);

        if (type.equals(BANNER300X250)){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                linearLayout.removeView(first);
                googleAd = new com.google.android.gms.ads.AdView(myContext);
                // The configured size string maps to the matching AdSize constant; any
                // unrecognised string falls back to MEDIUM_RECTANGLE.
                switch(googleAdSize){
                    case "BANNER":
                        googleAd.setAdSize(AdSize.BANNER);
                        break;
                    case "LARGE_BANNER":
                        googleAd.setAdSize(AdSize.LARGE_BANNER);
                        break;
                    case "MEDIUM_RECTANGLE":
                        googleAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        break;
                    case "FULL_BANNER":
                        googleAd.setAdSize(AdSize.FULL_BANNER);
                        break;
                    case "LEADERBOARD":
                        googleAd.setAdSize(AdSize.LEADERBOARD);
                        break;
                    case "SMART_BANNER":
                        googleAd.setAdSize(AdSize.SMART_BANNER);
                        break;
                    default: googleAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        break;
                }
                googleAd.setAdUnitId(adUnit);
                googleAd.setAdListener(googleListener.googleListen);
                AdRequest adRequest = new AdRequest.Builder().build();
                googleAd.loadAd(adRequest);
                // The view is added after loadAd is called, so the request starts before it is
                // attached.
                linearLayout.addView(googleAd);
            }
        });}

        if (type.equals(INTERSTITIAL)) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    interstitialAd = new InterstitialAd(myContext);
                    interstitialAd.setAdUnitId(adUnit);

                    AdRequest adRequest = new AdRequest.Builder().build();

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Removal of the primary view and showing are posted back to the
                            // Handler, and show only runs if the ad still reports loaded.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayout.removeView(first);
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(int errorcode) {


                            // onLoadError(false) fires only for the final entry; fallBackCascade
                            // is still called, and with the cursor at the end it then also reports
                            // onNoAdv.
                            if (wrapListener != null && isLastFallBackGoogle) {
                                wrapListener.onLoadError(false);
                            }
                            fallBackCascade();



                        }

                        @Override
                        public void onAdClosed() {
                            DotAndWrapSDK.getInstance().logEventDebug("PelvoZo->GoogleAd: onAdClosed");
                            if (wrapListener != null) {


                                    wrapListener.onClose();

                            }
                        }

                    });


                    interstitialAd.loadAd(adRequest);
                }
            });
        }

        // For any other type the entry is skipped; the cursor was already advanced, so the next
        // entry is tried.
        if (!type.equals(BANNER300X250) && !type.equals(INTERSTITIAL)) {
            fallBackCascade();
        }

    }


    /**
     * Sets the listener for ad events.
     * @param wrapListener instance of WrapListener
     */
    public void setWrapListener(WrapListener wrapListener){
        this.wrapListener=wrapListener;
    }

    /**
     * Enable or disable IP geocoder service for DOT&Media ads inventory
     * @param isEnable Boolean. True: enable IP geocoder service for DOT&Media ads inventory, False: disable
     */
    public void setDotGeocoderEnable (boolean isEnable) {
        if (first != null) {
            first.setGeocoderEnable(isEnable);
        }
    }

    /**
     * Set custom parameters. CustomParams is a dictionary with string key and values for custom parameters
     * @param customParams (HashMap<String, String>)
     */
    public void setDotCustomParams (HashMap<String,String> customParams) {
        this.dotCustomParams = customParams;
    }

    /**
     * DoNextInAdQueue Method remove first AdWrap from the queue and do next AdWrap in the queue if exist.
     */
    void doNextBannerInQueue() {
        // Assumes the head is the instance that has finished; removing index 0 lets the next
        // instance load with isFromQueue set.
        if (queue.size() > 0) {
            queue.remove(0);

            if (queue.size() > 0) {
                AdWrap nextAd = queue.get(0);
                nextAd.isFromQueue=true;
                nextAd.getAdViewWithMediation("first call from queue",false,false);
            }
        }
    }

    /**
     * Destroy mediated Ad formats: CALL IN YOUR ACTIVITY DESTROY METHOD
     */
    @Deprecated
    public void destroy() {
        // After destroy no load method may run on this instance, because mHandler is nulled below.
        wrapListener = null;
        if (first !=null) {
            first.destroyDrawingCache();
        }
        first=null;
        // Removes only this instance from the static queue; if it was the head, the next one is
        // not started here.
        queue.remove(this);
        linearLayout.removeAllViewsInLayout();
        if (googleAd != null) {
            googleAd.destroy();
        }
        if (myAdSpace != null) {
            myAdSpace.destroy();
        }
        if (interstitialAd != null) {
            // An empty listener replaces the interstitial callbacks, so a late load or close no
            // longer shows the ad or reaches the cascade.
            interstitialAd.setAdListener(new AdListener() {});
        }
        this.first=null;
        linearLayout.destroyDrawingCache();
        this.mHandler=null;
        this.wrapListener=null;
        this.mediationConfig=null;
        this.orderMediation=null;
        this.typeOrder=null;
        this.sdks=null;
    }

    /**
     * Source retention discards this annotation at compile time; it has no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerType {

    }

}
