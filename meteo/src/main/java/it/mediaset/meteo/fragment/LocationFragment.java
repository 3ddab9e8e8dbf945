/*
 * Shows the weather page for one locality inside a ViewPager and keeps its header, list,
 * backgrounds and analytics in step with the data. The locality comes from the arguments and the
 * ShareData singleton. Its forecast is read from a stored file or downloaded with Volley, then
 * split into today, tomorrow, the following days and the current hourly slot, and handed to
 * ForecastFragmentAdapter. Once today's forecast exists, two theme requests run side by side, and
 * the flags in mFlagDownlaodTheme hold back verifyThemeToPaint until both have answered. The
 * chosen theme sets the sharp background and its blurred copy, which the scroll listener
 * cross-fades while reporting each list section once. App links, sharing, following and searching
 * all start from the same shared state.
 */
package it.mediaset.meteo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.geocoder.RTIGeocoder;
import it.mediaset.archetype.geocoder.RTIGeocoderDB;
import it.mediaset.archetype.geocoder.RTIGeocoderListener;
import it.mediaset.archetype.geocoder.RTIGeocoderPlace;
import it.mediaset.archetype.geocoder.RTIGeocoderPrecision;
import it.mediaset.archetype.geocoder.RTIGeocoderResult;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.archetype.rtiwebview.share.SocialItem;
import it.mediaset.archetype.rtiwebview.share.SocialListViewAdapter;
import it.mediaset.meteo.FollowActivity;
import it.mediaset.meteo.MainActivity;
import it.mediaset.meteo.R;
import it.mediaset.meteo.SearchLocationActivity;
import it.mediaset.meteo.adapter.ForecastFragmentAdapter;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.fragment.dialog.ActionFragmentDialog;
import it.mediaset.meteo.listener.ActionDialogListener;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.listener.LocationFragmentListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.LocalityMapper;
import it.mediaset.meteo.model.entity.EditorialWord;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.model.entity.News;
import it.mediaset.meteo.model.entity.NewsList;
import it.mediaset.meteo.model.entity.ThemeResponse;
import it.mediaset.meteo.model.entity.Video;
import it.mediaset.meteo.model.entity.VideoList;
import it.mediaset.meteo.model.entity.sharelink.ShareLinkResponse;
import it.mediaset.meteo.request.MeteoJsonObjectRequest;
import it.mediaset.meteo.request.MeteoThemeJsonObjectRequest;
import it.mediaset.meteo.request.ShareLinkJsonRequest;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.ImageUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.util.NetworkUtil;
import it.mediaset.meteo.util.ShareLinkUtil;
import it.mediaset.meteo.util.UserPreferenceUtil;
import it.mediaset.meteo.view.CustomTextView;
import it.mediaset.meteo.view.PullToResfresh;
import it.mediaset.meteo.view.PullToResfreshListener;
import it.mediaset.meteo.view.viewholder.ViewNews;
import it.mediaset.meteo.view.viewholder.ViewNextDaysForecast;
import it.mediaset.meteo.view.viewholder.ViewVideo;
import it.mediaset.rtisdk.modules.appindex.FirebaseAppIndexManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets pull-to-refresh callbacks from PullToResfresh through PullToResfreshListener. It also
 * listens to the default SharedPreferences, registering in onStart and onResume and unregistering
 * in onDestroy, so theme or setting changes reach the list while the page exists.
 */
