/*
 * Runs the screen where the user manages followed weather localities. It lists them with a
 * geolocation row at adapter position 0, searches a local place database to follow new ones, and
 * lets the user reorder or delete entries in a modify mode. The shared list lives in the ShareData
 * singleton. The activity edits it through the adapter callbacks and, registered as a
 * ShareDataListener, mirrors ShareData's add and move events back into the adapter, which is why
 * adapter positions are offset by one. Geolocation runs detectGeocoding, then the permission
 * check, then RTIGeocoder, then the rtiGeocoderListener callbacks, then addGeoLocality.
 * closeDialog reports any change or selection to the caller in the result intent.
 */
package it.mediaset.meteo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.geocoder.RTIGeocoder;
import it.mediaset.archetype.geocoder.RTIGeocoderDB;
import it.mediaset.archetype.geocoder.RTIGeocoderListener;
import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.archetype.geocoder.RTIGeocoderPrecision;
import it.mediaset.archetype.geocoder.RTIGeocoderResult;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.adapter.LocalityItemDraggableListAdapter;
import it.mediaset.meteo.adapter.RTIGeocoderPlaceItemListAdapter;
import it.mediaset.meteo.animation.ResizeAnimation;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.data.ShareDataListener;
import it.mediaset.meteo.listener.LocalityItemListener;
import it.mediaset.meteo.listener.OnItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.LocationProviderManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.DeviceUtil;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.FontUtil;
import it.mediaset.meteo.util.ImageUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.util.ScreenUtil;
import it.mediaset.meteo.util.UserPreferenceUtil;
import it.mediaset.meteo.view.CustomTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the query-text and focus listener of its own SearchView and as a ShareData
 * listener; registration happens in onCreate and ShareData unregistration in onDestroy, so
 * callbacks arrive only while the activity is alive.
 */
public class SearchLocationActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnFocusChangeListener, ShareDataListener {

    //  ***********************************************************************************
    private     static final String                TAG                       = "SearchLocationActivity";
    /**
     * Prefix of the boolean preference key saved per locality name, e.g. a locality named Roma is
     * stored under follow_Roma; set true in onAddLocality and false in onRemoveLocality.
     */
    private     static final String                FOLLOW                    = "follow_";
    /**
     * Request code passed to requestPermissions for fine location and matched again in
     * onRequestPermissionsResult.
     */
    private     static final int                   LOCATION_REQUEST          = 1001;
    /**
     * Request code for FollowActivity; onActivityResult refreshes the list when it returns.
     */
    private     static final int                   REQUEST_CODE_FOLLOW_LOCATION = 1009;

    //  ***********************************************************************************
    private FrameLayout                      mContainerSearchLocality;
    /**
     * Full-screen container whose background is the bitmap handed over in the intent extras,
     * darkened in onCreate.
     */
    private FrameLayout                      mBackgroundActivity                   = null;
    private Toolbar                          mToolbar                              = null;
    private Toolbar                          mToolbarModify                        = null;
    private SearchView                       mSearchView                           = null;
    private LocalityItemDraggableListAdapter mAdapterLocality                      = null;
    private RTIGeocoderPlaceItemListAdapter  mRTIGeocoderPlaceItemListAdapter = null;
    private RecyclerView                     mRecycleViewLocality                  = null;
    private RecyclerView                     mRecycleViewSearchLocality            = null;
    private TextView                         mTextViewLocalityNotFound             = null;
    private ImageView                        mImageViewClose                       = null;
    private ImageView                        mImageViewEdit                        = null;
    private Animation                        slideUpAnimation                      = null;
    private Animation                        slideInAnimation                      = null;

    /**
     * Text shown only while modify mode is open; tapping it ends modify mode.
     */
    private CustomTextView                   textViewEndModifySearchLocation       = null;
    /**
     * Cancel text shown only while search mode is open; tapping it calls closeSearchMode.
     */
    private CustomTextView                   textViewCancelSearch                  = null;

    /**
     * Id of the locality tapped in the list, returned as idLocality by closeDialog only when
     * mSelectedLocality is true.
     */
    private String                           mIdLocalitySelect                     = "";
    private RTIGeocoder                   mRTIGeocoder                             = null;
    /**
     * Set once a geocoder result has been turned into a locality, so later callbacks of the same
     * detection are ignored; reset to false whenever a new RTIGeocoder is created.
     */
    private boolean                          mIsGeolocalitation                    = false;

    private LinearLayoutManager              mLinearLayoutManager                  = null;
    private ArrayList<Locality>              mLocalities                           = null;
    /**
     * True after any delete, reorder or add; closeDialog turns it into the changeLocation extra.
     */
    private boolean                          mModifyLocalities                     = false;
    private boolean                          mSelectedLocality                     = false;
    /**
     * Guards openModifyMode and closeModifyMode so repeated taps do not restart the toolbar
     * animations.
     */
    private boolean                          mOpenModifyMode                       = false;
    /**
     * Re-entry guard for detectGeocoding; it is cleared by the geocoder callbacks, by the
     * permission-denied path and before the retry in onActivityResult.
     */
    private boolean                          mIsJustDetectGeocoding                = false;
    /**
     * Guards openSearchMode; closeSearchMode clears it without checking, so it can always be
     * called.
     */
    private boolean                          mOpenSearchText                       = false;
    /**
     * Width from the search view's layout params, read in onCreate before any resize, so both
     * search modes can size relative to it; it can be a non-positive layout constant, which
     * closeSearchMode handles.
     */
    private int                              mOriginalWidth                        = 0;

    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    /**
     * Adapter produced by the drag-drop manager around mAdapterLocality; the RecyclerView must
     * hold this wrapper, not the inner adapter, for dragging to work.
     */
    private RecyclerView.Adapter        mWrappedAdapter;

