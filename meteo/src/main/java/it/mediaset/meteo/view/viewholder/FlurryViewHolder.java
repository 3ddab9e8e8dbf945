/*
 * Requests a native ad for the ad space named by a FlurrySpaceBox and fills this RecyclerView
 * row's text, image, video, button and install views once the ad arrives. The row and its
 * container start hidden and become visible only in onFetched. Each binding destroys the ad held
 * from the previous binding, creates a new one, stores it in currentAdNative, attaches a listener
 * and posts the fetch to the item view's queue. Both the listener and the posted task compare
 * their own ad with currentAdNative, so results for an ad that a later binding has replaced are
 * dropped.
 */
package it.mediaset.meteo.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.FlurrySpaceBox;

public class FlurryViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "FlurryViewHolder";
    /**
     * Asset keys passed to getAsset; each names one field of the fetched native ad.
     */
    private static final String AD_ASSET_VIDEO_URL = "videoUrl";
    private static final String AD_ASSET_BTN = "callToAction";
    private static final String AD_ASSET_SOURCE = "source";
    private static final String AD_ASSET_HEADLINE = "headline";
    private static final String AD_ASSET_SUMMARY = "summary";
    private static final String AD_ASSET_SEC_HQ_IMAGE = "secHqImage";
    private static final String AD_ASSET_SEC_IMAGE = "secImage";
    private static final String AD_ASSET_SEC_HQ_BRANDING_LOGO = "secHqBrandingLogo";
    private static final String AD_ASSET_SEC_HQ_RATING_IMAGE = "secHqRatingImg";
    private static final String AD_ASSET_SHOW_RATING = "showRating";
    private static final String AD_ASSET_APPCATEGORY = "appCategory";
    private RelativeLayout main;
    private RelativeLayout containerInstall;
    private TextView adSourceTxt;
    private TextView adHeadlineTxt;
    private ImageView appImage;
    private TextView appCategory;
    private TextView adDescription;
    private ViewGroup adVideo;
    private ImageView adImage;
    private ImageView adSponsorImg;
    private ImageView adAppRatingImg;
    private Button adCta;
    private TextView appSource;
    /**
     * Ad space name of the last fetched ad; only the error log reads it, so it stays null until
     * the first successful fetch.
     */
    private String type;
    /**
     * Context used to construct each FlurryAdNative in binding.
     */
    private Context mContext;
    /**
     * Ad owned by the current binding; destroyed and replaced on every rebind, and it is the
     * reference that stale callbacks are checked against.
     */
    private FlurryAdNative currentAdNative;


    public FlurryViewHolder(View view, Context context) {
        super(view);
        this.mContext = context;
        adSourceTxt = view.findViewById(R.id.ad_source);
        adHeadlineTxt = view.findViewById(R.id.ad_headline);
        adDescription = view.findViewById(R.id.ad_description);
        adVideo = view.findViewById(R.id.ad_video);
        adImage = view.findViewById(R.id.ad_image);
        adSponsorImg = view.findViewById(R.id.sponsored_image);
        adAppRatingImg = view.findViewById(R.id.app_rating_image);
        adCta = view.findViewById(R.id.ad_cta_btn);
        main = view.findViewById(R.id.container);
        containerInstall = view.findViewById(R.id.containerInstall);
        appSource = view.findViewById(R.id.app_source);
        appCategory = view.findViewById(R.id.app_category);
        appImage = view.findViewById(R.id.app_secImage);
        // Both the inner container and the whole row stay hidden, so an unfilled ad slot takes no
        // space in the list until onFetched shows it.
        main.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    public void binding(final FlurrySpaceBox box) {
        Log.d(TAG, "FlurryAdNative call for type: " + box.getAd_space_name());
        FlurryAdNative adNative = null;
        // A recycled holder still owns the ad from its previous binding; it is destroyed first so
        // only one ad per holder is alive.
        if (currentAdNative != null) {
            currentAdNative.destroy();
            currentAdNative = null;
        }
        // If construction throws IllegalStateException, the method returns with currentAdNative
        // already null and the row's visibility left as it was.
        try {
            adNative = new FlurryAdNative(mContext, box.getAd_space_name());
        } catch (IllegalStateException e) {
            Log.e(TAG, "Flurry is missing...");
            return;
        }
        // Final copy so the listener and the posted Runnable can capture this particular ad and
        // compare it with currentAdNative later.
        final FlurryAdNative mFlurryAdNative = adNative;
        currentAdNative = mFlurryAdNative;
        mFlurryAdNative.setListener(new FlurryAdNativeListener() {
            @Override
            public void onFetched(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onFetched call");
                // If binding ran again before this fetch completed, currentAdNative points to the
                // newer ad, and this late result must not overwrite the row.
                if (mFlurryAdNative != currentAdNative)
                    return;
                main.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
                type = box.getAd_space_name();
                flurryAdNative.setTrackingView(itemView);
                mFlurryAdNative.getAsset(AD_ASSET_SOURCE).loadAssetIntoView(adSourceTxt);
                mFlurryAdNative.getAsset(AD_ASSET_HEADLINE).loadAssetIntoView(adHeadlineTxt);
                mFlurryAdNative.getAsset(AD_ASSET_SUMMARY).loadAssetIntoView(adDescription);
                // Video ads hide the static image and load the video asset into adVideo instead.
                if (mFlurryAdNative.isVideoAd()){
                    adImage.setVisibility(View.GONE);
                    mFlurryAdNative.getAsset(AD_ASSET_VIDEO_URL).loadAssetIntoView(adVideo);
                }
                // Type 0 boxes show the image even for a video ad, undoing the hide above. The
                // high-quality image is preferred, then secImage; if neither exists, adImage keeps
                // its earlier content.
                if (box.getType() == 0) {
                    if (adImage.getVisibility() == View.GONE)
                        adImage.setVisibility(View.VISIBLE);
                    if (mFlurryAdNative.getAsset(AD_ASSET_SEC_HQ_IMAGE) != null)
                        mFlurryAdNative.getAsset(AD_ASSET_SEC_HQ_IMAGE).loadAssetIntoView(adImage);
                    else if (mFlurryAdNative.getAsset(AD_ASSET_SEC_IMAGE) != null)
                        mFlurryAdNative.getAsset(AD_ASSET_SEC_IMAGE).loadAssetIntoView(adImage);
                }
                mFlurryAdNative.getAsset(AD_ASSET_SEC_HQ_BRANDING_LOGO).loadAssetIntoView(adSponsorImg);
                // The rating image loads only when showRating exists and its value is exactly the
                // string "true"; otherwise adAppRatingImg is left untouched.
                if (mFlurryAdNative.getAsset(AD_ASSET_SHOW_RATING) != null && "true".equals(mFlurryAdNative.getAsset(AD_ASSET_SHOW_RATING).getValue()))
                    mFlurryAdNative.getAsset(AD_ASSET_SEC_HQ_RATING_IMAGE).loadAssetIntoView(adAppRatingImg);

                if (box.getType() == 0)
                    mFlurryAdNative.getAsset(AD_ASSET_BTN).loadAssetIntoView(adCta);
                // For type 0 with an app category, the plain source text gives way to the install
                // block. The else branch restores the plain layout, which matters because a reused
                // holder may still show the install block from an earlier ad.
                if (mFlurryAdNative.getAsset(AD_ASSET_APPCATEGORY) != null && box.getType() == 0) {
                    adSourceTxt.setVisibility(View.GONE);
                    containerInstall.setVisibility(View.VISIBLE);
                    mFlurryAdNative.getAsset(AD_ASSET_SOURCE).loadAssetIntoView(appSource);
                    if (mFlurryAdNative.getAsset(AD_ASSET_SEC_IMAGE) != null)
                        mFlurryAdNative.getAsset(AD_ASSET_SEC_IMAGE).loadAssetIntoView(appImage);
                    mFlurryAdNative.getAsset(AD_ASSET_APPCATEGORY).loadAssetIntoView(appCategory);
                } else {
                    adSourceTxt.setVisibility(View.VISIBLE);
                    containerInstall.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShowFullscreen(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onShowFullscreen call");
            }

            @Override
            public void onCloseFullscreen(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onCloseFullscreen call");
            }

            @Override
            public void onAppExit(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onAppExit call");
            }

            @Override
            public void onClicked(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onClicked call");
            }

            @Override
            public void onImpressionLogged(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onImpressionLogged call");
            }

            @Override
            public void onExpanded(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onExpanded call");
            }

            @Override
            public void onCollapsed(FlurryAdNative flurryAdNative) {
                Log.d(TAG, "onCollapsed call");
            }

            @Override
            public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {
                // type may be null or belong to an earlier fetch, because it is only assigned in
                // onFetched.
                Log.e(TAG, "TYPE" + type + "\n" + String.format("onError called. Error type: %s. Error code: %d", flurryAdErrorType, errorCode));
            }
        });

        // The fetch is deferred to the item view's message queue. If another binding replaces the
        // ad before the task runs, the identity check skips fetching the superseded ad.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                if (mFlurryAdNative == currentAdNative)
                    mFlurryAdNative.fetchAd();
            }
        });
    }

}