public class LocationFragment extends Fragment implements PullToResfreshListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "LocationFragment";
    /**
     * Milliseconds (20 seconds) that tryFollowAppLink waits before forcing followAppLink, even if
     * the data or the theme background never arrives.
     */
    private static final long LOADING_TIMEOUT = 20000;
    /**
     * Blur radius passed to ImageUtil.fastblur for the background and to saveImageBlurFromView for
     * the snapshots given to search and detail screens.
     */
    private static final int BLUR_PX = 10;
    /**
     * Request code shared by the search and follow screens. Both are started with the host
     * activity's startActivityForResult, so their results go to the activity's onActivityResult
     * rather than this fragment's.
     */
    private static final int REQUEST_CODE_SELECT_LOCATION = 1001;

    /**
     * Section indices returned by getCurrentVisiblePage. PAGEOFFSET (-1) means no section is
     * counted. The others index isNotifyScrollAnalitycs and are reported to analytics as index +
     * 1.
     */
    private static final int PAGEOFFSET = -1, PAGEONE = 0, PAGETHREE = 2, PAGEFOUR = 3, PAGEFIVE = 4;

    private RelativeLayout mContainerForecast = null;
    private FrameLayout mContainerShareForecast = null;
    private PullToResfresh mPullToResfresh = null;
    private CustomTextView mTextViewTimeToolbar = null, mTextViewTitleToolbar = null;
    private ImageView mImageViewLocationTitle = null;
    private ImageButton mImageButtonMenu = null, mImageButtonLocality = null;
    @SuppressWarnings("FieldCanBeLocal")
    private Locality mLocality = null;

    private ImageView mImgBackground = null, mImgBackgroundBlur = null, mImgbackgroundVignette = null;
    private ForecastFragmentAdapter mForecastFragmentAdapter = null;
    private RecyclerView mRecycleViewForecast = null;
    private Location mLocation = null;
    /**
     * Keyed by the forecast's yyyyMMdd date string. That format sorts in date order as text, so
     * the TreeMap keeps days in chronological order, and followAppLink looks days up by the same
     * string.
     */
    private TreeMap<String, Forecast> mForecasts = null;
    private Dialog mDialogSocial = null;
    /**
     * mJustStarted stays false until the first onResume after the view is created, which is what
     * triggers the full load. mJustRefresh blocks a second refresh while one is running.
     */
    private boolean mJustStarted = false, mJustRefresh = false;
    /**
     * The theme returned by the theme service, the one returned by the native-ad service, and the
     * one verifyThemeToPaint chose to display.
     */
    private ThemeResponse mThemeResponseThemErogator = null, mThemeResponseNativeADV = null, mThemeResponseShowed = null;
    /**
     * The in-flight requests are kept so that starting a new load of the same kind cancels the
     * previous one first.
     */
    private MeteoJsonObjectRequest mForecastJsonRequest = null, mNewsJsonRequest = null, mVideoJsonRequest = null;
    private MeteoThemeJsonObjectRequest mThemeForecastJsonRequest = null, mThemeNativeADVJsonRequest = null;
    private int mIndexPosition = 0;
    /**
     * Accumulated vertical scroll offset copied from the scroll listener, saved under "scrollY"
     * and returned by getYScroll.
     */
    private float mScrollY = 0;
    /**
     * Set when the theme service answers with a theme. It makes paintTheme pick a fresh background
     * even if themeUrl is already filled, and lets onResume compare the stored theme with the
     * selected one.
     */
    private boolean mRefreshTheme = false;
    private String mPathBackground = "";
    private RTIGeocoder mRTIGeocoder = null;
    /**
     * Index 0 becomes true when the theme-service request has finished, index 1 when the native-ad
     * request has finished, on success, failure or skip alike. verifyThemeToPaint chooses a theme
     * only when both are true.
     */
    private boolean[] mFlagDownlaodTheme = new boolean[] {false, false};
    private boolean mIsVisibleToUser = false;
    private Forecast mForecastToday = null, mForecastNextDay = null;
    private ForecastHour mForecastHourToday = null, mForecastHourNextDay = null;
    private List<Forecast> mForecastNextDays = null;
    private List<ForecastHour> mForecastHoursToday = null, mForecastHoursNextDay = null;
    /**
     * While mNoData is true the scroll listener pins the list to the top. The two tracking flags
     * make each kind of tracking pixel fire at most once per forecast load, and loadDataLocation
     * clears them.
     */
    private boolean mNoData = true, mJustNotifiyTrkPx = false, mJustNotifiyTrkADVPx = false;
    /**
     * mLazyLoadedBlur stops lazyLoadBlur from blurring the same background twice. mIsLoadADV marks
     * that the ad row at adapter position 1 has been loaded for this load.
     */
    private boolean mLazyLoadedBlur = false, mIsLoadADV = false;
    /**
     * One flag per section index 0 to 4, so that each section is reported once per visible period.
     * They are reset on pause, on refresh and when the page is hidden.
     */
    private boolean[] isNotifyScrollAnalitycs = new boolean[] {false, false, false, false, false};
    /**
     * Display height minus the status bar. The all-hours screen uses it to size its header.
     */
    private int mHeightPixels = 0;
    private ViewPager mViewPager = null;
    private FirebaseAppIndexManager fbim;

    @SuppressWarnings("FieldCanBeLocal")
    private CallbackManager mCallbackManager = null;

    private LocationFragmentListener mLocationFragmentListener = null;
    private boolean mIsLoadedThemeBackground = false;
    /**
     * The pending app-link state. The wait flag is set by tryFollowAppLink, then either mShowDays
     * or a target date with an optional hour, all cleared by followAppLink.
     */
    private boolean mWaitingToOpenApplink = false;
    private String mDateToScroll = null;
    private boolean mShowDays = false;
    private Integer mHourToScroll = null;
    /**
     * A bitmap and its URI preloaded with Picasso in paintTheme from the theme service's
     * background. shareOnSocial prefers them for the share card.
     */
    private Bitmap shareLinkBackground = null;
    private String uriShareLinkBackground = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        fbim = new FirebaseAppIndexManager();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes the toolbar clock on every visibility change, before the new visibility is
        // stored.
        paintTimeLocation();

        mIsVisibleToUser = isVisibleToUser;

        // Tracking pixels and section analytics are only sent while the page is visible, so the
        // ones skipped while it was off-screen are sent here when the pager shows it.
        if (mIsVisibleToUser) {
            notifyTrkPx();
            notifyTrkPxADV();
            notifyScrollHomePageAnalitycs();
            if((mForecastFragmentAdapter!=null)){
                mForecastFragmentAdapter.updateUserVisible(mIsVisibleToUser);
                // Posting defers the full rebind until the RecyclerView's current layout or scroll
                // pass is over.
                mRecycleViewForecast.post(new Runnable() {
                    @Override
                    public void run() {
                        mForecastFragmentAdapter.notifyDataSetChanged();
                    }
                });
            }
            // Shows the bad-location popup each time a geolocated locality marked as imprecise
            // becomes visible, if MeteoUtil.isShowBadLocation allows it.
            if (mLocality != null && mLocality.isBadLocality && MeteoUtil.isShowBadLocation(getActivity()))
                MeteoUtil.showPopupBadLocation(getActivity());
        }
        else {
            // Hidden pages forget which sections were reported, so returning to the page reports
            // them again.
            isNotifyScrollAnalitycs = new boolean[] {false, false, false, false, false};
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            Log.d(TAG, "###> mScrollY onViewStateRestored onSaveInstanceState [" + mScrollY + "]");
            outState.putFloat("scrollY", mScrollY);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments "localityId", "isGeolocation" and "position". For a geolocation page
        // the shared geo locality is used and the id is ignored.
        Bundle bundle = getArguments();
        if (bundle != null){
            String idLocality = bundle.getString("localityId");
            boolean isGeoLocation = bundle.getBoolean("isGeolocation", false);

            if (isGeoLocation)
                mLocality = ShareData.getInstance().getGeoLocality();
            else
                mLocality = ShareData.getInstance().findLocalityById(idLocality);

            mIndexPosition = bundle.getInt("position");
        }

        // The fragment object can outlive its view, so each new view starts from an empty forecast
        // map.
        if (mForecasts != null) {
            mForecasts.clear();
            mForecasts = null;
        }

        mForecasts = new TreeMap<>();

        View rootView = inflater.inflate(R.layout.fragment_forecast_location, container, false);

        if (rootView != null) {
            // The container is cast to ViewPager, so this fragment must be placed directly in a
            // ViewPager. stopViewPagerScrolling uses the stored pager.
            mViewPager = (ViewPager)container;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            mContainerForecast = (RelativeLayout) rootView.findViewById(R.id.containerForecast);
            mImgBackground = (ImageView)rootView.findViewById(R.id.imageForecastBackground);
            mImgBackgroundBlur = (ImageView)rootView.findViewById(R.id.imageForecastBackgroundBlur);
            mImgbackgroundVignette = (ImageView)rootView.findViewById(R.id.imageViewBackgrounVignette);

            // The host must be MainActivity, which supplies the status-bar height and, elsewhere,
            // menus, dialogs and fragment navigation.
            int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();
            Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            mTextViewTimeToolbar = (CustomTextView)mToolbar.findViewById(R.id.toolbar_time);
            mTextViewTitleToolbar = (CustomTextView)mToolbar.findViewById(R.id.toolbar_title);
            mImageViewLocationTitle = (ImageView)mToolbar.findViewById(R.id.imageViewLocalitationTitle);
            mImageButtonMenu = (ImageButton)mToolbar.findViewById(R.id.toolbar_menu);
            mImageButtonLocality = (ImageButton)mToolbar.findViewById(R.id.toolbar_location);
            mImageViewLocationTitle.setVisibility(View.GONE);

            mPullToResfresh = (PullToResfresh)rootView.findViewById(R.id.pullToResfresh);
            mPullToResfresh.setOnRefreshListener(this);
            mPullToResfresh.onAttachedToWindow();

            mRecycleViewForecast = (RecyclerView)rootView.findViewById(R.id.recycleViewForecast);

            // From KitKat on, the toolbar is padded down by the status-bar height and the list's
            // top padding adds the same amount, so the first row starts below both. Older versions
            // offset the list only by the toolbar height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mToolbar.setPadding(0, statusBarHeight, 0, 0);
                mRecycleViewForecast.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toolbar_height) + statusBarHeight, 0, 0);
            }
            else {
                mToolbar.setPadding(0, 0, 0, 0);
                mRecycleViewForecast.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toolbar_height), 0, 0);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The adapter gets mOnClickShare for its share buttons and
            // mForecastFragmentAdapterListener for navigation, swipe and detail callbacks.
            mForecastFragmentAdapter = new ForecastFragmentAdapter(getActivity(), mLocality, mOnClickShare);
            mForecastFragmentAdapter.setForecastFragmentAdapterListener(mForecastFragmentAdapterListener);
            mRecycleViewForecast.setLayoutManager(linearLayoutManager);
            mRecycleViewForecast.setAdapter(mForecastFragmentAdapter);
            mRecycleViewForecast.addOnScrollListener(onScrollListener);
            // Clearing mJustStarted makes the next onResume do the full forecast, news and video
            // load for this new view.
            mJustStarted = false;
            mJustNotifiyTrkPx = false;
            mJustNotifiyTrkADVPx = false;

            mHeightPixels = dm.heightPixels;
            // Example: a 1920 px tall display with a 72 px status bar gives mHeightPixels = 1848.
            mHeightPixels -= ((MainActivity) getActivity()).getStatusBarHeight();

            mImageButtonMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof MainActivity)
                        ((MainActivity)activity).openMenu();
                }
            });

            mImageButtonLocality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled so repeated taps cannot open the search screen twice. onResume
                    // enables it again.
                    mImageButtonLocality.setEnabled(false);
                    if (mLocality != null)
                        openSearchDialog(mLocality.id);
                }
            });

            mTextViewTimeToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecycleViewForecast != null)
                        mRecycleViewForecast.smoothScrollToPosition(0);
                }
            });

            mTextViewTitleToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecycleViewForecast != null)
                        mRecycleViewForecast.smoothScrollToPosition(0);
                }
            });

            paintLocation();
            // Starts from the bundled background and tags the view with its drawable URI.
            // themeBackgroundIsSet compares against that tag, so it stays false until a theme
            // image has loaded.
            mImgBackground.setImageResource(R.drawable.background);
            mImgBackgroundBlur.setImageResource(R.drawable.background_blur);
            mImgBackground.setTag("drawable://" + R.drawable.background);
            mIsLoadADV = false;

            // Reuses the last theme background path this fragment painted, or the bundled drawable
            // URI. It is painted only if Universal Image Loader's disk cache already holds the
            // file.
            mPathBackground = (mPathBackground != null && !mPathBackground.isEmpty()) ? mPathBackground: "drawable://" + R.drawable.background;
            File fileOnCache = ImageLoader.getInstance().getDiskCache().get(mPathBackground);
            if (fileOnCache != null && fileOnCache.exists())
                paintBackground(mPathBackground, false);

            if (mForecastFragmentAdapter != null)
                mForecastFragmentAdapter.clearData();

            if (mLocality != null && mIsVisibleToUser && mLocality.isBadLocality && MeteoUtil.isShowBadLocation(getActivity())) {
                MeteoUtil.showPopupBadLocation(getActivity());
            }
            mForecastFragmentAdapter.paintEmptyData();
            // The new view starts unscrolled. The blur cross-fade state is not carried over from
            // the old view.
            mScrollY = 0;
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is removed in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the disable done by the locality button's click handler once the search screen
        // returns.
        mImageButtonLocality.setEnabled(true);
        MainActivity activity = ((MainActivity)getActivity());

        // First resume after view creation: the forecast comes from the stored file "locs/<id>"
        // when present, otherwise from the network. News and video are always downloaded.
        if (!mJustStarted) {
            if (mLocality != null && mLocality.id != null) {
                if (FileUtil.existsFileOnStorage(activity, "locs", mLocality.id + ""))
                    loadDataLocationFromFile();
                else
                    loadDataLocation();

                loadNewsData();
                loadVideoData();
            }
        }
        else {
            // On later resumes, themes are reloaded only after a theme-service answer, when the
            // theme stored for this locality has a different id from the user's selected theme and
            // today's forecast exists.
            if (mRefreshTheme) {
                String nameTheme = MeteoUtil.getActualThemeId(getActivity());
                mThemeResponseThemErogator = ShareData.getInstance().getThemeResponse(mLocality);
                if ((mThemeResponseThemErogator != null && !mThemeResponseThemErogator.themeId.equalsIgnoreCase(nameTheme)) &&
                        mForecastToday != null) {
                    loadThemes();
                }

            }

        }

        mJustStarted = true;
        paintTimeLocation();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.registerOnSharedPreferenceChangeListener(this);

        notifyScrollHomePageAnalitycs();

        // Shows the progress dialog again if an app link is still waiting for data after the
        // activity was paused.
        if(mWaitingToOpenApplink && activity != null)
            activity.showProgressDialog();
    }

    /**
     * Called from outside when the host comes back. Offline, or with a refresh already running, it
     * shows the no-connection popup. Otherwise it starts the pull-to-refresh animation and reloads
     * only the forecast.
     */
    public void onRestart() {
        if (mJustStarted) {
            if (!NetworkUtil.hasInternetConnection(getActivity()) || mJustRefresh)
                paintErrorRetrieveData(false);
            else if (mPullToResfresh != null) {
                mJustRefresh = true;
                mPullToResfresh.setUpdateText("In Aggiornamento");
                mPullToResfresh.startRefresh();
                loadDataLocation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running location updates so GPS is not left on in the background.
        if (mRTIGeocoder != null)
            mRTIGeocoder.stopUpdatingLocation();
        mJustRefresh = false;
        // Resetting the section flags makes the next visible period report them again.
        isNotifyScrollAnalitycs = new boolean[] {false, false, false, false, false};
    }

    @Override
    public void onStop() {
        // Ends the app-indexing session started by the news, video and first-section
        // registrations.
        fbim.onStopActivity();
        super.onStop();
        if (mRTIGeocoder != null)
            mRTIGeocoder.stopUpdatingLocation();

        if (mPullToResfresh != null)
            mPullToResfresh.stopRefresh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases everything tied to this page: the listener, themes, forecast lists, scroll
        // listener, bitmaps in the image views and the preference listener, so a recreated view
        // loads from scratch.
        mLocationFragmentListener = null;
        mThemeResponseNativeADV = null;
        mThemeResponseThemErogator = null;
        mThemeResponseShowed = null;
        mForecastToday = null;
        mForecastHourToday = null;
        mForecastNextDay = null;
        mForecastHourNextDay = null;
        if (mForecastNextDays != null)
            mForecastNextDays.clear();
        if (mForecastHoursToday != null)
            mForecastHoursToday.clear();
        if (mForecastHoursNextDay != null)
            mForecastHoursNextDay.clear();

        if (mRecycleViewForecast != null){
            mRecycleViewForecast.removeOnScrollListener(onScrollListener);
            mRecycleViewForecast.removeAllViews();
            mRecycleViewForecast.invalidate();
        }

        if (mImgBackgroundBlur != null){
            mImgBackgroundBlur.setImageDrawable(null);
            mImgBackgroundBlur.setImageBitmap(null);
        }

        if (mImgBackground != null) {
            mImgBackground.setImageDrawable(null);
            mImgBackground.setImageBitmap(null);
        }
        mLazyLoadedBlur = false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);

        if (mLocation != null) {
            if (mLocation.listForecast != null)
                mLocation.listForecast.clear();
            mLocation.listForecast = null;
        }

        mLocation = null;
        if (mForecasts != null) {
            mForecasts.clear();
            mForecasts = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the menu, so this page shows an empty options menu.
        menu.clear();
    }

    /**
     * Loads pathBackground into the sharp background view with Universal Image Loader. It caches
     * on disk only, scales exactly, and fades in for 500 ms when animated. On success the view is
     * tagged with the path and the blur is rebuilt from the cached file. The Handler is created on
     * the calling thread, so call this from the main thread.
     */
    public void paintBackground(final String pathBackground, boolean animated) {
        final DisplayImageOptions optionsUIL = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(animated ? new FadeInBitmapDisplayer(500) : new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();

        ImageLoader.getInstance().displayImage(pathBackground, mImgBackground, optionsUIL, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failures are ignored. The view keeps its previous image, tag and blur.
                failReason.getCause();
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mImgBackground.setTag(pathBackground);
                // Clearing the flag lets lazyLoadBlur run again for the newly loaded image.
                mLazyLoadedBlur = false;
                lazyLoadBlur();
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Blurs whatever image the background view's tag names, once per background. paintBackground
     * and paintTheme reset mLazyLoadedBlur to allow the next one.
     */
    public void lazyLoadBlur() {
        if (mImgBackground == null)
            return;

        if (!mLazyLoadedBlur) {
            Object urlImage = mImgBackground.getTag();
            if (urlImage != null) {
                String imageSaved = urlImage.toString();
                mLazyLoadedBlur = true;
                Log.d(TAG, "###### mLazyLoadedBlur " + (mLocality != null ? mLocality.name : "NONE"));
                Log.d(TAG, "###### paintBackgroundBlur " + imageSaved);
                paintBackgroundBlur(imageSaved);
            }
        }
    }

    /**
     * Builds the blurred background on a new thread. It reads the file cached for imageSave,
     * decodes it at most 1280x720, and reuses a blur held in the memory cache under
     * "<imageSave>_blur". Otherwise it scales, blurs with BLUR_PX and caches the result. Without a
     * cached file nothing is painted.
     */
    public void paintBackgroundBlur(final String imageSave) {
        if (imageSave != null) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File imgBackground = ImageLoader.getInstance().getDiskCache().get(imageSave);
                        Bitmap image = null;
                        if (imgBackground != null && imgBackground.exists())
                            image = ImageUtil.loadBitmap(imgBackground.getPath(), 1280, 720);

                        if (image != null) {
                            String cacheKey = imageSave + "_blur";
                            Bitmap blurImage = ImageLoader.getInstance().getMemoryCache().get(cacheKey);
                            Log.d(TAG, "@@@@@@@@ LOADING BITMAP FROM CACHE " + blurImage);
                            if (blurImage == null) {
                                Log.d(TAG, "@@@@@@@@  CREATE BITMAP BLUR ");
                                Bitmap bmpScale = ImageUtil.scaleBitmap(image);
                                blurImage = ImageUtil.fastblur(bmpScale, BLUR_PX, false);
                                try {
                                    ImageLoader.getInstance().getMemoryCache().put(cacheKey, blurImage);
                                    // Only the scaled intermediate is recycled. The blurred bitmap
                                    // stays alive because the memory cache and the image view both
                                    // use it.
                                    if (!bmpScale.isRecycled())
                                        bmpScale.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (blurImage != null) {
                                paintBitmapImageBlur(blurImage);
                            }

                        }
                    }
                }).start();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must touch views on the main thread, so it runs directly when already there and otherwise
     * posts through runOnUiThread. Setting mIsLoadedThemeBackground satisfies one of the
     * conditions tryFollowAppLink waits for, and a pending date or days link is opened right away.
     */
    private void paintBitmapImageBlur(final Bitmap blurImage) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (blurImage != null)
                mImgBackgroundBlur.setImageBitmap(blurImage);
            mIsLoadedThemeBackground = true;
            if (mWaitingToOpenApplink && (mDateToScroll != null || mShowDays))
                followAppLink();
        }
        else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blurImage != null)
                            mImgBackgroundBlur.setImageBitmap(blurImage);
                        mIsLoadedThemeBackground = true;
                        if (mWaitingToOpenApplink && (mDateToScroll != null || mShowDays))
                            followAppLink();
                    }
                });
            }
        }
        // Records the blur for this locality in ShareData. This runs on the calling thread, which
        // is the worker thread when called from paintBackgroundBlur.
        ShareData.getInstance().setUriBlur(getIdLocality(), blurImage);
    }

    public void loadDataLocationFromFile() {
        // Without a usable locality id there is no file name, so nothing is loaded.
        if (mLocality == null || mLocality.id == null || mLocality.id.trim().isEmpty())
            return;


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reading and parsing run off the main thread. Painting is sent back through
                // runOnUiThread, and is skipped if the fragment is detached by then.
                byte[] jsonBytes = FileUtil.loadDataFromStorage(getActivity(), "locs", mLocality.id);
                if (jsonBytes != null && jsonBytes.length > 0) {
                    // Decoded with the platform default charset.
                    String jsonForecast = new String(jsonBytes);
                    mLocation = MeteoUtil.getLocationForecastFromJson(jsonForecast);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mLocation != null) {
                                    Log.d(TAG, "@@@@@@@  FROM FILE");
                                    paintData(mLocation);
                                }
                                else {
                                    // A file that exists but does not parse shows the error state
                                    // without the popup, and no network retry follows.
                                    paintErrorRetrieveData(true);
                                    if (mPullToResfresh != null)
                                        mPullToResfresh.stopRefresh();
                                }
                            }
                        });
                    }
                }
                else {
                    // An empty or unreadable file falls back to the network request, started from
                    // this worker thread.
                    loadDataLocation();
                }
            }
        }).start();

    }

    public void loadDataLocation() {
        if (mLocality != null && mLocality.id != null && !mLocality.id.trim().isEmpty()){
            // A new forecast load starts a new theme round and allows both kinds of tracking pixel
            // and the ad row to fire again.
            mFlagDownlaodTheme[0] = false;
            mFlagDownlaodTheme[1] = false;
            mJustNotifiyTrkPx = false;
            mJustNotifiyTrkADVPx = false;
            mIsLoadADV = false;
            loadForecastFromIdCity(mLocality.id);
        }
        else {
            // With no locality id there is nothing to load. The refresh spinner is stopped after
            // one second and the refresh guard is cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToResfresh != null)
                        mPullToResfresh.stopRefresh();
                    mJustRefresh = false;
                }
            }, 1000);
        }
    }

    /**
     * Downloads the forecast for cityId and paints it. Any request still in flight is cancelled
     * first. A null response shows the no-data state, and errors or parse failures show the error
     * state without a popup.
     */
    public void loadForecastFromIdCity(String cityId) {
        String url = MeteoUtil.getUrlForecastFromLocation(cityId);
        MeteoApplication meteoApplication = MeteoApplication.getSharediMoobyteApplication();

        if (mForecastJsonRequest != null) {
            mForecastJsonRequest.cancel();
            mForecastJsonRequest = null;
        }

        mForecastJsonRequest = new MeteoJsonObjectRequest(Request.Method.GET, url, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            Log.d(TAG, "@@@@@@@  MeteoJsonObjectRequest");
                            // Wraps the response with the locality's id ("Id") and name ("Nl")
                            // next to the "data" and "metadata" parts, so
                            // getLocationForecastFromJson receives id, name and payload together.
                            JSONObject jsonForecast = new JSONObject();
                            jsonForecast.put("Id", mLocality.id);
                            jsonForecast.put("Nl", mLocality.name);
                            if (response.has("data"))
                                jsonForecast.put("data", response.get("data"));
                            if (response.has("metadata"))
                                jsonForecast.put("metadata", response.get("metadata"));

                            Location location = MeteoUtil.getLocationForecastFromJson(jsonForecast.toString());

                            mLocation = location;
                            paintData(mLocation);

                            mForecastJsonRequest = null;
                        } catch (Exception e) {
                            if (mPullToResfresh != null)
                                mPullToResfresh.stopRefresh();
                            paintErrorRetrieveData(true);
                            e.printStackTrace();
                        }
                    } else {
                        paintNoData();
                        if (mPullToResfresh != null)
                            mPullToResfresh.stopRefresh();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mPullToResfresh != null)
                        mPullToResfresh.stopRefresh();
                    paintErrorRetrieveData(true);
                }
            });

        meteoApplication.addToRequestQueue(mForecastJsonRequest);
    }

    /**
     * For a geolocated locality with geolocation enabled in the app and the GPS provider on, it
     * first gets a fresh fix, which may switch the locality, and then loads. Every other case
     * loads the current locality directly.
     */
    public void reloadDataLocation() {
        if (mLocality != null && mLocality.id != null && !mLocality.id.trim().isEmpty() && mLocality.isGeoLocation) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean isLocalityPermited = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (MeteoUtil.isEnableGeolocalitation(getActivity()) && isLocalityPermited)
                detectGeocoding();
            else
                loadDataLocation();

        }
        else {
            loadDataLocation();
        }
    }

    public void detectGeocoding() {
        // Only three callbacks act: services disabled, best location found, and best location
        // unchanged. Each stops the updates and then loads the forecast. The remaining callbacks
        // do nothing.
        RTIGeocoderListener rtiGeocoderListener = new RTIGeocoderListener() {

            @Override
            public void onLocationManagerProviderEnabled(String provider) {

            }

            @Override
            public void onLocationServicesNotEnabled(String provider) {
                if (mRTIGeocoder != null)
                    mRTIGeocoder.stopUpdatingLocation();

                loadDataLocation();
            }

            @Override
            public void onLocationManagerProviderDisabled(String provider) {

            }

            @Override
            public void onLocationManagerStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onUpdateLocation(final RTIGeocoderResult rtiGeocoderResult) {

            }

            @Override
            public void onUpdateBestLocationInTimeInterval(RTIGeocoderResult rtiGeocoderResult) {
                if (mRTIGeocoder != null)
                    mRTIGeocoder.stopUpdatingLocation();

                if (rtiGeocoderResult != null && rtiGeocoderResult.decoratedPlace != null) {
                    RTIGeocoderPlace decoratedPlace = rtiGeocoderResult.decoratedPlace;
                    boolean isBadLocation = false;

                    // With Bad precision, bestPlace replaces decoratedPlace and the locality is
                    // marked as bad, which triggers the bad-location popup.
                    if (rtiGeocoderResult.precision == RTIGeocoderPrecision.Bad) {
                        isBadLocation = true;
                        decoratedPlace = rtiGeocoderResult.bestPlace;
                    }

                    if (decoratedPlace != null) {
                        Log.d(TAG, "onUpdateLocation decoratedPlace ==> " + decoratedPlace.toString());
                        Locality locality = LocalityMapper.getLocalityFromRTIGeocoderPlace(decoratedPlace, true, isBadLocation);
                        // Compares ids ignoring case. The same place keeps the current locality
                        // object, while a different one replaces the shared geo locality and this
                        // page's locality.
                        if (locality != null && !locality.id.equalsIgnoreCase(mLocality.id)) {
                            ShareData.getInstance().updateGeoLocality(locality);
                            mLocality = locality;
                            if (isBadLocation)
                                MeteoUtil.showPopupBadLocation(getActivity());
                        }
                    }
                }
                // Callbacks may arrive off the main thread, so the title and the load are posted
                // to the UI thread. They are skipped if the fragment is detached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            paintLocation();
                            loadDataLocation();
                        }
                    });
                }
            }

            @Override
            public void onBestLocationNotChangedInTimeInterval(RTIGeocoderResult rtiGeocoderResult) {
                if (mRTIGeocoder != null)
                    mRTIGeocoder.stopUpdatingLocation();

                if (rtiGeocoderResult != null && rtiGeocoderResult.decoratedPlace != null) {
                    RTIGeocoderPlace decoratedPlace = rtiGeocoderResult.decoratedPlace;
                    boolean isBadLocation = false;

                    if (rtiGeocoderResult.precision == RTIGeocoderPrecision.Bad) {
                        isBadLocation = true;
                        decoratedPlace = rtiGeocoderResult.bestPlace;
                    }

                    if (decoratedPlace != null) {
                        Log.d(TAG, "onUpdateLocation decoratedPlace ==> " + decoratedPlace.toString());
                        Locality locality = LocalityMapper.getLocalityFromRTIGeocoderPlace(decoratedPlace, true, isBadLocation);
                        if (locality != null && !locality.id.equalsIgnoreCase(mLocality.id)) {
                            ShareData.getInstance().updateGeoLocality(locality);
                            mLocality = locality;
                            if (isBadLocation)
                                MeteoUtil.showPopupBadLocation(getActivity());
                        }
                    }
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            paintLocation();
                            loadDataLocation();
                        }
                    });
                }
            }

            @Override
            public void onCantFindPreciseItalianLocation(RTIGeocoderResult rtiGeocoderResult) {

            }

            @Override
            public void onCantFindLocationForCoordinate(double latitude, double longitude) {

            }
        };
        // A new geocoder is made on each call, with its listener defined above. Keeping it in
        // mRTIGeocoder lets onPause, onStop and the callbacks stop it.
        mRTIGeocoder = new RTIGeocoder(null, rtiGeocoderListener);
        mRTIGeocoder.startUpdatingLocation();
    }

    /**
     * Switches the list to the no-data state. mNoData = true keeps the list pinned at the top.
     * Passing false for hideMessage also shows the no-connection popup.
     */
    public void paintErrorRetrieveData(boolean hideMessage) {
        mNoData = true;
        mJustRefresh = false;
        mImageViewLocationTitle.setVisibility(View.GONE);
        if (mForecastFragmentAdapter != null) {
            mForecastFragmentAdapter.paintNoData();
            mRecycleViewForecast.post(new Runnable() {
                @Override
                public void run() {
                    mForecastFragmentAdapter.notifyDataSetChanged();
                }
            });
        }
        if (!hideMessage) {
            MeteoUtil.showPopupNoConnection(getActivity());
        }
    }

    /**
     * Shows the title image and the adapter's no-data rows, without changing mNoData or the
     * refresh guard.
     */
    public void paintNoData() {
        mImageViewLocationTitle.setVisibility(View.VISIBLE);
        if (mForecastFragmentAdapter != null) {
            mForecastFragmentAdapter.paintNoData();
        }
    }

    /**
     * Works on mLocation; both callers pass that same object. Days without a date are skipped.
     * Each dated day is classified in the locality's timezone: today goes to mForecastToday, the
     * map and the list, and later days go to the map and the list. Past days are dropped, and
     * isEsa marks days that have no hourly list.
     */
    public void paintData(Location location) {

        if (mLocation != null) {

            mForecastToday = null;

            if (mLocation.listForecast != null && !mLocation.listForecast.isEmpty()) {

                if (mForecasts != null) {
                    mForecasts.clear();
                    mForecasts = null;
                }

                mForecasts = new TreeMap<>();
                mForecastNextDays = new ArrayList<>();

                for(Forecast forecast : mLocation.listForecast) {

                    String date = forecast.dateForecast;

                    if (date == null || date.isEmpty())
                        continue;

                    Date dateForecast = DateUtil.dateFromString(date, "yyyyMMdd");

                    if (dateForecast != null) {
                        forecast.isEsa = (forecast.hour == null || forecast.hour.isEmpty());
                        if (DateUtil.isToday(dateForecast, mLocality.timezone)) {
                            mForecastToday = forecast;
                            mForecasts.put(date, forecast);
                            mForecastNextDays.add(forecast);
                        }
                        else if (DateUtil.isAfterToday(dateForecast, mLocality.timezone)) {
                            // Tomorrow's share card shows the slot at the current time.
                            if (DateUtil.isTomorrow(dateForecast, mLocality.timezone)) {
                                mForecastNextDay = forecast;
                                mForecastHourNextDay = MeteoUtil.getTodayForecastHourFromForecast(forecast, mLocality.timezone);
                            }

                            mForecasts.put(date, forecast);
                            mForecastNextDays.add(forecast);
                        }
                    }

                }

                if (mForecasts != null && !mForecasts.isEmpty() && mForecasts.size() > 0) {

                    // paintDataToday runs even when there is no today entry, so it can show the
                    // empty state. The adapter gets the data only when today exists.
                    paintDataToday(mForecastToday, mForecastNextDay);
                    if (mForecastToday != null) {
                        mForecastFragmentAdapter.updateData(mForecastToday, mForecastHourToday, mForecastHoursToday, mForecastNextDays, mForecasts, mIsVisibleToUser);
                        mForecastFragmentAdapter.notifyDataSetChanged();
                    }

                }

            }

        }

        // Stops the pull-to-refresh animation after one second. Without the pull view, the
        // listener is told directly that this location has focus.
        if (mPullToResfresh != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToResfresh.finishRefresh();
                }
            }, 1000);
        }
        else if (mLocationFragmentListener != null)
            mLocationFragmentListener.onLocationFocus();

        mJustRefresh = false;
    }

    /**
     * Builds mForecastHoursToday starting at the current slot and sets mForecastHourToday. For
     * hourly data, slot h is current when the hour is h and the minute is 45 or less; after minute
     * 45 the next hour's slot is current. Example: at 14:30 slot 14 is current, at 14:50 slot 15.
     * Later slots follow and earlier ones are dropped.
     */
    public void paintDataToday(Forecast forecast, Forecast forecastNextDay) {

        if (mForecastHoursToday != null)
            mForecastHoursToday.clear();
        mForecastHoursToday = null;
        mForecastHourToday = null;

        if (forecast != null) {
            forecast.isEsa = (forecast.hour == null || forecast.hour.isEmpty());
            List<ForecastHour> lstForecasts = (forecast.hour != null && !forecast.hour.isEmpty())? forecast.hour : forecast.esa;

            mForecastHoursToday = new ArrayList<>();
            if (lstForecasts != null && !lstForecasts.isEmpty()) {
                int currentHour = DateUtil.getHourTodayFromTimezone(mLocality.timezone);
                int currentMinute = DateUtil.getMinuteToday();

                for (ForecastHour forecastHour : lstForecasts) {
                    if (forecastHour == null)
                        continue;


                    int hour = forecastHour.hour;
                    forecastHour.idForecast = forecast.dateForecast;

                    // Six-hour (esa) slots cover hours h to h+5. Example: at 14:30 the slot at 12
                    // is current, because 12 <= 14 < 18. At exactly minute 45 the first branch
                    // matches before the second.
                    if ((!forecast.isEsa && currentMinute <= 45 && currentHour >= hour && currentHour < (hour + 1)) ||
                            (forecast.isEsa && currentMinute <= 45 && currentHour >= hour && currentHour < (hour + 6))) {
                        mForecastHoursToday.add(forecastHour);
                        mForecastHourToday = forecastHour;
                    }
                    else if ((!forecast.isEsa && currentMinute >= 45 && (currentHour + 1) >= hour && (currentHour + 1) < (hour + 1)) ||
                            (forecast.isEsa && currentMinute >= 45 && (currentHour + 1) >= hour && (currentHour + 1) < (hour + 6))) {
                        mForecastHoursToday.add(forecastHour);
                        mForecastHourToday = forecastHour;
                    }
                    else if (hour > currentHour) {
                        mForecastHoursToday.add(forecastHour);
                    }
                }

                // The hourly strip is topped up to 15 entries from tomorrow's hourly list.
                // Example: at 20:10 today gives slots 20 to 23 (4 entries), so 11 are added. If no
                // slot was current today, for instance at 23:50, tomorrow's first entry becomes
                // current.
                if (!forecast.isEsa && mForecastHoursToday.size() < 15) {
                    List<ForecastHour> lstForecastNextDay = (forecastNextDay != null && forecastNextDay.hour != null && !forecastNextDay.hour.isEmpty()) ? forecastNextDay.hour : null;

                    if (lstForecastNextDay != null && !lstForecastNextDay.isEmpty()) {
                        if (mForecastHourToday == null)
                            mForecastHourToday = lstForecastNextDay.get(0);
                        int range = 15;
                        range = Math.min(range - mForecastHoursToday.size(), lstForecastNextDay.size());

                        for (int i = 0; i < range; i++) {
                            ForecastHour forecastHour = lstForecastNextDay.get(i);
                            if (forecastHour != null) {
                                // Borrowed entries are tagged with tomorrow's date so the detail
                                // screens can tell which day they belong to.
                                forecastHour.idForecast = forecastNextDay.dateForecast;
                                mForecastHoursToday.add(forecastHour);
                            }

                        }
                    }
                }

                else if (forecast.isEsa && mForecastHoursToday.size() < 4) {
                    List<ForecastHour> lstForecastNextDay = (forecastNextDay != null && forecastNextDay.esa != null && !forecastNextDay.esa.isEmpty()) ? forecastNextDay.esa : null;

                    if (lstForecastNextDay != null && !lstForecastNextDay.isEmpty()) {
                        if (mForecastHourToday == null)
                            mForecastHourToday = lstForecastNextDay.get(0);

                        int range = 4;
                        range = Math.min(range - mForecastHoursToday.size(), lstForecastNextDay.size());

                        for (int i = 0; i < range; i++) {
                            ForecastHour forecastHour = lstForecastNextDay.get(i);
                            if (forecastHour != null) {
                                forecastHour.idForecast = forecastNextDay.dateForecast;
                                mForecastHoursToday.add(forecastHour);
                            }

                        }
                    }
                }
            }
        }

        if (mLocality != null) {
            // -99 is the no-value marker, which the share code renders as "---". It is kept unless
            // a current slot supplies the temperature and code, which are then pushed to ShareData
            // with a timestamp.
            mLocality.temp = -99;
            mLocality.codeForecast = -99;

            if (mForecastHourToday != null) {
                mLocality.temp = mForecastHourToday.temperature;
                mLocality.codeForecast = mForecastHourToday.codeForecast;
                mLocality.lastUpdate = (new Date()).getTime();
                ShareData.getInstance().updateDataForecastLocality(mLocality.id, mLocality.temp, mLocality.codeForecast, mLocality.lastUpdate);
            }

        }

        // Themes are requested only once today's forecast exists, because the request bodies carry
        // today's forecast and current slot.
        if (mForecastToday != null) {
            loadThemes();
            mNoData = false;
        }
        else {
            mNoData = true;
            if (mForecastFragmentAdapter != null) {
                mForecastFragmentAdapter.paintEmptyData();
            }
        }
    }

    /**
     * Writes the Italian "weekday day month, ore HH:MM" text in the locality's timezone, or in the
     * device default when it has none.
     */
    public void paintTimeLocation() {
        if (mLocality != null) {
            GregorianCalendar now;
            if (mLocality.timezone != null)
                now = new GregorianCalendar(mLocality.timezone);
            else
                now = new GregorianCalendar();

            String nameWeekDay = now.getDisplayName(GregorianCalendar.DAY_OF_WEEK, GregorianCalendar.LONG, Locale.ITALIAN);
            if (nameWeekDay != null)
                nameWeekDay = nameWeekDay.toLowerCase();
            else
                nameWeekDay = "";
            String nameMonth = now.getDisplayName(GregorianCalendar.MONTH, GregorianCalendar.LONG, Locale.ITALIAN);

            if (mTextViewTimeToolbar != null) {
                String strTime = String.format(Locale.ITALIAN, "%s %s %s, ore %02d:%02d", nameWeekDay, now.get(GregorianCalendar.DAY_OF_MONTH), nameMonth, now.get(GregorianCalendar.HOUR_OF_DAY), now.get(GregorianCalendar.MINUTE));
                mTextViewTimeToolbar.setText(strTime);
            }
        }
    }

    /**
     * Upper-cases the locality name, adds " (quota)" for mountain tops or " (valle)" for valley
     * points, and shows the title icon only for the geolocated locality.
     */
    public void paintLocation() {
        if (mLocality != null) {
            String name = (mLocality.name != null) ? mLocality.name : "";
            name = name.toUpperCase();
            if (mLocality.isMountainTop)
                name += " (quota)";
            else if (mLocality.isMountainBottom)
                name += " (valle)";

            mTextViewTitleToolbar.setText(name);
            mImageViewLocationTitle.setVisibility(mLocality.isGeoLocation ? View.VISIBLE : View.GONE);
        }
    }

    public String getIdLocality() {
        return (mLocality != null) ? mLocality.id : null;
    }

    /**
     * Starts a theme round. Clearing mIsLoadedThemeBackground makes pending app links wait for the
     * new background's blur. Each request sets its own flag when done, and the second to finish
     * triggers the choice.
     */
    public void loadThemes() {
        mIsLoadedThemeBackground = false;
        loadThemeFromNativeADV();
        loadThemeForecastFromIdLocality();
    }

    public void loadThemeFromNativeADV() {

        // With no configuration, the ad flag off or no URL, the ad side counts as finished with no
        // theme, so the round does not wait for it.
        if (RTIConfig.configuration == null || !RTIConfig.configuration.containsKey("google.mobile.ads.native.enable")){
            mThemeResponseNativeADV = null;
            mFlagDownlaodTheme[1] = true;
            verifyThemeToPaint();
            return;
        }

        String isDFPEnabled = RTIConfig.configuration.get("google.mobile.ads.native.enable").toString();
        boolean isEnabled = Boolean.parseBoolean(isDFPEnabled);
        if(!isEnabled){
            mThemeResponseNativeADV = null;
            mFlagDownlaodTheme[1] = true;
            verifyThemeToPaint();
            return;
        }


        String url = MeteoUtil.getUrlNativeADV();


        if (mThemeNativeADVJsonRequest != null) {
            mThemeNativeADVJsonRequest.cancel();
            mThemeNativeADVJsonRequest = null;
        }


        if (url == null || url.isEmpty()) {
            mThemeResponseNativeADV = null;
            mFlagDownlaodTheme[1] = true;
            verifyThemeToPaint();
            return;
        }

        FragmentActivity activity = getActivity();
        // Without an activity it returns before setting flag 1, so no theme is chosen in this
        // round.
        if (activity == null)
            return;
        String themeId = MeteoUtil.getActualThemeId(activity);
        String mptBackground = "";
        // The ad targeting value for Italian localities comes from a configured template. {region}
        // becomes the lower-cased region, then spaces, dots, commas and hyphens are removed from
        // the whole string. Example: "Emilia-Romagna" becomes "emiliaromagna". {locality} becomes
        // the province with those characters and underscores removed, or "altre". Other countries
        // use the foreign default template.
        if (mLocality.isItaly) {
            if (mLocality.region != null) {
                mptBackground = (String) RTIConfig.configuration.get("google.mobile.ads.native.mpt");
                mptBackground = mptBackground.replace("{region}", mLocality.region.toLowerCase());
                mptBackground = mptBackground.replace(" ", "");
                mptBackground = mptBackground.replace(".", "");
                mptBackground = mptBackground.replace(",", "");
                mptBackground = mptBackground.replace("-", "");

                if (mLocality.province != null) {
                    String province = mLocality.province;
                    province = province.replace(" ", "");
                    province = province.replace("_", "");
                    province = province.replace(".", "");
                    province = province.replace(",", "");
                    province = province.replace("-", "");
                    mptBackground = mptBackground.replace("{locality}", province.toLowerCase());
                }
                else {
                    mptBackground = mptBackground.replace("{locality}", "altre");
                }
            }
            else {
                mptBackground = (String) RTIConfig.configuration.get("google.mobile.ads.native.mpt.default");
            }
        }
        else {
            mptBackground = (String) RTIConfig.configuration.get("google.mobile.ads.native.mpt.default.estero");
        }

        // Fills the URL's {mpt_background} and {meteotargeting} placeholders. The same theme
        // fields are also attached as params through setPostParams.
        String strRequest = MeteoUtil.getQueryStringRequestThemeForecast(activity, themeId, mLocality, mForecastToday, mForecastHourToday);
        url = url.replace("{mpt_background}", mptBackground);
        url = url.replace("{meteotargeting}", strRequest);
        if (activity != null) {
            mThemeNativeADVJsonRequest = new MeteoThemeJsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only a "th" member is parsed, with Gson, into the ad theme. Any other
                        // response clears it, while a JSONException leaves the previous value.
                        // Either way flag 1 is set and the choice re-checked.
                        if (response != null && response.has("th")) {
                            Log.d(TAG, "THEME ADV: " + response.toString());
                            Gson gson = new Gson();
                            try {
                                String strTheme = response.get("th").toString();
                                if (strTheme != null && !strTheme.isEmpty())
                                    mThemeResponseNativeADV = gson.fromJson(strTheme, ThemeResponse.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        else {
                            mThemeResponseNativeADV = null;
                            Log.d(TAG, "THEME ADV ERROR ");
                        }

                        mFlagDownlaodTheme[1] = true;
                        verifyThemeToPaint();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mThemeResponseNativeADV = null;
                        mFlagDownlaodTheme[1] = true;
                        Log.d(TAG, "THEME ADV REQUEST FAILED ");
                        verifyThemeToPaint();
                    }
                }
            );
        }

        Map<String, String> getParams = MeteoUtil.getMapPostRequestThemeForecast(activity, themeId, mLocality, mForecastToday, mForecastHourToday);
        mThemeNativeADVJsonRequest.setPostParams(getParams);

        MeteoApplication meteoApplication = MeteoApplication.getSharediMoobyteApplication();
        meteoApplication.addToRequestQueue(mThemeNativeADVJsonRequest);
    }

    /**
     * An ad theme is valid only when its first editorial entry has a non-empty "s" text and its
     * first background URL is non-empty.
     */
    boolean isValidThemeAdv(ThemeResponse themeResponse) {
        boolean isValid = false;
        if (themeResponse != null) {
            String descEditorial = null, image = null;
            if (themeResponse.getH1() != null && !themeResponse.getH1().isEmpty()) {
                descEditorial = (themeResponse.getH1().get(0) != null) ? themeResponse.getH1().get(0).s : null;
                image = (themeResponse.bg != null && !themeResponse.bg.isEmpty()) ? themeResponse.bg.get(0) : null;
            }
            isValid = !TextUtils.isEmpty(descEditorial) && !TextUtils.isEmpty(image);
        }
        return isValid;
    }

    public void loadThemeForecastFromIdLocality() {

        String themeId = MeteoUtil.getActualThemeId(getActivity());
        String themeService = null;

        // Without "app.themeErogator.url" the service side counts as finished, and the previous
        // service theme stays in place.
        if (RTIConfig.configuration != null && RTIConfig.configuration.containsKey("app.themeErogator.url")) {
            themeService = RTIConfig.configuration.get("app.themeErogator.url").toString().trim();
        }
        else {
            mFlagDownlaodTheme[0] = true;
            verifyThemeToPaint();
            return;
        }

        MeteoApplication meteoApplication = MeteoApplication.getSharediMoobyteApplication();

        if (mThemeForecastJsonRequest != null) {
            mThemeForecastJsonRequest.cancel();
            mThemeForecastJsonRequest = null;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {

            JSONObject jsonBody =  MeteoUtil.getDataRequestThemeForecast(activity, themeId, mLocality, mForecastToday, mForecastHourToday);
            // POSTs the theme data as JSON with IMMEDIATE priority, so it is served before normal
            // queued requests.
            mThemeForecastJsonRequest = new MeteoThemeJsonObjectRequest(Request.Method.POST, themeService, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null && response.has("th")) {
                            Log.d(TAG, "THEME EROGATOR: " + response.toString());
                            try {
                                // A "th" answer marks the theme for a fresh background pick,
                                // replaces the service theme when non-empty and stores it per
                                // locality in ShareData, where onResume and onRefresh read or drop
                                // it.
                                mRefreshTheme = true;
                                Gson gson = new Gson();
                                String strTheme = response.get("th").toString();
                                if (strTheme != null && !strTheme.isEmpty())
                                    mThemeResponseThemErogator = gson.fromJson(strTheme, ThemeResponse.class);
                                ShareData.getInstance().saveThemeLocation(mLocality, mThemeResponseThemErogator);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        else {
                            mThemeResponseThemErogator = null;
                            Log.d(TAG, "THEME EROGATOR ERROR ");
                        }
                        mFlagDownlaodTheme[0] = true;
                        verifyThemeToPaint();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request leaves the previous service theme in place; only the
                        // flag is set.
                        mFlagDownlaodTheme[0] = true;
                        Log.d(TAG, "THEME EROGATOR REQUEST FAILED ");
                        verifyThemeToPaint();
                    }
                }
            );

            Map<String, String> getParams = MeteoUtil.getMapPostRequestThemeForecast(getActivity(), themeId, mLocality, mForecastToday, mForecastHourToday);


            mThemeForecastJsonRequest.setPriority(Request.Priority.IMMEDIATE);
            mThemeForecastJsonRequest.setPostParams(getParams);

            meteoApplication.addToRequestQueue(mThemeForecastJsonRequest);
        }
    }

    /**
     * Called after each request finishes. Until both flags are true the shown theme stays null and
     * paintTheme only handles ad pixels. After that, a service theme with fm set wins; otherwise a
     * valid ad theme with a themeId is used; otherwise the service theme, which may be null.
     */
    private void verifyThemeToPaint() {
        mThemeResponseShowed = null;
        if (mFlagDownlaodTheme[0] && mFlagDownlaodTheme[1]) {
            if (mThemeResponseThemErogator != null && mThemeResponseThemErogator.fm) {
                mThemeResponseShowed = mThemeResponseThemErogator;
            }
            else if (mThemeResponseNativeADV == null || !isValidThemeAdv(mThemeResponseNativeADV)) {
                mThemeResponseShowed = mThemeResponseThemErogator;
            }
            else {

                if (mThemeResponseNativeADV.themeId != null && !mThemeResponseNativeADV.themeId.isEmpty())
                    mThemeResponseShowed = mThemeResponseNativeADV;
                else
                    mThemeResponseShowed = mThemeResponseThemErogator;
            }
        }
        paintTheme();
    }

    /**
     * Applies the shown theme when it has an id. A new background and editorial text are picked
     * only when no themeUrl is set yet or a service answer asked for a refresh. Whatever themeUrl
     * holds is then painted, and both themes go to the adapter.
     */
    public void paintTheme() {
        if ((mThemeResponseShowed != null)) {
            String cityId = mThemeResponseShowed.id;
            if (cityId != null && !cityId.isEmpty()) {

                if (mThemeResponseShowed != null && (mThemeResponseShowed.themeUrl == null || mThemeResponseShowed.themeUrl.isEmpty() || mRefreshTheme)) {
                    mRefreshTheme = false;
                    int position = 0;
                    ShareData shareData = ShareData.getInstance();
                    LinkedHashMap<String, Integer> background = shareData.getBackgroundsMap();
                    // Backgrounds rotate per city id in ShareData. The stored position is used now
                    // and the next one is saved. Example with 3 backgrounds: a new city uses 0 and
                    // stores 1, then later paints use 1, 2, 0. A stored 2 saves 0, because 3 >= 3.
                    if (background.containsKey(cityId)) {

                        // the stored position is used now, the following one is saved for the next paint
                        position = background.get(cityId);
                        int nextPosition = position + 1;
                        int countBack = (mThemeResponseShowed.bg != null) ? mThemeResponseShowed.bg.size() : 0;

                        if (nextPosition >= countBack)
                            nextPosition = 0;

                        // Only a negative stored position can get here. It wraps to the last
                        // background.
                        if (nextPosition <= -1)
                            nextPosition = countBack - 1;

                        shareData.insertBackground(cityId, nextPosition);
                    } else {
                        shareData.insertBackground(cityId, 1);
                    }

                    int sizeBackgrounds = (mThemeResponseShowed.bg != null) ? mThemeResponseShowed.bg.size() : 0;
                    int indexBackground = 0;
                    // Backgrounds and editorial entries use the same position modulo their own
                    // sizes. Example: position 2 with 3 backgrounds and 2 entries gives background
                    // 2 and entry 0.
                    if (sizeBackgrounds > 0)
                        indexBackground = (position % sizeBackgrounds);

                    int sizeEditorialWords = (mThemeResponseShowed.h1 != null) ? mThemeResponseShowed.h1.size() : 0;
                    int indexEditorialWords = 0;
                    if (sizeEditorialWords > 0)
                        indexEditorialWords = (position % sizeEditorialWords);

                    mThemeResponseShowed.indexBg = indexBackground;
                    mThemeResponseShowed.indexH1 = indexEditorialWords;

                    Log.d(TAG, "paintTheme [" + mLocality.id + "] [" + mIndexPosition + "] [" + indexBackground + "] [" + sizeBackgrounds+"] [" + mThemeResponseThemErogator +"]");

                    if (mThemeResponseShowed.h1 != null && !mThemeResponseShowed.h1.isEmpty() && indexEditorialWords < mThemeResponseShowed.h1.size() &&
                        mThemeResponseShowed.bg != null && mThemeResponseShowed.bg.size() > 0) {

                        mThemeResponseShowed.themeUrl = mThemeResponseShowed.bg.get(indexBackground);

                        EditorialWord editorialWord = mThemeResponseShowed.h1.get(indexEditorialWords);
                        mThemeResponseShowed.textTitleEditorial = editorialWord.t;
                        mThemeResponseShowed.textDescriptionEditorial = editorialWord.s;

                        // The author fields are cleared first so a previous entry's author does
                        // not carry over to one without an author.
                        mThemeResponseShowed.textAuthorEditorial = null;
                        mThemeResponseShowed.linkAuthorEditorial = null;

                        if (editorialWord.a != null) {
                            mThemeResponseShowed.textAuthorEditorial = editorialWord.a.n;
                            mThemeResponseShowed.linkAuthorEditorial = editorialWord.a.u;
                        }
                    }

                    if (mIsVisibleToUser)
                        notifyTrkPx();


                    // The share card's background is preloaded with Picasso from the service
                    // theme's list at the same index, even when the ad theme is the one shown.
                    if (mThemeResponseThemErogator != null && mThemeResponseThemErogator.getBg() != null && indexBackground < mThemeResponseThemErogator.getBg().size() && mThemeResponseThemErogator.getBg().get(indexBackground) != null) {
                        uriShareLinkBackground = mThemeResponseThemErogator.getBg().get(indexBackground);
                        Picasso.with(getContext())
                                .load(uriShareLinkBackground)
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        shareLinkBackground = bitmap;
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                });
                    }

                }
                // Allows a new blur once the new background has loaded. The background is painted
                // without a fade.
                mLazyLoadedBlur = false;
                if (mThemeResponseShowed.themeUrl != null && !mThemeResponseShowed.themeUrl.isEmpty())
                    paintBackground(mThemeResponseShowed.themeUrl, false);
                mForecastFragmentAdapter.paintTheme(mThemeResponseNativeADV, mThemeResponseThemErogator);

            }
        }
        if (mIsVisibleToUser)
            notifyTrkPxADV();
    }

    /**
     * Fires only when the shown theme is not the ad theme. It sends the single pixel whose index
     * matches the shown editorial entry, if it is an http, https or ftp URL, ignoring case. The
     * flag is set even when the index is out of range, so there is one attempt per forecast load.
     */
    private void notifyTrkPx() {
        if (!mJustNotifiyTrkPx && mThemeResponseShowed != null &&
                mThemeResponseShowed != mThemeResponseNativeADV && mThemeResponseShowed.trkPx != null && !mThemeResponseShowed.trkPx.isEmpty()) {
            ArrayList<String> trackingPixels = mThemeResponseShowed.trkPx;

            if (mThemeResponseShowed.indexH1 > -1 && mThemeResponseShowed.indexH1 < trackingPixels.size()) {
                String trkPx = trackingPixels.get(mThemeResponseShowed.indexH1);
                if (trkPx != null && !trkPx.isEmpty() && trkPx.matches("^(?i)(https?|ftp)://.*$")) {
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, trkPx,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                }
                            }
                    );
                    MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(stringRequest);
                }
            }
            mJustNotifiyTrkPx = true;
        }
    }

    /**
     * Sends every ad tracking pixel with an http, https or ftp URL. The flag is set first, so each
     * pixel fires once per forecast load. Responses are only logged.
     */
    private void notifyTrkPxADV() {
        if (mThemeResponseNativeADV != null &&
                mThemeResponseNativeADV.trkPx != null && !mThemeResponseNativeADV.trkPx.isEmpty() && !mJustNotifiyTrkADVPx) {

            mJustNotifiyTrkADVPx = true;
            ArrayList<String> trackingPixels = mThemeResponseNativeADV.trkPx;
            for (String trkPx : trackingPixels) {
                if (trkPx != null && !trkPx.isEmpty() && trkPx.matches("^(?i)(https?|ftp)://.*$")) {
                    Log.d(TAG, "tracking trkPx: " + trkPx);
                    final String finalTrkPx = trkPx;
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, finalTrkPx,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                Log.d(TAG, "onResponse() returned: " + s + "for request " + finalTrkPx);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.d(TAG, "onErrorResponse() called with: volleyError = [" + volleyError + "]");
                            }
                        }
                    );
                    MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(stringRequest);
                }
            }
        }
    }

    /**
     * Reloads themes when nothing is shown or the shown theme's id differs from the selected one.
     * Both flags are preset to true, so verifyThemeToPaint chooses as soon as either request
     * completes, using what the other field still holds.
     */
    public void onThemeChange() {
        if (getActivity() == null)
            return;

        String themeId = MeteoUtil.getActualThemeId(getActivity());
        if (mThemeResponseShowed == null || (mThemeResponseShowed != null && !mThemeResponseShowed.themeId.equalsIgnoreCase(themeId))) {
            mFlagDownlaodTheme[0] = true;
            mFlagDownlaodTheme[1] = true;

            if (mForecastToday != null) {
                loadThemes();
            }
        }
    }

    /**
     * True only when the background view's tag names something other than the bundled background's
     * drawable URI, which means a theme image has been painted.
     */
    private boolean themeBackgroundIsSet() {
        boolean isSet = false;

        if(mImgBackground == null || mImgBackground.getTag() == null)
            return false;

        ImageView img = mImgBackground;
        if (img != null && img.getTag() != null) {
            String imgPath = img.getTag().toString();
            isSet = (imgPath != null && !imgPath.equals("drawable://" + R.drawable.background));
        }
        return isSet;
    }

    /**
     * A non-null days value opens the days list. Otherwise a valid yyyyMMdd date opens that day,
     * with an hour from 0 to 23 if hour is valid. An invalid date with null days does nothing.
     */
    public void goToDetails(String date, String hour, String days) {
        Log.d(TAG, "@@@@@ goToDetails=> " + date);
        if (days != null) {
            mShowDays = true;
            tryFollowAppLink();
        }
        else if (validateDateFormat(date)) {
            mDateToScroll = date;

            if(validateHourFormat(hour)) {
                mHourToScroll = Integer.parseInt(hour);
            }

            tryFollowAppLink();
        }
    }

    private boolean validateHourFormat(String hour) {

        // Examples: "7" passes, "24" and "x" fail.
        if(hour == null || hour.equalsIgnoreCase("")) return false;

        else try {
            int h = Integer.parseInt(hour);
            return (h >= 0 && h < 24);
        }
        catch(Exception e) {
            return false;
        }
    }

    private boolean validateDateFormat(String date) {

        if (date == null || date.equalsIgnoreCase(""))
            return false;

        // SimpleDateFormat is lenient by default and parse reads from the start of the text, so
        // out-of-range fields roll over and trailing characters are ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            dateFormat.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }

    }

    private void tryFollowAppLink() {
        // The link waits for the forecast map, the day list and a painted, blurred theme
        // background. paintBitmapImageBlur resumes it as soon as the blur is set.
        if(
               mForecasts == null || mForecasts.isEmpty() ||
               mForecastNextDays == null || mForecastNextDays.isEmpty() ||
               !mIsLoadedThemeBackground || !themeBackgroundIsSet()) {

            // data or theme background not ready yet: wait for them, with a timeout

            mWaitingToOpenApplink = true;
            // After 20 seconds followAppLink runs anyway. The timeout is not cancelled if the link
            // opens earlier; by then the pending fields are cleared, so the late run only
            // dismisses the progress dialog and closes the menu.
            new Handler().postDelayed(loadingTimeoutAction, LOADING_TIMEOUT);

            if(isAdded()) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null)
                    activity.showProgressDialog();
            }
        }

        else followAppLink();
    }

    /**
     * Does nothing unless the fragment is added to a MainActivity. It opens the days list, a day's
     * hour list, or one hour's detail, using the same listener as the list's own clicks.
     */
    private void followAppLink() {

        if(isAdded()) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {

                activity.dismissProgressDialog();
                activity.closeMenu();

                Forecast currentForecast = null;

                if (mShowDays) {
                    if (mForecastNextDays != null && !mForecastNextDays.isEmpty()) {
                        // The days request stays pending while there are no days, so the timeout
                        // or a later blur can retry it.
                        mForecastFragmentAdapterListener.onShowAllDaysClick(mForecastNextDays, false);
                        mWaitingToOpenApplink = false;
                        mShowDays = false;
                    }
                }
                else if (mDateToScroll != null && mForecasts != null && !mForecasts.isEmpty()) {
                    currentForecast = mForecasts.get(mDateToScroll);
                    if (currentForecast != null) {
                        currentForecast.isEsa = (currentForecast.hour == null || currentForecast.hour.isEmpty());

                        if(mHourToScroll == null) {
                            mForecastFragmentAdapterListener.onShowAllHoursClick(currentForecast, null, currentForecast.isEsa ? currentForecast.esa : currentForecast.hour,
                                    true, false);
                        } else {
                            ForecastHour hourDetail = MeteoUtil.getHourForecast(currentForecast, mHourToScroll);
                            if(hourDetail != null)
                                mForecastFragmentAdapterListener.onShowHourDetails(currentForecast, hourDetail, true, false);
                        }
                    }

                    // A date request is cleared even when the date is not in the map, so a stale
                    // link does not open later.
                    mWaitingToOpenApplink = false;
                    mDateToScroll = null;
                    mHourToScroll = null;
                }
            }
        }
    }

    public float getYScroll(){
        return mScrollY;
    }

    /**
     * Keeps the pager from taking over a horizontal swipe that started on a list element. The
     * adapter asks for this through onSwipeOnElement.
     */
    public void stopViewPagerScrolling(){
        if (mViewPager != null)
            mViewPager.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Cross-fades the sharp background into the blurred one as the list scrolls. minHeight is the
     * larger of half the list height and 400. Example: a 1600 px list gives 800. Below 50 px only
     * the sharp image shows; from minHeight onward only the blur shows, under a vignette darkened
     * to alpha 140.
     */
    public void changeBackgroundToScroll(float yScroll) {
        int minHeight = Math.max(mRecycleViewForecast.getHeight() / 2, 400);
        if (yScroll >= 0) {
            if (yScroll < 50) {
                if (mImgBackgroundBlur != null) {
                    mImgBackgroundBlur.setColorFilter(Color.argb(0, 0, 0, 0));
                    mImgbackgroundVignette.clearColorFilter();
                    mImgBackground.setVisibility(View.VISIBLE);
                    // On API levels above JELLY_BEAN the drawable alpha is set with setImageAlpha;
                    // older levels use ImageView.setAlpha(int).
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                        mImgBackgroundBlur.setImageAlpha(0);
                        mImgBackground.setImageAlpha(255);
                    } else {
                        mImgBackgroundBlur.setAlpha(0);
                        mImgBackground.setAlpha(255);
                    }
                }

            }
            else if (yScroll < minHeight) {
                yScroll = (yScroll < 0) ? 0 : yScroll;
                int clrAlpha = 200;
                // Example with minHeight 800: at y = 400 the sharp image alpha is 200 - 127 = 73,
                // and at y = 600 it is 200 - 191 = 9. Results are clamped to 0..255.
                clrAlpha = clrAlpha - ((255 * (int)yScroll) / minHeight);
                clrAlpha = (clrAlpha < 0) ? 0 : clrAlpha;
                clrAlpha = (clrAlpha > 255) ? 255 : clrAlpha;

                int alphaBackBlur = 200;
                alphaBackBlur = 200 + ((55 * (int)yScroll) / minHeight);
                alphaBackBlur = (alphaBackBlur < 200) ? 200 : alphaBackBlur;

                // The black filter over the blur goes from 80 to 140 alpha. Example: y = 400 gives
                // 70, raised to 80, and y = 600 gives 105.
                int alphaBackgroundBlur = (140 * (int)yScroll) / minHeight;
                alphaBackgroundBlur = (alphaBackgroundBlur < 80) ? 80 : alphaBackgroundBlur;

                alphaBackgroundBlur = (alphaBackgroundBlur > 140) ? 140 : alphaBackgroundBlur;

                int clrAlphaBlack = Color.argb(alphaBackgroundBlur, 0, 0, 0); // alpha black

                if (mImgBackgroundBlur != null) {
                    mImgBackgroundBlur.setColorFilter(clrAlphaBlack);
                    mImgbackgroundVignette.clearColorFilter();
                    mImgBackgroundBlur.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                        mImgBackgroundBlur.setImageAlpha(255);
                        mImgBackground.setImageAlpha(clrAlpha);
                    } else {
                        mImgBackgroundBlur.setAlpha(255);
                        mImgBackground.setAlpha(clrAlpha);
                    }
                }
            }
            else {
                if (mImgBackgroundBlur != null) {
                    mImgbackgroundVignette.setColorFilter(Color.argb(140, 0, 0, 0));
                    mImgBackgroundBlur.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                        mImgBackgroundBlur.setImageAlpha(255);
                        mImgBackground.setImageAlpha(0);
                    } else {
                        mImgBackgroundBlur.setAlpha(255);
                        mImgBackground.setAlpha(0);
                    }
                }
            }
        }
    }

    @Override
    public void onCancelRefresh() {

    }

    /**
     * Ignored while a refresh is running. Online with a locality, it drops the cached theme for
     * that locality and reloads the forecast (with a new fix if geolocated), news and video.
     * Offline, it shows the popup and stops the spinner.
     */
    @Override
    public void onRefresh() {
        if (mJustRefresh)
            return;

        mJustRefresh = true;

        if (NetworkUtil.hasInternetConnection(getActivity())){
            if (mLocality != null){
                ShareData.getInstance().removeThemeLocation(mLocality);
                mThemeResponseThemErogator = null;
                mIsLoadADV = false;
                mNoData = true;

                reloadDataLocation();
                loadNewsData();
                loadVideoData();
            }
            else {
                if (mPullToResfresh != null)
                    mPullToResfresh.stopRefresh();
                mJustRefresh = false;
            }
        }
        else {
            MeteoUtil.showPopupNoConnection(getActivity());
            if (mPullToResfresh != null)
                mPullToResfresh.stopRefresh();
            mJustRefresh = false;
        }
        // Sections are reported again after a refresh, and the refresh event is logged for every
        // refresh that was not blocked by the guard.
        isNotifyScrollAnalitycs = new boolean[] {false, false, false, false, false};
        AnalyticsManager.evnRefresh();
    }

    @Override
    public void onStartRefresh() {

        // Shows "Ultimo aggiornamento" followed by a relative time built from the locality's last
        // update, or "In Aggiornamento" when there is none.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLocality != null) {
                        String labelRef = "In Aggiornamento";

                        if (mLocality.lastUpdate > 0) {
                            Calendar myCal = Calendar.getInstance();
                            myCal.setTimeInMillis(mLocality.lastUpdate);
                            labelRef = "Ultimo aggiornamento " + DateUtils.getRelativeTimeSpanString(myCal.getTime().getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
                        }
                        mPullToResfresh.setUpdateText(labelRef);
                    }
                }
            });
        }
        else {
            mPullToResfresh.setUpdateText("In Aggiornamento");
        }
    }

    @Override
    public void onFinishRefresh() {
        // The location-focus callback fires only when no refresh is running, so it does not
        // interrupt a reload in progress.
        if (mLocationFragmentListener != null && !mJustRefresh) {
            Log.d(TAG, "@@@@ ##> onFinishRefresh");
            mLocationFragmentListener.onLocationFocus();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only keys starting with "pref_telderel_" matter. The theme id key reloads themes the
        // same way onThemeChange does; any other such key makes the adapter reload its data.
        if(key == null || !key.startsWith("pref_telderel_"))
            return;

        if(key.equalsIgnoreCase("pref_telderel_themeId")) {
            mFlagDownlaodTheme[0] = true;
            mFlagDownlaodTheme[1] = true;

            if (mForecastToday != null) {
                loadThemes();
            }
        } else {
            mForecastFragmentAdapter.reloadData();
            mForecastFragmentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter's share button goes straight to the today share dialog, bypassing the action
     * menu.
     */
    private View.OnClickListener mOnClickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mActionDialogListener != null) {
                mActionDialogListener.onShareToday();
            }
        }
    };

    /**
     * Requests a share link for today's card. It reads the URL from "app.themeShareLink.url" and
     * the background at the shown index from the service theme. The clicked view's tag must be the
     * ThemeResponse that supplies the author and text.
     */
    private View.OnClickListener _shareLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (RTIConfig.configuration == null || !RTIConfig.configuration.containsKey("app.themeShareLink.url"))
                return;

            String url = RTIConfig.configuration.get("app.themeShareLink.url").toString();
            if (mThemeResponseThemErogator == null)
                return;

            int indexBg = mThemeResponseShowed.getIndexBg();
            String background = (mThemeResponseThemErogator != null && mThemeResponseThemErogator.getBgFB() != null)
                    ? mThemeResponseThemErogator.getBg().get(indexBg) : "";

            String actualTemp;
            String tempMin;
            String tempMax;
            int icon;
            // Missing values (-99) become "---". The icon is the drawable "main_<suffix>" for the
            // current slot's code, or the error placeholder when there is no slot or no resource.
            if (mForecastToday != null) {
                tempMin = mForecastToday.temperatureMinC != -99 ? mForecastToday.temperatureMinC + "\u00B0" : "---";
                tempMax = mForecastToday.temperatureMaxC != -99 ? mForecastToday.temperatureMaxC + "\u00B0" : "---";

                if (mForecastHourToday != null) {
                    actualTemp = mForecastHourToday.temperature != -99 ? mForecastHourToday.temperature + "\u00B0" : "---";
                    String nameIcon = "main_" + TypeForecast.getTypeForecastFromCode(mForecastHourToday.codeForecast).getSuffixIcon();
                    if (getActivity().getResources() != null)
                        icon = getActivity().getResources().getIdentifier(nameIcon, "drawable", getActivity().getPackageName());
                    else
                        icon = -1;
                }
                else {
                    actualTemp = "---";
                    icon = R.drawable.main_error_placeholder;
                }
            }
            else {
                actualTemp = "---";
                tempMin = "---";
                tempMax = "---";
                icon = R.drawable.main_error_placeholder;
            }

            icon = (icon < 0) ? R.drawable.main_error_placeholder : icon;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            // The date sent with the request is today in the locality's timezone, as yyyyMMdd.
            dateFormat.setTimeZone(mLocality.timezone);
            String strDate = dateFormat.format(new Date());

            ThemeResponse themeResponse = (ThemeResponse) v.getTag();
            JSONObject requestData = ShareLinkUtil.getRequestData(background, themeResponse.getTextAuthorEditorial(),
                    themeResponse.getTextDescriptionEditorial(), mLocality.id, mLocality.name, actualTemp, tempMin, tempMax, icon, strDate);

            ShareLinkJsonRequest shareLinkRequest = new ShareLinkJsonRequest(Request.Method.GET, url, requestData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null && response.has("data")) {
                            try {
                                Log.d(TAG, "@@@@@@@  MeteoJsonObjectRequest");
                                // A "data" response is parsed into ShareLinkResponse and its URL
                                // read. Parse failures and request errors stop the spinner and
                                // show the error state without a popup.
                                new Gson().fromJson(response.toString(), ShareLinkResponse.class).getData().getUrl();
                            } catch (Exception e) {
                                if (mPullToResfresh != null)
                                    mPullToResfresh.stopRefresh();
                                paintErrorRetrieveData(true);
                                e.printStackTrace();
                            }
                        }
                        else if (mPullToResfresh != null) {
                            mPullToResfresh.stopRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mPullToResfresh != null)
                            mPullToResfresh.stopRefresh();
                        paintErrorRetrieveData(true);
                    }
                });
            MeteoApplication.getSharediMoobyteApplication().addToRequestQueue(shareLinkRequest);
        }
    };

    /**
     * Loads the ad row at adapter position 1 once per forecast load, on the first scroll with
     * children while the page is visible. The IllegalStateException RecyclerView throws when
     * notified during layout or scroll is swallowed, leaving mIsLoadADV false so a later scroll
     * tries again.
     */
    private void loadADV() {
        try{
            if (mIsVisibleToUser && mForecastFragmentAdapter != null && !mIsLoadADV) {
                mForecastFragmentAdapter.updateLoadADV();
                mForecastFragmentAdapter.notifyItemChanged(1);
                mIsLoadADV = true;
            }
        }
        catch (IllegalStateException illegalStateException) {}
    }

    /**
     * Downloads the news list and hands its first item to the adapter. Any request still in flight
     * is cancelled first. A null response, a parse error or a request error all give the adapter
     * null news.
     */
    public void loadNewsData() {
        String urlNews = MeteoUtil.getUrlNewsList();
        MeteoApplication meteoApplication = MeteoApplication.getSharediMoobyteApplication();

        if (mNewsJsonRequest != null) {
            mNewsJsonRequest.cancel();
            mNewsJsonRequest = null;
        }

        mNewsJsonRequest = new MeteoJsonObjectRequest(Request.Method.GET, urlNews, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                NewsList newsList = MeteoUtil.getNewsListFromJson(response.toString());
                                paintNewsData(newsList);

                                mNewsJsonRequest = null;
                            } catch (Exception e) {
                                if (mPullToResfresh != null)
                                    mPullToResfresh.stopRefresh();
                                paintNoNewsData();
                                e.printStackTrace();
                            }
                        } else {
                            paintNoNewsData();
                            if (mPullToResfresh != null)
                                mPullToResfresh.stopRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPullToResfresh != null)
                    mPullToResfresh.stopRefresh();
                paintNoNewsData();
            }
        }
        );
        meteoApplication.addToRequestQueue(mNewsJsonRequest);
    }

    /**
     * Timeout action posted by tryFollowAppLink.
     */
    Runnable loadingTimeoutAction = new Runnable() {
        @Override
        public void run() {
            followAppLink();
        }
    };

    /**
     * Same flow as loadNewsData for the video list: it cancels the previous request, shows the
     * first video, and gives the adapter null video on any failure.
     */
    public void loadVideoData() {
        String urlNews = MeteoUtil.getUrlVideoList();
        MeteoApplication meteoApplication = MeteoApplication.getSharediMoobyteApplication();

        if (mVideoJsonRequest != null) {
            mVideoJsonRequest.cancel();
            mVideoJsonRequest = null;
        }

        mVideoJsonRequest = new MeteoJsonObjectRequest(Request.Method.GET, urlNews, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {

                            try {
                                VideoList videoList = MeteoUtil.getVideoListFromJson(response.toString());
                                paintVideoData(videoList);

                                mVideoJsonRequest = null;
                            } catch (Exception e) {
                                if (mPullToResfresh != null)
                                    mPullToResfresh.stopRefresh();
                                paintNoVideoData();
                                e.printStackTrace();
                            }
                        } else {
                            paintNoVideoData();
                            if (mPullToResfresh != null)
                                mPullToResfresh.stopRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPullToResfresh != null)
                    mPullToResfresh.stopRefresh();
                paintNoVideoData();
            }
        }
        );

        meteoApplication.addToRequestQueue(mVideoJsonRequest);
    }

    private void paintNoNewsData() {
        if (mForecastFragmentAdapter != null)
            mForecastFragmentAdapter.updateNews(null);
    }

    private void paintNewsData(NewsList newsList) {
        News news = getFirstNews(newsList);
        if (news != null && mForecastFragmentAdapter != null)
            mForecastFragmentAdapter.updateNews(news);
    }

    /**
     * Registers every news item with a web URL with the app-indexing manager and returns the first
     * item. An empty list makes get(0) throw; the response handler catches it and shows no news.
     */
    private News getFirstNews(NewsList newsList){
        for(News news : newsList.items){
            if(!TextUtils.isEmpty(news.getUrl_web())){
                fbim.onStartActivity(news.getUrl_web(), news.getTitle(), news.getImage());
            }
        }
        return newsList.items.get(0);
    }

    private void paintNoVideoData() {
        if (mForecastFragmentAdapter != null)
            mForecastFragmentAdapter.updateVideo(null);
    }

    private void paintVideoData(VideoList videoList) {
        Video video = getFirstVideo(videoList);
        if (video != null && mForecastFragmentAdapter != null)
            mForecastFragmentAdapter.updateVideo(video);
    }

    /**
     * Only protocol-relative URLs starting with "//" are registered with app indexing, after
     * "http:" is prefixed. The first item is returned whatever its URL.
     */
    private Video getFirstVideo(VideoList videoList) {
        for(Video video : videoList.items){
            String url = video.getUrl_web();
            if(!TextUtils.isEmpty(url)){
                if(url.startsWith("//")){
                    url = "http:"+video.getUrl_web();
                    fbim.onStartActivity(url, video.getTitle(), video.getImage());
                }
            }
        }
        return videoList.items.get(0);
    }

    /**
     * Callbacks from the adapter and from the detail fragments it opens. Click handlers that open
     * another screen ask MainActivity.clickEnabled first and then block clicks briefly, so a
     * double tap opens one screen.
     */
    private final ForecastFragmentAdapterListener mForecastFragmentAdapterListener = new ForecastFragmentAdapterListener() {
        @Override
        public void onNewsClick() {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();
            ((MainActivity)getActivity()).openNewsWebView(null, true);
        }

        @Override
        public void onVideoClick() {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();
            ((MainActivity)getActivity()).openVideoWebView(null, true);
        }

        @Override
        public void onSingleNewsClick(String redirectUrl, boolean first) {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();
            ((MainActivity)getActivity()).openNewsWebView(redirectUrl, true, first);
        }

        @Override
        public void onSingleVideoClick(String redirectUrl, boolean first) {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();
            ((MainActivity)getActivity()).openVideoWebView(redirectUrl, true, first);

        }

        @Override
        public void onActionMenuClickToday() {
            openActionMenu(true);
        }

        @Override
        public void onActionMenuClickTomorrow() {
            openActionMenu(false);
        }


        @Override
        public void onSwipeOnElement() {
            stopViewPagerScrolling();
        }

        @Override
        public void onShowAllHoursClick(Forecast visibleForecast, Forecast nextForecast, List<ForecastHour> hours, boolean withAnimation, boolean isCommingFromFollow) {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();

            // Detail screens get a blurred snapshot of the current blur view, saved under a name
            // per locality, to use as their background.
            String nameImageBackground = "next_hours_" + getIdLocality();
            String pathImage = ImageUtil.saveImageBlurFromView(nameImageBackground, mImgBackgroundBlur, getActivity(), BLUR_PX);
            DayForecastFragment dayForecastFragment = new DayForecastFragment();
            // The days header height is the usable screen height minus the header dimension.
            int heighHeaderDays = mHeightPixels - getResources().getDimensionPixelSize(R.dimen.header_height);
            dayForecastFragment.setData(mLocality, visibleForecast, nextForecast, hours, pathImage, withAnimation, heighHeaderDays);
            dayForecastFragment.setListener(mForecastFragmentAdapterListener);
            // Pushing the fragment fails when the activity is gone; that is logged and the click
            // has no effect.
            try {
                ((MainActivity) getActivity()).pushFragment(dayForecastFragment, "allhours", isCommingFromFollow);
            }
            catch (Exception e) {
                Log.w(TAG, "Activity is missing");
            }
        }

        @Override
        public void closeFragment() {
            if(isAdded())
                ((MainActivity) getActivity()).popFragment();
        }

        @Override
        public void onShowHourDetails(Forecast visibleForecast, ForecastHour hour, boolean withAnimation, boolean isCommingFromFollow) {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();

            String nameImageBackground = "hour_detail_" + getIdLocality();
            String pathImage = ImageUtil.saveImageBlurFromView(nameImageBackground, mImgBackgroundBlur, getActivity(), BLUR_PX);
            HourForecastFragment hourForecastFragment = new HourForecastFragment();
            hourForecastFragment.setData(mLocality, visibleForecast, hour, pathImage, withAnimation);
            hourForecastFragment.setListener(mForecastFragmentAdapterListener);
            try {
                ((MainActivity) getActivity()).pushFragment(hourForecastFragment, "hour", isCommingFromFollow);
            }
            catch (Exception e) {
                Log.w(TAG, "Activity is missing");
            }
        }

        @Override
        public void onShowAllDaysClick(List<Forecast> forecasts, boolean isCommingFromFollow) {
            if (!MainActivity.clickEnabled())
                return;

            MainActivity.disableClickTemporary();


            String nameImageBackground = "days_detail_" + getIdLocality();
            String pathImage = ImageUtil.saveImageBlurFromView(nameImageBackground, mImgBackgroundBlur, getActivity(), BLUR_PX);
            DayListForecastFragment dayListForecastFragment = new DayListForecastFragment();
            dayListForecastFragment.setData(mLocality, forecasts, pathImage);
            dayListForecastFragment.setListener(mForecastFragmentAdapterListener);
            try {
                ((MainActivity) getActivity()).pushFragment(dayListForecastFragment, "alldays", isCommingFromFollow);
            }
            catch (Exception e) {
                Log.w(TAG, "Activity is missing");
            }
        }

        @Override
        public void onClickHpOneNews() {
            ((MainActivity)getActivity()).startActivityWebView(MeteoUtil.getUrlNews(null), "NEWS", "news", "notizia");
        }

        @Override
        public void onClickHpOneVideos() {
            ((MainActivity)getActivity()).startActivityWebView(MeteoUtil.getUrlVideo(null), "VIDEO", "video", "video");
        }
    };

    /**
     * Drives the background cross-fade, section analytics, the ad row and the hand-off between the
     * list and the pull-to-refresh view.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Running scroll offset built from dy values. It counts down only while positive and is
        // reset to 0 when the list is back at its top.
        private int mToolbarOffset = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // When scrolling stops within 5 px of the top, the pull-to-refresh view may
                // intercept touches again, so pulling down can start a refresh.
                if (recyclerView.computeVerticalScrollOffset() < 5 && mPullToResfresh != null)
                    mPullToResfresh.requestDisallowInterceptTouchEvent(false);
                if (mLocationFragmentListener != null)
                    mLocationFragmentListener.onFinishScrollLocation();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mLocationFragmentListener != null)
                mLocationFragmentListener.onScrolled(dx, dy);

            // With no data the list is held at the top and the pull view keeps the gestures.
            if (mNoData) {
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(0);
                if (mPullToResfresh != null)
                    mPullToResfresh.requestDisallowInterceptTouchEvent(false);
            }
            else {
                if (mPullToResfresh != null)
                    mPullToResfresh.requestDisallowInterceptTouchEvent(true);

                int childCount = recyclerView.getChildCount();

                // Example: two scrolls of dy = 30 give an offset of 60, which moves into the blur
                // band. Scrolling up counts only while the offset is positive.
                if (dy > 0 || (mToolbarOffset > 0 && dy < 0)) {
                    mToolbarOffset += dy;
                    mScrollY = mToolbarOffset;
                    changeBackgroundToScroll(mToolbarOffset);
                    notifyScrollHomePageAnalitycs();
                }

                if (recyclerView.computeVerticalScrollOffset() < 5 && dy < 0)  {
                    if (recyclerView.computeVerticalScrollOffset() == 0)
                        mToolbarOffset = 0;
                    if (mPullToResfresh != null)
                        mPullToResfresh.requestDisallowInterceptTouchEvent(false);
                }

                if(childCount > 0) {
                    loadADV();
                }
            }

        }
    };

    /**
     * Maps the action menu's choices onto the follow and share flows. Following tomorrow passes
     * true for the follow variation, while sharing today passes true for today's card.
     */
    private final ActionDialogListener mActionDialogListener = new ActionDialogListener() {

        @Override
        public void onFollowToday() {
            openFollowDialog(false);
        }

        @Override
        public void onFollowTomorrow() {
            openFollowDialog(true);
        }

        @Override
        public void onShareToday() {
            openShareDialog(true);
        }

        @Override
        public void onShareTomorrow() {
            openShareDialog(false);
        }

    };

    /**
     * Removes any previous dialog with the same tag and adds the transaction to the back stack, so
     * Back closes the menu. Then it shows a new menu for today or tomorrow.
     */
    public void openActionMenu(boolean isToday) {
        FragmentTransaction fragmentTransaction =  getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("ActionFragmentDialog");
        if (prev != null)
            fragmentTransaction.remove(prev);

        fragmentTransaction.addToBackStack(null);

        ActionFragmentDialog actionFragmentDialog = ActionFragmentDialog.newInstance(isToday);
        actionFragmentDialog.setActionDialogListener(mActionDialogListener);
        actionFragmentDialog.show(fragmentTransaction, "ActionFragmentDialog");

    }

    /**
     * A geolocated locality that is not in the saved list is first added at the top as an ordinary
     * followed locality, built from the geocoder database entry with the same id. Lookup errors
     * are ignored. The current locality is then marked followed, and the follow screen opens with
     * its id and the variation flag.
     */
    public void openFollowDialog(boolean isFollowVariation) {
        if (mLocality.isGeoLocation && !ShareData.getInstance().existsLocality(mLocality)) {
            try {
                List<RTIGeocoderPlace> listPlace = RTIGeocoderDB.defaultDB().searchPlaceById(mLocality.id);
                if (listPlace != null && !listPlace.isEmpty()) {
                    RTIGeocoderPlace geocoderPlace = listPlace.get(0);
                    if (geocoderPlace != null) {
                        Locality locality = LocalityMapper.getLocalityFromRTIGeocoderPlace(geocoderPlace, false, mLocality.isBadLocality);
                        locality.isFollow = true;
                        locality.isGeoLocation = false;
                        ShareData.getInstance().addToFirstLocality(locality, true);
                    }
                }
            }
            catch (Exception e) {}
        }

        Bundle bundle = new Bundle();
        mLocality.isFollow = true;
        ShareData.getInstance().updateLocality(mLocality, true, true);
        bundle.putString("localityId", mLocality.id);
        bundle.putBoolean("isFollowVariation", isFollowVariation);
        Intent intent = new Intent(getActivity(), FollowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation);
        // Keeps the screen on for the host activity's window while the follow flow runs.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Only one share dialog exists at a time. mDialogSocial blocks new ones until the dialog is
     * cancelled or a share finishes or fails.
     */
    public void openShareDialog(final boolean shareTodayForecast) {

        if (mDialogSocial != null)
            return;

        mDialogSocial = new Dialog(getActivity(), R.style.cust_dialog);
        mDialogSocial.setTitle(R.string.share_title);

        Window window = mDialogSocial.getWindow();
        window.getDecorView().setTop(100);
        window.getDecorView().setLeft(50);
        window.getDecorView().setRight(50);
        window.getDecorView().setBottom(100);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Looks up the platform title divider by name and makes it transparent when it exists.
        int dividerId = mDialogSocial.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = mDialogSocial.findViewById(dividerId);
        if (divider != null)
            divider.setBackgroundColor(0);

        WindowManager.LayoutParams wmlp = window.getAttributes();
        // The dialog covers 85% of the display. Example: 1080x1920 gives 918x1632.
        wmlp.width = (int)(width * 0.85d);
        wmlp.height = (int)(height * 0.85d);
        window.setAttributes(wmlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0FFFFFF")));

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");

        PackageManager pacMan = getActivity().getPackageManager();
        // Lists every activity that accepts ACTION_SEND for images, one entry per label. The
        // activity's own label replaces the application label when it resolves, and only the first
        // entry for a label is kept.
        List<ResolveInfo> list = pacMan.queryIntentActivities(share, 0);

        Map<String, String> mapNoDuplicatApp = new HashMap<>();
        final ArrayList<SocialItem> listSocial = new ArrayList<>();

        if (!list.isEmpty()) {
            for (ResolveInfo aList : list) {

                if (aList == null || aList.activityInfo == null)
                    continue;


                String label = aList.activityInfo.applicationInfo.loadLabel(pacMan).toString();
                Resources resources = null;
                try {
                    resources = pacMan.getResourcesForApplication(aList.activityInfo.applicationInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (resources != null && aList.activityInfo.labelRes != 0) {
                    try {
                        label = resources.getString(aList.activityInfo.labelRes);
                    } catch (Exception e) {
                    }
                }

                if (label == null || label.isEmpty())
                    continue;
                else if (mapNoDuplicatApp.containsKey(label))
                    continue;

                Drawable icon = aList.loadIcon(pacMan);
                SocialItem socialItem = new SocialItem(icon, label, aList.activityInfo.packageName);

                listSocial.add(socialItem);
                mapNoDuplicatApp.put(label, label);
            }

            final SocialListViewAdapter socialListViewAdapter = new SocialListViewAdapter(getActivity(), R.layout.item_gridview_social, listSocial);

            ListView listView = new ListView(getActivity());
            listView.setDivider(null);
            mDialogSocial.setContentView(listView);
            listView.setAdapter(socialListViewAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    SocialItem socialItem = listSocial.get(position);
                    if (socialItem != null) {
                        String packageName = socialItem.getPackageName();
                        String title = socialItem.getTitle();
                        shareOnSocial(title, packageName, shareTodayForecast);
                    }
                }
            });

        }
        else {
            TextView textView = new TextView(getActivity());
            textView.setText("No social installed!");
            mDialogSocial.setContentView(textView);
        }

        mDialogSocial.setCancelable(true);
        mDialogSocial.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialogSocial = null;
            }
        });
        // From Lollipop on, create is called before show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mDialogSocial.create();
        mDialogSocial.show();

        Map<String, String> extra = new HashMap<>();
        extra.put("value", "ok");
        RTIAnalytics.event("click-social", extra);
    }

    /**
     * Builds an off-screen share card, 300x150 dp for Twitter and 320x320 dp otherwise, fills it
     * with the shown theme's text and today's or tomorrow's figures, and renders it to
     * "social.jpg" for the chosen app. It does nothing if no theme is shown.
     */
    public void shareOnSocial(final String title, final String packageName, final boolean shareTodayForecast) {

        View view;
        if (title != null && title.equalsIgnoreCase("twitter")) {
            view = getActivity().getLayoutInflater().inflate(R.layout.view_share_container_twitter, null, false);
        }
        else {
            view = getActivity().getLayoutInflater().inflate(R.layout.view_share_container, null, false);
        }

        if (view == null || mThemeResponseShowed == null)
            return;

        int widthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        int heightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());

        if (title != null && title.equalsIgnoreCase("twitter")) {
            widthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
            heightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        }


        mContainerShareForecast = (FrameLayout) view;
        if (mContainerShareForecast != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
            mContainerShareForecast.setLayoutParams(layoutParams);
            // Added at index 0 of the forecast container, behind its other children, so the card
            // is laid out at full size but stays out of sight.
            mContainerForecast.addView(mContainerShareForecast, 0);
            final ThemeResponse themeShowed = mThemeResponseShowed;

            // Posting waits for a layout pass so the card has its size before its views are filled
            // and rendered.
            mContainerShareForecast.post(new Runnable() {
                @Override
                public void run() {
                    int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
                    int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());

                    if (title != null && title.equalsIgnoreCase("twitter")) {
                        width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
                        height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
                    }

                    ImageView backgroundShare = (ImageView)mContainerShareForecast.findViewById(R.id.shareContainerBackground);
                    TextView textViewShareDateTime = (TextView) mContainerShareForecast.findViewById(R.id.textViewShareDateTime);
                    TextView textViewShareNameLocality = (TextView) mContainerShareForecast.findViewById(R.id.textViewShareNameLocality);
                    TextView textViewShareActualTemp = (TextView) mContainerShareForecast.findViewById(R.id.textViewShareActualTemp);
                    TextView textViewTempMin = (TextView) mContainerShareForecast.findViewById(R.id.textViewShareTempMin);
                    TextView textViewTempMax = (TextView) mContainerShareForecast.findViewById(R.id.textViewShareTempMax);
                    ImageView imageViewActualTemp = (ImageView) mContainerShareForecast.findViewById(R.id.imageViewShareActualTemp);
                    TextView textTitleForecast = (TextView) mContainerShareForecast.findViewById(R.id.textViewTitleForecast);
                    TextView textDescriptionForecast = (TextView) mContainerShareForecast.findViewById(R.id.textViewDescriptionForecast);
                    TextView textAuthorForecast = (TextView) mContainerShareForecast.findViewById(R.id.textViewAuthorForecast);

                    textTitleForecast.setText("");
                    textDescriptionForecast.setText("");

                    if (textTitleForecast != null) {
                        textTitleForecast.setText("");
                    }
                    textTitleForecast.setVisibility(View.GONE);
                    if (textDescriptionForecast != null)
                        textDescriptionForecast.setText(themeShowed.textDescriptionEditorial != null ? themeShowed.textDescriptionEditorial : "");

                    if (textAuthorForecast != null)
                        textAuthorForecast.setText(themeShowed.textAuthorEditorial != null ? themeShowed.textAuthorEditorial : "");

                    String actualTemp = "---";
                    String tempMin = "---";
                    String tempMax = "---";

                    int icon = -1;
                    // Today's card uses today's minimum, maximum and current slot. Tomorrow's card
                    // uses tomorrow's forecast and its slot for the current time. -99 values show
                    // as "---", and a missing slot or forecast uses the error icon.
                    if (shareTodayForecast) {
                        if (mForecastToday != null) {
                            tempMin = mForecastToday.temperatureMinC != -99 ? mForecastToday.temperatureMinC + "\u00B0" : "---";
                            tempMax = mForecastToday.temperatureMaxC != -99 ? mForecastToday.temperatureMaxC + "\u00B0" : "---";

                            if (mForecastHourToday != null) {
                                actualTemp = mForecastHourToday.temperature != -99 ? mForecastHourToday.temperature + "\u00B0" : "---";
                                String nameIcon = "main_" + TypeForecast.getTypeForecastFromCode(mForecastHourToday.codeForecast).getSuffixIcon();
                                if (getActivity().getResources() != null) {
                                    icon = getActivity().getResources().getIdentifier(nameIcon, "drawable", getActivity().getPackageName());
                                }
                            }
                            else {
                                icon = R.drawable.main_error_placeholder;
                            }

                        }
                        else {
                            icon = R.drawable.main_error_placeholder;
                        }
                    }
                    else {
                        if (mForecastNextDay != null) {
                            tempMin = mForecastNextDay.temperatureMinC != -99 ? mForecastNextDay.temperatureMinC + "\u00B0" : "---";
                            tempMax = mForecastNextDay.temperatureMaxC != -99 ? mForecastNextDay.temperatureMaxC + "\u00B0" : "---";
                            if (mForecastHourNextDay != null) {
                                actualTemp = mForecastHourNextDay.temperature != -99 ? mForecastHourNextDay.temperature + "\u00B0" : "---";
                                String nameIcon = "main_" + TypeForecast.getTypeForecastFromCode(mForecastHourNextDay.codeForecast).getSuffixIcon();
                                if (getActivity().getResources() != null) {
                                    icon = getActivity().getResources().getIdentifier(nameIcon, "drawable", getActivity().getPackageName());
                                }
                            }
                            else {
                                icon = R.drawable.main_error_placeholder;
                            }
                        }
                        else {
                            icon = R.drawable.main_error_placeholder;
                        }
                    }

                    // Date and time in the locality's timezone with the default locale, joined as
                    // "dd MMMM, ore HH:mm" and lower-cased.
                    SimpleDateFormat shareDate = new SimpleDateFormat("dd MMMM");
                    SimpleDateFormat shareHahaShort = new SimpleDateFormat("HH:mm");
                    shareDate.setTimeZone(mLocality.timezone);
                    shareHahaShort.setTimeZone(mLocality.timezone);
                    String strShareDate = shareDate.format(new Date());
                    String strShareHour = shareHahaShort.format(new Date());
                    strShareDate += ", ore " + strShareHour;
                    strShareDate = strShareDate.toLowerCase();

                    String nameLocality = "";
                    if (mLocality != null && mLocality.name != null) {
                        nameLocality = mLocality.name + " ";
                    }

                    // The Twitter layout puts the name and date in one view; the square layout has
                    // a separate name view.
                    if (title != null && title.equalsIgnoreCase("twitter")) {
                        textViewShareDateTime.setText(nameLocality + "\n" + strShareDate);
                    }
                    else {
                        textViewShareNameLocality.setText(nameLocality);
                        textViewShareDateTime.setText(strShareDate);
                    }
                    textViewShareActualTemp.setText(actualTemp);
                    textViewTempMin.setText(tempMin);
                    textViewTempMax.setText(tempMax);

                    icon = (icon < 0) ? R.drawable.main_error_placeholder : icon;

                    DisplayImageOptions optionsUIL = new DisplayImageOptions.Builder()
                            .cacheOnDisk(false)
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .handler(new Handler())
                            .build();
                    ImageLoader.getInstance().displayImage("drawable://" + icon, imageViewActualTemp, optionsUIL);

                    int leftBack = (mImgBackground.getWidth() - width) / 2;
                    int topBack = (mImgBackground.getHeight() - height) / 2;


                    // Uses the Picasso-preloaded share background when it is ready. Otherwise it
                    // uses the image the main background view is tagged with.
                    String uriImageBackground = null;
                    if (shareLinkBackground != null) {
                        backgroundShare.setImageBitmap(shareLinkBackground);
                        uriImageBackground = uriShareLinkBackground;
                    }
                    else {
                        backgroundShare.setImageResource(R.drawable.background);
                        uriImageBackground = mImgBackground != null && mImgBackground.getTag() != null ? mImgBackground.getTag().toString() : null;
                    }
                    optionsUIL = new DisplayImageOptions.Builder()
                            .cacheOnDisk(false)
                            .cacheInMemory(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .handler(new Handler())
                            .build();

                    ImageLoader.getInstance().displayImage(uriImageBackground, backgroundShare, optionsUIL, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // If the background fails to load, the card is removed and the dialog
                            // closed without sharing.
                            mContainerForecast.removeView(mContainerShareForecast);
                            mContainerShareForecast = null;
                            if (mDialogSocial != null && isAdded() && mDialogSocial.isShowing()) {
                                mDialogSocial.dismiss();
                                mDialogSocial = null;
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            // The card is rendered only after its background has loaded. It is
                            // then shared, removed from the container and the dialog released.
                            String nameFile = "social.jpg";

                            String imagePath = ImageUtil.saveImageFromView(nameFile, mContainerShareForecast, getActivity());
                            initShareIntent(packageName, imagePath);

                            if (mContainerShareForecast != null)
                                mContainerForecast.removeView(mContainerShareForecast);
                            mContainerShareForecast = null;

                            if (mDialogSocial != null && isAdded() && mDialogSocial.isShowing()) {
                                mDialogSocial.dismiss();
                            }
                            mDialogSocial = null;


                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                            // A cancelled load still shares the card with whatever background it
                            // shows.
                            String nameFile = "social.jpg";
                            String imagePath = ImageUtil.saveImageFromView(nameFile, mContainerShareForecast, getActivity());
                            initShareIntent(packageName, imagePath);

                            mContainerForecast.removeView(mContainerShareForecast);
                            mContainerShareForecast = null;

                            if (mDialogSocial != null && isAdded() && mDialogSocial.isShowing()) {
                                mDialogSocial.dismiss();
                            }
                            mDialogSocial = null;

                        }
                    });

                    Map<String, String> extra = new HashMap<>();
                    extra.put("value", title);
                    RTIAnalytics.event("click-social", extra);
                }
            });
        }
    }

    /**
     * Sends the image only when a target package is given and the file exists. Title, text and
     * link come from the configuration. The file is exposed through the FileProvider authority
     * with read permission, and the intent is limited to that package.
     */
    private void initShareIntent(String appPackageName, String imagePath) {
        if ((appPackageName != null && !appPackageName.equalsIgnoreCase("")) && imagePath != null) {
            File file = new File(imagePath);
            if (file.exists()) {

                String shareTitle = RTIConfig.configuration.get("app.share.title").toString();
                String shareText = RTIConfig.configuration.get("app.share.mesg").toString();
                String shareLink = RTIConfig.configuration.get("app.share.url").toString();
                shareText = shareText + "\n" + shareLink;

                Intent shareInt = new Intent(Intent.ACTION_SEND);

                shareInt.setType("image/jpeg");
                shareInt.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                shareInt.putExtra(Intent.EXTRA_TEXT, shareText);

                shareInt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriShare = FileProvider.getUriForFile(MeteoApplication.getContext(), "it.mediaset.meteo.provider", file);
                shareInt.putExtra(Intent.EXTRA_STREAM, uriShare);

                shareInt.setPackage(appPackageName);
                startActivity(Intent.createChooser(shareInt, "Select"));
            }
        }
    }

    /**
     * Passes a blurred snapshot of the forecast container to the search screen as its background,
     * then starts it through the host activity.
     */
    public void openSearchDialog(String localityId) {
        String nameImageBackground = "search_" + localityId;

        String pathImage = ImageUtil.saveImageBlurFromView(nameImageBackground, mContainerForecast, getActivity(), BLUR_PX);
        Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
        intent.putExtra("pathImageBackground", pathImage);
        getActivity().startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
        AnalyticsManager.evnClickSearchLocation(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager when one is set.
        if (mCallbackManager != null)
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Preference key prefix, followed by the locality name, that records that the follow event has
     * been logged.
     */
    private static final String FOLLOW = "follow_";

    /**
     * Reports the section currently in view once per visible period. For the first section it also
     * logs the follow event once per non-geolocated locality name, logs a content view and
     * registers the locality's web page, built from name and id, with app indexing.
     */
    private void notifyScrollHomePageAnalitycs() {
        int currentPage =  getCurrentVisiblePage();
        if (mIsVisibleToUser && currentPage >= 0 && !isNotifyScrollAnalitycs[currentPage]) {
            isNotifyScrollAnalitycs[currentPage] = true;
            AnalyticsManager.screenHomePagePosition(mLocality, mIndexPosition, currentPage + 1);
            if (currentPage == PAGEONE) {
                if ((!UserPreferenceUtil.existPreference(getContext(), FOLLOW + mLocality.name)
                        || !UserPreferenceUtil.getBool(this.getContext(), FOLLOW + mLocality.name)) && !mLocality.isGeoLocation) {
                    UserPreferenceUtil.saveBool(this.getContext(), FOLLOW + mLocality.name, true);
                    RTISdkFacebookManager.logEvent(mLocality, RTISdkFacebookManager.FOLLOW);
                }
                RTISdkFacebookManager.logContentView(mLocality,"");
                fbim.onStartActivity("http://www.forecast.example/weather/" + mLocality.name + "-" + mLocality.id, mLocality.name);
            }
        }
    }

    /**
     * Maps the last visible adapter position to a section. 0 is the first section and 1, 2 and 5
     * count as none. 3 counts when its title is fully visible. 4 counts as the news section when
     * its title is fully visible, otherwise as position 3's section. 6 counts when its title is
     * fully visible, and any later position counts as the first section.
     */
    public int getCurrentVisiblePage() {
        if (mRecycleViewForecast == null)
            return -1;

        int pos = ((LinearLayoutManager)mRecycleViewForecast.getLayoutManager()).findLastVisibleItemPosition();



        switch (pos){
            case 0:
                return PAGEONE;
            case 1:
                return PAGEOFFSET;
            case 2:
                return PAGEOFFSET;
            case 3:
                // The casts assume the adapter's view types at these positions: next-days at 3,
                // news at 4 and video at 6.
                ViewNextDaysForecast viewHolderItem = (ViewNextDaysForecast)mRecycleViewForecast.findViewHolderForAdapterPosition(3);
                if (viewHolderItem != null) {
                    TextView textViewHourForecast = viewHolderItem.getBoxTitle();
                    if (textViewHourForecast != null) {
                        boolean isFullyVisible = isFullyVisible(textViewHourForecast);
                        return isFullyVisible ? PAGETHREE : PAGEOFFSET;
                    }
                }
                return PAGEOFFSET;
            case 4:
                ViewNews viewHolderNews = (ViewNews)mRecycleViewForecast.findViewHolderForAdapterPosition(4);

                if (viewHolderNews != null) {
                    TextView textViewTitleBoxForecast = viewHolderNews.getBoxTitle();
                    if (textViewTitleBoxForecast != null) {
                        boolean isFullyVisible = isFullyVisible(textViewTitleBoxForecast);
                        return isFullyVisible ? PAGEFOUR : PAGETHREE;
                    }
                }

                return PAGETHREE;
            case 5:
                return PAGEOFFSET;
            case 6:
                ViewVideo viewHolderVideo = (ViewVideo)mRecycleViewForecast.findViewHolderForAdapterPosition(6);
                if (viewHolderVideo != null) {
                    TextView textViewTitleBoxForecast = viewHolderVideo.getBoxTitle();
                    if (textViewTitleBoxForecast != null) {
                        boolean isFullyVisible = isFullyVisible(textViewTitleBoxForecast);
                        return isFullyVisible ? PAGEFIVE : PAGEOFFSET;
                    }
                }
                return PAGEOFFSET;
            default:
                return PAGEONE;
        }
    }

    /**
     * Fully visible means the on-screen rectangle has the view's full width and height, so a title
     * clipped by the list edge does not count.
     */
    private boolean isFullyVisible(View view) {
        Rect bounds = new Rect();
        boolean visible = view.getGlobalVisibleRect(bounds);
        return visible && (view.getHeight() == bounds.height()) && (view.getWidth() == bounds.width());
    }
}