    /**
     * Built-in search button of the SearchView, found by its platform id; it may be null if that
     * id is not present.
     */
    private ImageView                            mSearchIcon                           = null;

    //  ***********************************************************************************
    /**
     * Override
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up from the two toolbars rather than the activity where they live
        // inside them; the modify toolbar's done text and the cancel text start hidden further
        // down.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        mToolbar                              = (Toolbar)     findViewById(R.id.toolbar_search);
        mToolbarModify                        = (Toolbar)     findViewById(R.id.toolbar_search_modify);
        textViewEndModifySearchLocation       = (CustomTextView)   mToolbarModify.findViewById(R.id.textViewEndModifySearchLocation);

        textViewCancelSearch                  = (CustomTextView)   mToolbar.findViewById(R.id.textViewCancelSearch);

        mImageViewClose                       = (ImageView)   mToolbar.findViewById(R.id.toolbar_location_close);
        mImageViewEdit                        = (ImageView)   mToolbar.findViewById(R.id.toolbar_location_edit);

        mContainerSearchLocality              = (FrameLayout) findViewById(R.id.containerSearchLocality);
        mRecycleViewLocality                  = (RecyclerView)findViewById(R.id.recycleViewLocality);
        mRecycleViewSearchLocality            = (RecyclerView)findViewById(R.id.recycleViewSearchLocality);
        mTextViewLocalityNotFound             = (TextView)    findViewById(R.id.textViewLocalityNotFound);
        mSearchView                           = (SearchView)  mToolbar.findViewById(R.id.toolbar_location_search);

        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);

        mSearchView.setOnFocusChangeListener(this);

        // Focus handling: the view starts without focus so search mode is not entered on launch;
        // openSearchMode later calls requestFocusFromTouch.
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();
        mSearchView.setQueryHint(getString(R.string.placehodel_serch_locality));

        mSelectedLocality  = false;
        mModifyLocalities  = false;

        // Listens for location provider changes to switch off the geolocation row when location is
        // disabled; onDestroy unregisters it.
        registerReceiver(gpsReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

        // The SearchView's inner parts are reached by platform ids resolved at run time; each may
        // be missing, hence every lookup is null-checked before styling.
        int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = mSearchView.findViewById(searchPlateId);
        if (searchPlate!=null) {
            searchPlate.setVisibility(View.GONE);
        }

        int searchButtonId = mSearchView.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        mSearchIcon = (ImageView)mSearchView.findViewById(searchButtonId);
        if ( mSearchIcon!=null) {
            mSearchIcon.setImageResource(R.drawable.location_search);
        }

        int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchSrcText = (EditText) mSearchView.findViewById(searchSrcTextId);
        if (searchSrcText != null) {
            searchSrcText.setTextColor(Color.WHITE);
            searchSrcText.setHintTextColor(Color.WHITE);
            searchSrcText.setTextSize(12);
            Typeface font = FontUtil.getInstance().loadTypeFace(this, "fonts/Raleway-SemiBold.ttf");

            if (font!=null) {
                searchSrcText.setTypeface(font);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                searchSrcText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }

        // Search mode can start from the search button, a plain click or the query text gaining
        // focus; openSearchMode's mOpenSearchText guard keeps these from running it twice.
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchMode();
            }
        });

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchMode();
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    openSearchMode();
                }
            }
        });

        // Returning false from both suggestion callbacks leaves suggestion handling to the
        // SearchView's default behavior.
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                return false;
            }
        });

        mBackgroundActivity = (FrameLayout)findViewById(R.id.backgroundActivity);

        // The caller may pass a file path under pathImageBackground; its bitmap becomes the
        // activity background, with setBackground used above API 15 and the older
        // setBackgroundDrawable below.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null) {
            if (bundle.containsKey("pathImageBackground")) {
                String mFilePathBackground = bundle.getString("pathImageBackground");

                Bitmap  backgroundBitmap = ImageUtil.loadBitmapFromFile(mFilePathBackground);
                Drawable backgroundDrawable=null;
                backgroundDrawable = new BitmapDrawable(getResources(), backgroundBitmap);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    mBackgroundActivity.setBackground(backgroundDrawable);
                } else {
                    mBackgroundActivity.setBackgroundDrawable(backgroundDrawable);
                }

                if (backgroundBitmap!=null && backgroundBitmap.isRecycled()) {
                    backgroundBitmap.recycle();
                }
            }
        }

        // Multiplies the current background by dark gray to darken it behind the lists; it applies
        // to whichever background is set at this point.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
        mBackgroundActivity.getBackground().setColorFilter(porterDuffColorFilter);

        if (mImageViewClose!=null) {
            mImageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsManager.evnClickChiudi();
                    closeDialog();
                }
            });
        }

        if (mImageViewEdit!=null) {
            mImageViewEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openModifyMode();
                }
            });
        }

        if (textViewEndModifySearchLocation!=null) {
            textViewEndModifySearchLocation.setVisibility(View.GONE);
            textViewEndModifySearchLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeModifyMode();
                }
            });
        }

        if (textViewCancelSearch!=null) {
            textViewCancelSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "textViewCancelSearch onlick");
                    closeSearchMode();
                }
            });

            textViewCancelSearch.setVisibility(View.GONE);
        }

        // Captured before any ResizeAnimation changes the view, so this is the layout-defined
        // width.
        ViewGroup.LayoutParams vLayoutParams = mSearchView.getLayoutParams();
        mOriginalWidth = vLayoutParams.width;

        ShareData.getInstance().register(this);

        // Builds the list and adapter; it must run after the views are bound above because it
        // dereferences both RecyclerViews.
        loadActualLocality();

        // Reports the screen view to analytics once per creation.
        AnalyticsManager.screen("localizzazione");
    }

    //  ***********************************************************************************
    /**
     * Public Method
     **/
    public void openModifyMode() {
        // Switches the adapter into modify mode, then slides the main toolbar up; only when the
        // animation ends is the toolbar hidden and the done text shown, so the two never appear
        // together mid-slide.
        if (mOpenModifyMode) {
            return;
        }

        mOpenModifyMode = true;
        mAdapterLocality.setModifyMode(true);
        mAdapterLocality.notifyDataSetChanged();

        // Cancels any pending slide before loading a new one, so an older listener cannot hide the
        // toolbar late.
        if (slideUpAnimation!=null) {
            slideUpAnimation.cancel();
            slideUpAnimation = null;
        }

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToolbar.setVisibility(View.GONE);
                mToolbar.setAnimation(null);

                slideUpAnimation = null;

                textViewEndModifySearchLocation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mToolbar.startAnimation(slideUpAnimation);

        AnalyticsManager.evnClickSearchLocationModify();
    }

    public void closeModifyMode() {
        if (!mOpenModifyMode) {
            return;
        }

        // Hides the done text immediately, then slides the toolbar back; onAnimationEnd makes it
        // visible again and clears the animation reference.
        textViewEndModifySearchLocation.setVisibility(View.GONE);

        mOpenModifyMode = false;
        mAdapterLocality.setModifyMode(false);
        mAdapterLocality.notifyDataSetChanged();

        if (slideInAnimation!=null) {
            slideInAnimation.cancel();
            slideInAnimation = null;
        }

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down_toolbar);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToolbar.setVisibility(View.VISIBLE);
                mToolbar.setAnimation(null);

                slideInAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mToolbar.startAnimation(slideInAnimation);
    }

    public void openFollowDialog(Locality l) {
        // Opens FollowActivity for the locality id with isFollowVariation false; SINGLE_TOP reuses
        // an instance already on top, and the result comes back under
        // REQUEST_CODE_FOLLOW_LOCATION.
        Bundle bundle = new Bundle();
        bundle.putString("localityId", l.id);
        bundle.putBoolean("isFollowVariation", false);

        Intent intent = new Intent(this, FollowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);

        AnalyticsManager.evnClickOpenFollow(l.name);

        this.startActivityForResult(intent, REQUEST_CODE_FOLLOW_LOCATION);
        this.overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation);
    }

    public void openSearchMode() {
        if (mOpenSearchText) {
            return;
        }

        mOpenSearchText = true;

        Log.d(TAG, "openSearchMode onclick");

        // Shows the search results container and hides the followed list, fades out the close and
        // edit icons, fades in the cancel text, empties any previous results, then slides and
        // widens the search view.
        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout_search_locality);
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein_search_locality);

        mContainerSearchLocality.setVisibility(View.VISIBLE);
        mRecycleViewSearchLocality.setVisibility(View.VISIBLE);
        mTextViewLocalityNotFound.setVisibility(View.GONE);
        mRecycleViewLocality.setVisibility(View.GONE);

        // One fade-out animation drives both icons; its end listener hides both, so they disappear
        // together.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImageViewClose.setVisibility(View.GONE);
                mImageViewEdit.setVisibility(View.GONE);

                mImageViewClose.setAnimation(null);
                mImageViewEdit.setAnimation(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mImageViewEdit.startAnimation(fadeOutAnimation);
        mImageViewClose.startAnimation(fadeOutAnimation);

        textViewCancelSearch.setVisibility(View.VISIBLE);
        textViewCancelSearch.startAnimation(fadeInAnimation);

        if (mRTIGeocoderPlaceItemListAdapter!=null) {
            mRTIGeocoderPlaceItemListAdapter.clear();
        }

        if (mRecycleViewSearchLocality!=null) {
            mRecycleViewSearchLocality.invalidate();
        }

        if (mSearchView!=null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Target width adds the space to the left of the search view minus 20 px of padding;
            // e.g. mOriginalWidth 400 and getLeft 150 give 130, so the view grows to 530, while
            // getLeft 10 gives -10 and the width stays 400.
            textViewCancelSearch.measure(0,0);
            int padding            = 20;
            int deltaCancelTextWidth = mSearchView.getLeft() - padding;
            int deltaWidth           = 0;

            if (deltaCancelTextWidth < 0) {
                deltaWidth = mOriginalWidth;
            }
            else {
                int width = deltaCancelTextWidth;
                deltaWidth = (mOriginalWidth + width);
            }

            int newWidth = deltaWidth;
            int oldWidth = mOriginalWidth;

            mSearchView.setVisibility(View.VISIBLE);
            // Moves the view to x = 20 over one second while the ResizeAnimation, given newWidth,
            // runs for the same second in an accelerate-decelerate set.
            mSearchView.animate().x(20).setDuration(1000).start();

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            //Resize animation
            ResizeAnimation resizeAnimation = new ResizeAnimation(mSearchView, newWidth);
            resizeAnimation.setDuration(1000);
            animationSet.addAnimation(resizeAnimation);

            mSearchView.startAnimation(animationSet);
            mSearchView.requestFocusFromTouch();
        }
    }

    public void closeSearchMode() {
        // Restores the list view and icons, empties results and recenters the search view; the
        // query is cleared without submitting and focus is released so the keyboard can go.
        mOpenSearchText = false;

        final Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein_search_locality);

        mRecycleViewLocality.setVisibility(View.VISIBLE);
        mTextViewLocalityNotFound.setVisibility(View.GONE);
        mContainerSearchLocality.setVisibility(View.GONE);

        mImageViewClose.setVisibility(View.VISIBLE);
        mImageViewEdit.setVisibility(View.VISIBLE);

        mImageViewEdit.startAnimation(fadeInAnimation);
        mImageViewClose.startAnimation(fadeInAnimation);

        textViewCancelSearch.setAnimation(null);
        textViewCancelSearch.setVisibility(View.GONE);

        if (mRecycleViewSearchLocality!=null) {
            mRecycleViewSearchLocality.invalidate();
        }

        if (mRTIGeocoderPlaceItemListAdapter!=null) {
            mRTIGeocoderPlaceItemListAdapter.clear();
        }

        mSearchView.setVisibility(View.VISIBLE);

        // Uses the stored width when positive, otherwise 160 dp converted to pixels; the view is
        // then centered, e.g. a 1080 px display and width 400 give x = 540 - 200 = 340.
        int width = 0;
        if (mOriginalWidth>0) {
            width = mOriginalWidth;
        }
        else {
            width = (int) ScreenUtil.pxFromDp(this, 160);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;

        int x = (displayWidth/2) - (width/2);

        mSearchView.animate().x(x).setDuration(500).start();

        //Resize animation
        ResizeAnimation resizeAnimation = new ResizeAnimation(mSearchView, width);
        resizeAnimation.setDuration(500);
        mSearchView.startAnimation(resizeAnimation);

        mSearchView.setQuery("", false);
        mSearchView.setQueryHint(getString(R.string.placehodel_serch_locality));
        mSearchView.clearFocus();
    }

    public void addGeoLocality(final Locality geoLocality) {
        // Adapter and ShareData updates must run on the main thread; the same steps are posted
        // with runOnUiThread when called from another thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // Row 0 is the geolocation row; the geo locality goes to index 0 in ShareData and the
            // geolocation preference is turned on.
            mAdapterLocality.setActivatedGeolocalitation(true, geoLocality);
            try
            {
                mAdapterLocality.notifyItemChanged(0);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }

            ShareData.getInstance().addGeoLocality(0, geoLocality);
            MeteoUtil.setEnableGeolocalitation(getBaseContext(), true);
        }
        else {
            runOnUiThread( new Runnable() {
                public void run() {
                    mAdapterLocality.setActivatedGeolocalitation(true, geoLocality);
                    try
                    {
                        mAdapterLocality.notifyItemChanged(0);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }

                    ShareData.getInstance().addGeoLocality(0, geoLocality);
                    MeteoUtil.setEnableGeolocalitation(getBaseContext(), true);
                }
            });
        }
    }

    public void detectGeocoding() {
        // Only one detection runs at a time; the flag stays set until a geocoder callback, the
        // denial path below or onActivityResult clears it.
        if (mIsJustDetectGeocoding) {
            return;
        }

        mIsJustDetectGeocoding = true;

        if ( mAdapterLocality!=null) {
            // Shows the loading state on row 0 via the UI thread; exceptions from notifying are
            // dropped so detection still proceeds.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        mAdapterLocality.setLoadingLocalitation(true);
                        mAdapterLocality.notifyItemChanged(0);
                    } catch (Exception e) {
                    }
                }
            });
        }

        // Any earlier geocoder is stopped and replaced, and mIsGeolocalitation is reset, so only
        // the new one's first result is applied.
        if (mRTIGeocoder !=null) {
            mRTIGeocoder.stopUpdatingLocation();
            mRTIGeocoder =null;
        }

        mIsGeolocalitation=false;
        mRTIGeocoder = new RTIGeocoder(null, rtiGeocoderListener);

        try {
            boolean locationPermissionGranted = true;

            // Without fine-location permission no updates start. If a rationale should be shown
            // and the configured message is non-empty, a dialog explains it before requesting; an
            // empty message turns geolocation off instead; otherwise permission is requested
            // directly.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                locationPermissionGranted = false;
            }
            if (!locationPermissionGranted) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    String message = RTIConfig.configuration.get("app.location.permission.message").toString();
                    if (message.length() > 0) {
                        new AlertDialog.Builder(this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(message)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showPermissionDialog();
                                    }
                                })
                                .create().show();
                    }
                    else {
                        MeteoUtil.setEnableGeolocalitation(getBaseContext(), false);
                    }
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            LOCATION_REQUEST);
                }

                // When permission is missing the loading state and guard are reset at once,
                // because the outcome arrives later in onRequestPermissionsResult, which restarts
                // updates itself.
                mAdapterLocality.setLoadingLocalitation(false);
                mIsJustDetectGeocoding = false;
                mAdapterLocality.mActiveLocalitation = false;
            } else {
                // Results arrive asynchronously in rtiGeocoderListener.
                mRTIGeocoder.startUpdatingLocation();
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Called from the rationale dialog's OK button; the answer is delivered to
     * onRequestPermissionsResult under LOCATION_REQUEST.
     */
    public void showPermissionDialog() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_REQUEST);
    }

    /**
     * On a grant, row 0 shows loading and updates start; on a denial or an empty result,
     * geolocation is turned off and any running geocoder stopped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mAdapterLocality.setLoadingLocalitation(true);
                    mAdapterLocality.notifyItemChanged(0);
                    // The geocoder created by detectGeocoding is reused; a new one is created if
                    // this instance has none, for example after recreation.
                    if (mRTIGeocoder == null) {
                        mIsGeolocalitation = false;
                        mRTIGeocoder = new RTIGeocoder(null, rtiGeocoderListener);
                    }
                    mRTIGeocoder.startUpdatingLocation();

                } else {
                    MeteoUtil.setEnableGeolocalitation(getBaseContext(), false);
                    if (mRTIGeocoder !=null) {
                        mRTIGeocoder.stopUpdatingLocation();
                    }
                }
                return;
            }
        }
    }

    public void loadActualLocality() {
        // The list shown is a copy of ShareData's localities with a synthetic first row for
        // geolocation, whose id is the current geo locality's id or the literal localitation when
        // there is none.
        Locality geoLocality = ShareData.getInstance().getGeoLocality();
        Locality l           = new Locality();
        l.id                 = geoLocality != null ? geoLocality.id : "localitation";
        l.name               = getString(R.string.title_localitation);

        // Copied into a new ArrayList, so inserting the extra row does not alter ShareData's own
        // list.
        mLocalities = new ArrayList<Locality>(ShareData.getInstance().getLocalities());
        mLocalities.add(0, l);

        // A fresh drag-drop manager each call; onDestroy releases it.
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();

        mRecycleViewSearchLocality.invalidate();

        if (mAdapterLocality!=null) {
            mAdapterLocality.clear();
        }

        mRecycleViewSearchLocality.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Geolocation row starts active only when a geo locality exists, the preference is on and
        // the GPS provider is enabled; the non-short-circuit & evaluates the provider check every
        // time.
        boolean isLocalisationActive = geoLocality!=null & (MeteoUtil.isEnableGeolocalitation(this)
                & ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER));

        mAdapterLocality = new LocalityItemDraggableListAdapter(this, mLocalities, isLocalisationActive, false);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecycleViewLocality.setLayoutManager(mLinearLayoutManager);
        mRecycleViewLocality.setVisibility(View.VISIBLE);

        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapterLocality);

        final DefaultItemAnimator animator = new DefaultItemAnimator();

        // Change animations are turned off on this animator, but the RecyclerView is then given no
        // animator at all.
        animator.setSupportsChangeAnimations(false);

        mRecycleViewLocality.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        mRecycleViewLocality.setItemAnimator(null);

        // Attaching happens after setAdapter with the wrapped adapter, the order the drag-drop
        // manager needs.
        mRecyclerViewDragDropManager.attachRecyclerView(mRecycleViewLocality);

        mAdapterLocality.setLocalityItemListener(new LocalityItemListener() {
            @Override
            public void  onDeleteLocality(int position, Locality l) {
                // At least one followed locality must remain: with size 2 the item is removed and
                // unfollow analytics sent; with size 1 an alert is shown and nothing changes.
                Integer size = ShareData.getInstance().getLocalities().size();
                if (size>1) {
                    ShareData.getInstance().removeLocality(l);
                    mModifyLocalities = true;

                    if (mAdapterLocality!=null) {
                        mAdapterLocality.notifyDataSetChanged();
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("location", l.id);
                    RTIAnalytics.bigData("meteo.unfollow", params);
                    AnalyticsManager.evnClickLocationRemove(l.name);
                }
                else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SearchLocationActivity.this);
                    alert.setTitle(R.string.alert_title_remove_location);
                    alert.setMessage(R.string.alert_description_remove_location);
                    alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    alert.show();
                }
            }

            @Override
            public void onLocalitySelected(int position, Locality l) {
                if (l!=null) {
                    boolean activeAutocomplete = MeteoUtil.isEnableGeolocalitation(getApplicationContext());

                    // Records the tapped id and closes the screen, so closeDialog returns it as
                    // idLocality.
                    mIdLocalitySelect   = l.id;
                    mSelectedLocality   = true;

                    if (l.name!=null && l.name.equalsIgnoreCase(getString(R.string.title_localitation))) {
                        Locality geoLocality = ShareData.getInstance().findLocalityById(l.id);
                        if (geoLocality!=null) {
                            String name = geoLocality.name;
                        }
                    }
                    closeDialog();
                }
            }

            @Override
            public void onChangeLocality(int fromPosition, int toPosition) {
                // The adapter has already swapped rows; this callback notifies the view and
                // mirrors the move into ShareData.
                mAdapterLocality.notifyItemMoved(fromPosition, toPosition);
                mModifyLocalities=true;

                boolean activeAutocomplete = MeteoUtil.isEnableGeolocalitation(getApplicationContext());

                int to = toPosition;
                int from = fromPosition;

                if (activeAutocomplete) {
                    boolean enableGPS = ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
                }

                // Positions are shifted by one for the geolocation row at the top
                to = to - 1;
                // E.g. a drag from adapter row 3 to row 1 reorders ShareData from index 2 to index
                // 0.
                from = from - 1;


                mModifyLocalities=true;
                Log.d(TAG, "onChangeLocality ==> [" + from + "]  [" + to + "]");
                ShareData.getInstance().reorderLocality(from, to, false);

                AnalyticsManager.evnClickSearchLocationMove();
            }

            @Override
            public void onFollowLocality(Locality locality) {
                if (locality!=null) {
                    openFollowDialog(locality);
                }
            }

            @Override
            public void onSwitchGeoLocalitation(boolean value) {
                // Toggling on: if device location is off, LocationProviderManager is started with
                // this activity, and onActivityResult handles its REQUEST_LOCATION reply;
                // otherwise detection starts. Toggling off stops the geocoder, deactivates row 0,
                // removes the geo locality and clears the bad-location flag.
                final boolean activeAutocomplete = value;

                runOnUiThread( new Runnable() {
                    public void run() {
                        if (activeAutocomplete) {
                            if (!DeviceUtil.isLocationEnabled(getBaseContext())) {
                                LocationProviderManager locationProviderManager = new LocationProviderManager();
                                locationProviderManager.init(SearchLocationActivity.this, SearchLocationActivity.this);
                            }
                            else {
                                if (mAdapterLocality!=null) {
                                    detectGeocoding();
                                }
                            }
                        }
                        else {
                            MeteoUtil.setEnableGeolocalitation(getBaseContext(), false);
                            if (mRTIGeocoder !=null) {
                                mRTIGeocoder.stopUpdatingLocation();
                            }

                            try
                            {
                                mAdapterLocality.setActivatedGeolocalitation(false, null);
                                mAdapterLocality.notifyItemChanged(0);
                            } catch (Exception e) {
                                Log.d(TAG, e.toString());
                            }

                            ShareData.getInstance().removeGeoLocality();
                            MeteoUtil.setShowedBadLocation(getBaseContext(), false);
                        }

                        AnalyticsManager.evnSwitchGeolocation(activeAutocomplete);
                    }
                });
            }
        });
    }

    //  ***********************************************************************************
    /**
     * Override
     **/
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Inflates menu_main and returns true so the menu is shown.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView; searching already happens on each
        // text change.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs a search on every keystroke; returning false keeps the default handling.
        search(newText);

        return false;
    }

    public void search(String query) {
        // Queries of three or more characters, counted before trimming, search the local place
        // database; shorter or null queries just show the results list again without searching.
        if ((query!=null) && query.length()>2) {
            query = query.trim();

            List<RTIGeocoderPlace> itemsList = RTIGeocoderDB.defaultDB().searchPlacesByName(query);

            if (mRecycleViewSearchLocality!=null) {
                mRecycleViewSearchLocality.invalidate();
            }

            if (itemsList != null && !itemsList.isEmpty()) {
                // Each qualifying query builds a new adapter; a tapped place is mapped to a
                // Locality, added to ShareData only if not already followed, and search mode then
                // closes.
                mRTIGeocoderPlaceItemListAdapter = new RTIGeocoderPlaceItemListAdapter(this, itemsList);
                mRecycleViewSearchLocality.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                mRecycleViewSearchLocality.setAdapter(mRTIGeocoderPlaceItemListAdapter);

                mRTIGeocoderPlaceItemListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        RTIGeocoderPlace rtiGeocoderPlace = mRTIGeocoderPlaceItemListAdapter.getRTIGeocoderPlace(position);
                        if (rtiGeocoderPlace != null) {
                            Locality l = LocalityMapper.getLocalityFromRTIGeocoderPlace(rtiGeocoderPlace, false, false);
                            if (l!=null) {
                                ShareData shareData = ShareData.getInstance();

                                if (!shareData.existsLocality(l)) {
                                    // Adding to ShareData triggers onAddLocality on this activity,
                                    // which inserts the adapter row and fetches its forecast.
                                    shareData.addLocality(l, true);

                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("location", l.id);
                                    RTIAnalytics.bigData("meteo.follow", params);
                                }
                            }

                            closeSearchMode();
                        }
                    }
                });

                mRecycleViewSearchLocality.setVisibility(View.VISIBLE);
                mTextViewLocalityNotFound.setVisibility(View.GONE);
            }
            else {
                // An empty or null result hides the list and shows the not-found text.
                mRecycleViewSearchLocality.setVisibility(View.GONE);
                mTextViewLocalityNotFound.setVisibility(View.VISIBLE);
            }
        }
        else {
            mRecycleViewSearchLocality.setVisibility(View.VISIBLE);
            mTextViewLocalityNotFound.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key with no repeat closes modify mode if it is open, otherwise closes the
        // screen. Only the second branch returns true to consume the event; the first falls
        // through to the superclass.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (mOpenModifyMode) {
                closeModifyMode();
            }
            else {
                closeDialog();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            if (mOpenModifyMode) {
                closeModifyMode();
            }
            else {
                closeDialog();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; every item is reported as handled by returning true.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            closeDialog();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeDialog();
    }

    //  ***********************************************************************************
    @Override
    public void closeDialog() {
        // Extras are added only when set: changeLocation after edits and idLocality after a
        // selection. The result goes to the parent activity when there is one, then the screen
        // finishes and slides out to the right.
        Intent intent = new Intent();

        if (mModifyLocalities) {
            intent.putExtra("changeLocation", true);
        }

        if (mSelectedLocality) {
            intent.putExtra("idLocality", mIdLocalitySelect);
        }

        if (this.getParent() == null) {
            this.setResult(RESULT_OK, intent);
        } else {
            this.getParent().setResult(RESULT_OK, intent);
        }

        this.finish();
        this.overridePendingTransition(R.anim.no_animation, R.anim.slide_out_right);
    }

    private void showInputMethod(View view) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //  ***********************************************************************************
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Opens the keyboard for the view that gained focus; losing focus does nothing here.
        if (hasFocus) {
            showInputMethod(view);
        }
    }

    //  ***********************************************************************************
    @Override
    public void onChangeLocality(Locality locality, int fromPosition, int toPosition) {
        // ShareData positions exclude the geolocation row, so both are shifted by one; e.g. a move
        // from 0 to 2 removes adapter row 1 and inserts it at row 3.
        mAdapterLocality.addItem(toPosition+1, mAdapterLocality.removeItem(fromPosition+1));
        mAdapterLocality.notifyDataSetChanged();
    }

    @Override
    public void onChangeLocality(Locality locality) {

    }

    @Override
    public void onReorderLocalities() {

    }

    @Override
    public void onAddLocality(final Locality locality) {
        if (locality!=null) {
            // Inserted at order plus one to skip the geolocation row, then the forecast for the
            // new locality is fetched with a Volley GET.
            mAdapterLocality.addItem(locality.order+1, locality);

            mModifyLocalities = true;

            String forecastURL = MeteoUtil.getUrlForecastFromLocation(locality.id);
            MeteoApplication appiMoobyte = MeteoApplication.getSharediMoobyteApplication();

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, forecastURL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    // Stores a JSON object with Id, Nl and any data and metadata
                                    // from the response under locs with the locality id as name,
                                    // then reads today's forecast hour in the locality's timezone.
                                    JSONObject data = new JSONObject();
                                    data.put("Id", locality.id);
                                    data.put("Nl", locality.name);

                                    if (response.has("data")) {
                                        data.put("data", response.get("data"));
                                    }
                                    if (response.has("metadata")) {
                                        data.put("metadata", response.get("metadata"));
                                    }

                                    String jsonString = data.toString();

                                    if (jsonString != null && !jsonString.isEmpty()) {
                                        jsonString = data.toString();
                                        FileUtil.saveDataOnStorage(getBaseContext(), jsonString.getBytes(), "locs", locality.id, false);

                                        ForecastHour forecastHour = MeteoUtil.getTodayForecastHour(MeteoUtil.getLocationForecastFromJson(jsonString), locality.timezone);
                                        if (forecastHour!=null) {
                                            // Copies temperature, forecast code and current time
                                            // into the locality and into ShareData, then refreshes
                                            // the list; if no forecast hour is found nothing is
                                            // updated.
                                            int temp = forecastHour.temperature;
                                            locality.temp=temp;
                                            locality.codeForecast = forecastHour.codeForecast;
                                            locality.lastUpdate = new Date().getTime();

                                            ShareData.getInstance().updateDataForecastLocality(locality.id, locality.temp, locality.codeForecast, locality.lastUpdate);
                                            mAdapterLocality.notifyItemChanged(ShareData.getInstance().getLocalities().size()-1);

                                            mAdapterLocality.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }, new Response.ErrorListener() {
                // A failed request changes nothing; the row stays without temperature data.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            // The follow preference and event are recorded only for named localities, before the
            // request is queued.
            if (!TextUtils.isEmpty(locality.name)) {
                UserPreferenceUtil.saveBool(this, FOLLOW + locality.name, true);
                RTISdkFacebookManager.logEvent(locality, RTISdkFacebookManager.FOLLOW);
            }

            appiMoobyte.addToRequestQueue(request);
        }
    }

    @Override
    public void onRemoveLocality(Locality l) {
        // Clears the follow preference for this name and logs an unfollow event; nameless
        // localities are skipped.
        if (!TextUtils.isEmpty(l.name)) {
            UserPreferenceUtil.saveBool(this, FOLLOW + l.name, false);
            RTISdkFacebookManager.logEvent(l, RTISdkFacebookManager.UNFOLLOW);
        }
    }

    @Override
    public void onRemoveGeoLocality(Locality locality) {

    }

    @Override
    public void onAddGeoLocality(Locality locality) {
        // Keeps the geolocated entry at index 0 of the shared list, matching adapter row 0.
        ShareData.getInstance().moveGeolocalityToFirstPosition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from FollowActivity refreshes all rows, whatever the result code.
        if (requestCode == REQUEST_CODE_FOLLOW_LOCATION) {
            mAdapterLocality.notifyDataSetChanged();
        }
        else if (requestCode == LocationProviderManager.REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    boolean enabled = DeviceUtil.isLocationEnabled(this);
                    Log.d(TAG, "onActivityResult LOCATION_SETTINGS_REQUEST_CODE [" + enabled + "]");

                    // With location now on, the guard is cleared first so detectGeocoding is not
                    // skipped; with it still off, geolocation is disabled and the geo locality
                    // removed.
                    if (enabled) {
                        mIsJustDetectGeocoding = false;
                        detectGeocoding();
                    }
                    else {
                        MeteoUtil.setEnableGeolocalitation(getBaseContext(), false);
                        try {
                            mAdapterLocality.setActivatedGeolocalitation(false, null);
                            mAdapterLocality.notifyItemChanged(0);
                        } catch (Exception e) {
                            Log.d(TAG, e.toString());
                        }

                        ShareData.getInstance().removeGeoLocality();
                    }

                    try {
                        mAdapterLocality.notifyItemChanged(0);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }

                    break;
                }
                // A cancelled location dialog only deactivates row 0; the preference and ShareData
                // are left as they are.
                case Activity.RESULT_CANCELED:
                    mAdapterLocality.setActivatedGeolocalitation(false, null);
                    try {
                        mAdapterLocality.notifyItemChanged(0);
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops location updates, releases the drag-drop manager and removes both registrations
        // made in onCreate.
        if ( mRTIGeocoder!=null) {
            mRTIGeocoder.stopUpdatingLocation();
        }

        if (mRecyclerViewDragDropManager!=null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        unregisterReceiver(gpsReceiver);

        ShareData.getInstance().unregister(this);
    }

    //  ***********************************************************************************
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Acts only when location is now off: row 0 is deactivated and its redraw posted to
            // run after the current dispatch.
            if(intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                boolean enableGPS = DeviceUtil.isLocationEnabled(getBaseContext());
                if(enableGPS == false)
                {
                    if (mAdapterLocality!=null) {
                        mAdapterLocality.setActivatedGeolocalitation(false, null);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapterLocality.notifyItemChanged(0);
                            }
                        });
                    }
                }
            }
        }
    };


    //  ***********************************************************************************
    /**
     * Public Callback
     **/
    public final RTIGeocoderListener rtiGeocoderListener = new RTIGeocoderListener() {
        @Override
        public void onUpdateLocation(RTIGeocoderResult rtiGeocoderResult) {
        }

        @Override
        public void onUpdateBestLocationInTimeInterval(RTIGeocoderResult rtiGeocoderResult) {
            // Takes the first usable result of this detection: updates stop, and with Bad
            // precision the bestPlace replaces decoratedPlace and the locality is marked bad. The
            // geocoder reference and the guard are cleared in every case, ending the detection.
            if (mRTIGeocoder!=null) {
                mRTIGeocoder.stopUpdatingLocation();

                if (!mIsGeolocalitation && rtiGeocoderResult!=null && rtiGeocoderResult.decoratedPlace != null) {

                    Log.d("RTIGeocoder", "Localit\u00e0 " + rtiGeocoderResult.decoratedPlace.nNameLoc);

                    mIsGeolocalitation=true;

                    RTIGeocoderPlace rtiGeocoderPlace = rtiGeocoderResult.decoratedPlace;
                    boolean isBadLocation = false;

                    if (rtiGeocoderResult.precision == RTIGeocoderPrecision.Bad) {
                        rtiGeocoderPlace = rtiGeocoderResult.bestPlace;
                        isBadLocation=true;
                    }

                    if (rtiGeocoderPlace!=null) {
                        MeteoUtil.setShowedBadLocation(getBaseContext(), isBadLocation);

                        Locality localityFromRTIGeocoderPlace = LocalityMapper.getLocalityFromRTIGeocoderPlace(rtiGeocoderPlace, true, isBadLocation);

                        if (localityFromRTIGeocoderPlace!=null) {
                            addGeoLocality(localityFromRTIGeocoderPlace);
                        }
                    }
                }
            }

            mRTIGeocoder =null;
            mIsJustDetectGeocoding = false;
        }

        @Override
        public void  onBestLocationNotChangedInTimeInterval(RTIGeocoderResult rtiGeocoderResult) {
           // Same handling as the best-location callback, except that the geocoder and guard are
           // cleared only when both the geocoder and the result are non-null.
           Log.d(TAG, "onBestLocationNotChangedInTimeInterval ==> " + rtiGeocoderResult);

            if (mRTIGeocoder!=null && rtiGeocoderResult!=null) {
                mRTIGeocoder.stopUpdatingLocation();

                if (!mIsGeolocalitation && rtiGeocoderResult!=null && rtiGeocoderResult.decoratedPlace != null) {

                    Log.d("RTIGeocoder", "Localit\u00e0 " + rtiGeocoderResult.decoratedPlace.nNameLoc);

                    mIsGeolocalitation=true;

                    RTIGeocoderPlace rtiGeocoderPlace = rtiGeocoderResult.decoratedPlace;
                    boolean isBadLocation = false;

                    if (rtiGeocoderResult.precision == RTIGeocoderPrecision.Bad) {
                        rtiGeocoderPlace = rtiGeocoderResult.bestPlace;
                        isBadLocation=true;
                    }

                    if (rtiGeocoderPlace!=null) {
                        MeteoUtil.setShowedBadLocation(getBaseContext(), isBadLocation);

                        Locality localityFromRTIGeocoderPlace = LocalityMapper.getLocalityFromRTIGeocoderPlace(rtiGeocoderPlace, true, isBadLocation);

                        if (localityFromRTIGeocoderPlace!=null) {
                            addGeoLocality(localityFromRTIGeocoderPlace);
                        }
                    }
                }

                mRTIGeocoder =null;
                mIsJustDetectGeocoding = false;
            }
        }


        @Override
        public void onLocationServicesNotEnabled(String provider) {
            // Location services are off: updates stop and row 0 is deactivated; the geocoder and
            // guard are reset so a later toggle can start over.
            if (mRTIGeocoder !=null) {
                mIsGeolocalitation = false;
                mRTIGeocoder.stopUpdatingLocation();

                mAdapterLocality.setActivatedGeolocalitation(false, null);

                try {
                    mAdapterLocality.notifyItemChanged(0);
                }
                catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
            }

            mRTIGeocoder = null;
            mIsJustDetectGeocoding = false;
        }

        @Override
        public void onCantFindPreciseItalianLocation(RTIGeocoderResult rtiGeocoderResult) {
            // Logged only; the detection stays running and the guard remains set.
            Log.d(TAG, "onCantFindPreciseItalianLocation ==> " + rtiGeocoderResult);
        }

        @Override
        public void onCantFindLocationForCoordinate(double latitude, double longitude) {
            Log.d(TAG, "onCantFindLocationForCoordinate");
        }

        @Override
        public void onLocationManagerStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "onLocationManagerStatusChanged");
        }

        @Override
        public void onLocationManagerProviderEnabled(String provider) {
            Log.d(TAG, "onLocationManagerProviderEnabled ==> " + provider);
        }

        @Override
        public void onLocationManagerProviderDisabled(String provider) {
            // Deactivates row 0 when a provider turns off, without stopping the geocoder or
            // clearing the guard.
            Log.d(TAG, "onLocationManagerProviderDisabled ==> " + provider);

            try {
                mAdapterLocality.setActivatedGeolocalitation(false, null);
                mAdapterLocality.notifyItemChanged(0);
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
    };

}
