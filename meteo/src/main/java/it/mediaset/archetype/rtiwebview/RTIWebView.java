/*
 * A RelativeLayout that hosts a WebView, loads a URL into it, swaps it for a retry panel on load
 * errors or lost connectivity, and reports page views, navigation, refresh and share actions to
 * RTIAnalytics. The host calls setTheme first, which inflates one of two layouts and binds the
 * child views. It then calls the configuration setters, then setUrl, whose first call runs
 * customInit or tgcomInit. That init reads the flags, installs the WebViewClient and
 * WebChromeClient and registers the connectivity receiver. The page callbacks share currentUrl,
 * loading, webviewSuccess and isConnected with the reload, refresh, network and share paths.
 * Finished pages resolve a canonical URL through getUrlFromPage before analytics are sent.
 */
package it.mediaset.archetype.rtiwebview;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.archetype.rtiwebview.listener.ReadLaterButtonListener;
import it.mediaset.archetype.rtiwebview.listener.ShareButtonListener;
import it.mediaset.archetype.rtiwebview.listener.RTIWebviewListener;
import it.mediaset.archetype.rtiwebview.listener.UrlLoadingListener;
import it.mediaset.archetype.rtiwebview.share.SocialItem;
import it.mediaset.archetype.rtiwebview.share.SocialListViewAdapter;
import it.mediaset.archetype.rtiwebview.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the connectivity listener so the registered NetworkAvailable receiver can call
 * networkOff and networkOn. Most child views are null until setTheme has inflated a layout.
 */
public class RTIWebView extends RelativeLayout implements NetworkAvailable.NetworkAvailableListner {
    private static final String TAG = "RTIWebView";

    /**
     * Returned by version() and logged when the THEME_TGCOM layout is initialised.
     */
    private static final String VERSION = "v1.1.0";

    private LayoutInflater mInflater;
    /**
     * Cast to Activity by close, dialogError, openShareDialog and the THEME_TGCOM setup, so the
     * view must be created with an Activity context for those paths.
     */
    private Context mContext;
    private WebView mWebView;
    /**
     * When set, every navigation inside the page is handed to this listener and cancelled in the
     * WebView (see shouldOverrideUrlLoading).
     */
    private UrlLoadingListener mListener;
    private RTIWebviewListener mRTIWebviewListener;
    /**
     * mCustomView, mFullScreenView, mClient, mCustomViewCallback and isFullScreen hold the state
     * of a fullscreen custom view, such as HTML5 video. RTIWebChromeClient sets it and
     * closeFullscreen clears it.
     */
    private View mCustomView;
    private FrameLayout mFullScreenView;
    private RTIWebChromeClient mClient;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * While true, the back key leaves fullscreen instead of navigating back or closing.
     */
    private boolean isFullScreen = false;

    /**
     * Null means no receiver is registered. registerNetworkAvailable and
     * unregisterNetworkAvailable use this to stay idempotent.
     */
    private NetworkAvailable mReceiver;
    private Toolbar toolbar;
    private LinearLayout footer;
    private LinearLayout footerContainer;

    private ImageView readLater;
    private ImageView share;
    private ImageView refresh;

    private TextView head;
    private TextView load;
    private ImageView back;
    private ImageView right;
    private ImageView left;
    private ImageView close;

    private ProgressBar progressbar;

    private FloatingActionMenu bottomMenu;
    private ImageView float_share;

    private RelativeLayout retry;
    private CustomTextView errorMessage;
    private AlertDialog alertDialog;

    /**
     * Stored by setTheme after the layout is inflated. setUrl and setIconReadLater branch on it.
     */
    private int theme;

    /**
     * Cleared by networkOff and set by networkOn. onPageFinished and the reload buttons only show
     * page content while it is true.
     */
    private boolean isConnected;
    /**
     * Read-later toggle state. It is flipped by the readLater click handlers and overwritten by
     * setIconReadLater.
     */
    private boolean isLater;
    /**
     * URL that reload, refresh, networkOn and the canonical-URL fallback use. setUrl sets it, and
     * onPageFinished replaces it only after an error-free load.
     */
    private String currentUrl;
    /**
     * Makes setUrl run the theme init only once; it is set at the very end of customInit and
     * tgcomInit.
     */
    private boolean initialized;
    /**
     * True from onPageStarted until the end of onPageFinished. contentRefresh also sets it, to
     * ignore repeated taps. Analytics are sent only while it is true, so a second onPageFinished
     * for the same start reports nothing.
     */
    private boolean loading;
    private boolean redirect;
    /**
     * Cleared by main-frame load errors and reset by each new load. While false, onPageFinished
     * neither updates currentUrl nor sends analytics.
     */
    private boolean webviewSuccess;
    private boolean firstLoad;

    /**
     * Null when no share dialog exists. openShareDialog builds a dialog only in that case, and
     * cancel or a completed share reset the field to null.
     */
    private Dialog mDialogSocial;
    /**
     * Extra properties merged over the generated screen properties in sendScreen; the later putAll
     * wins on equal keys.
     */
    private Map<String, String> screenPropertiesDefault;

    private int closeButtonStyle;
    private boolean hideToolbar;
    private boolean hideTitle;
    private String defaultTitle;
    private boolean hideNavigationButtons;
    private boolean hideFooter;
    private boolean showFooterOnlyIfHistory;
    private boolean hideButtonShare;
    private boolean hideButtonRefresh;
    private boolean hideButtonReadLater;
    /**
     * Alpha, on the 0–255 scale, given to refresh and to navigation arrows that are disabled.
     * setButtonsOpacity accepts only values in that range.
     */
    private int buttonOpacity;

    private ShareButtonListener shareListener;
    private ReadLaterButtonListener readLaterListener;

    private boolean screenTrackingEnabled;

    /**
     * Hex colour strings passed to Color.parseColor by setIconReadLater in the custom theme.
     * Either setter stores them unchecked, so a malformed value only fails when the icon is next
     * updated.
     */
    private String readLaterSelectedColor;
    private String readLaterUnSelectedColor;

    /**
     * Values accepted by setTheme. Any other value inflates nothing and leaves mWebView null.
     */
    public static final int THEME_CUSTOM = 0;
    public static final int THEME_TGCOM = 1;

    /**
     * Values for setCloseButtonStyle, read once by customInit. Unknown values behave like
     * CLOSE_BUTTON_STYLE_NONE.
     */
    public static final int CLOSE_BUTTON_STYLE_NONE = 10;
    public static final int CLOSE_BUTTON_STYLE_X = 11;
    public static final int CLOSE_BUTTON_STYLE_BACK = 12;


    /**
     * Pending receiver of the URL found through the JavaScript alert chain used below API 19. A
     * newer request overwrites an older one still waiting.
     */
    private UrlCallback currentUrlCallback;

    /**
     * Every constructor assigns the same defaults and keeps the context, so a default changed in
     * one must be changed in all four. No views are created here; setTheme builds them.
     */
    public RTIWebView(Context context) {
        super(context);
        theme = THEME_CUSTOM;
        isConnected = true;
        isLater = false;
        mWebView = null;
        currentUrl = null;
        initialized = false;
        loading = false;
        redirect = false;
        webviewSuccess = true;
        firstLoad = true;
        mDialogSocial = null;
        screenPropertiesDefault = null;


        closeButtonStyle = CLOSE_BUTTON_STYLE_NONE;
        hideToolbar = false;
        hideTitle = false;
        defaultTitle = null;
        hideNavigationButtons = false;
        hideFooter = false;
        showFooterOnlyIfHistory = false;
        hideButtonShare = false;
        hideButtonRefresh = false;
        hideButtonReadLater = false;
        buttonOpacity = 50;

        shareListener = null;
        readLaterListener = null;

        screenTrackingEnabled = true;

        readLaterSelectedColor = "#ff0000";
        readLaterUnSelectedColor = "#ffffff";

        currentUrlCallback = null;

        this.mContext  = context;
    }

    /**
     * Constructor used for XML inflation; same defaults as the one-argument form.
     */
    public RTIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        theme = THEME_CUSTOM;
        isConnected = true;
        isLater = false;
        mWebView = null;
        currentUrl = null;
        initialized = false;
        loading = false;
        redirect = false;
        webviewSuccess = true;
        firstLoad = true;
        mDialogSocial = null;
        screenPropertiesDefault = null;


        closeButtonStyle = CLOSE_BUTTON_STYLE_NONE;
        hideToolbar = false;
        hideTitle = false;
        defaultTitle = null;
        hideNavigationButtons = false;
        hideFooter = false;
        showFooterOnlyIfHistory = false;
        hideButtonShare = false;
        hideButtonRefresh = false;
        hideButtonReadLater = false;
        buttonOpacity = 50;

        shareListener = null;
        readLaterListener = null;

        screenTrackingEnabled = true;

        readLaterSelectedColor = "#ff0000";
        readLaterUnSelectedColor = "#ffffff";

        currentUrlCallback = null;

        this.mContext  = context;
    }

    /**
     * Same defaults; the style attribute is only forwarded to RelativeLayout.
     */
    public RTIWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        theme = THEME_CUSTOM;
        isConnected = true;
        isLater = false;
        mWebView = null;
        currentUrl = null;
        initialized = false;
        loading = false;
        redirect = false;
        webviewSuccess = true;
        firstLoad = true;
        mDialogSocial = null;
        screenPropertiesDefault = null;


        closeButtonStyle = CLOSE_BUTTON_STYLE_NONE;
        hideToolbar = false;
        hideTitle = false;
        defaultTitle = null;
        hideNavigationButtons = false;
        hideFooter = false;
        showFooterOnlyIfHistory = false;
        hideButtonShare = false;
        hideButtonRefresh = false;
        hideButtonReadLater = false;
        buttonOpacity = 50;

        shareListener = null;
        readLaterListener = null;

        screenTrackingEnabled = true;

        readLaterSelectedColor = "#ff0000";
        readLaterUnSelectedColor = "#ffffff";

        currentUrlCallback = null;

        this.mContext  = context;
    }


    /**
     * The four-argument RelativeLayout constructor exists from API 21 only, hence the TargetApi
     * marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RTIWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        theme = THEME_CUSTOM;
        isConnected = true;
        isLater = false;
        mWebView = null;
        currentUrl = null;
        initialized = false;
        loading = false;
        redirect = false;
        webviewSuccess = true;
        firstLoad = true;
        mDialogSocial = null;
        screenPropertiesDefault = null;


        closeButtonStyle = CLOSE_BUTTON_STYLE_NONE;
        hideToolbar = false;
        hideTitle = false;
        defaultTitle = null;
        hideNavigationButtons = false;
        hideFooter = false;
        showFooterOnlyIfHistory = false;
        hideButtonShare = false;
        hideButtonRefresh = false;
        hideButtonReadLater = false;
        buttonOpacity = 50;

        shareListener = null;
        readLaterListener = null;

        screenTrackingEnabled = true;

        readLaterSelectedColor = "#ff0000";
        readLaterUnSelectedColor = "#ffffff";

        currentUrlCallback = null;

        this.mContext  = context;
    }

    /**
     * Set the theme for the WebView, choose between those present or create your own layout.
     * @param theme THEME_CUSTOM or THEME_TGCOM
     */
    public void setTheme ( int theme ) {
        // The inflater has to exist before either init method runs, because both inflate with it.
        mInflater = LayoutInflater.from(mContext);
        if(theme == THEME_CUSTOM) {
            Log.v(TAG, "Theme Custom");
            initViewCustom();
        } else if(theme == THEME_TGCOM) {
            Log.v(TAG, "Theme TGCOM24");
            initViewTgcom();
        }
        // Stored even when the value matched neither theme, in which case setUrl later finds
        // mWebView null and only logs an error.
        this.theme = theme;
    }

    // THEME Custom

    /**
     * Initizalize the WebView with the interface created by default, if you want you can modify the xml.
     */
    private void initViewCustom() {
        try {
            // Inflated without a parent and then added at index 0 with addViewInLayout, which does
            // not request a new layout pass, so the layout appears on the next pass the framework
            // makes.
            View v = mInflater.inflate(R.layout.main,null);

            addViewInLayout(v,0,
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

            // Every later custom-theme step dereferences these views without null checks, so
            // R.layout.main must contain all of these ids.
            mFullScreenView = (FrameLayout) findViewById(R.id.wv_fullscreen_view);

            mWebView = (WebView) findViewById(R.id.webView);

            load = (TextView) findViewById(R.id.toolbar_load);
            head = (TextView) findViewById(R.id.toolbar_title);
            back = (ImageView) findViewById(R.id.toolbar_back);
            close = (ImageView) findViewById(R.id.toolbar_close);

            share = (ImageView) findViewById(R.id.footer_share);
            readLater = (ImageView) findViewById(R.id.footer_readLater);
            refresh = (ImageView) findViewById(R.id.footer_refresh);
            left = (ImageView) findViewById(R.id.footer_left);
            right = (ImageView) findViewById(R.id.footer_right);

            retry = (RelativeLayout) findViewById(R.id.loading_error);
            errorMessage = (CustomTextView) findViewById(R.id.error_body);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            footer = (LinearLayout) findViewById(R.id.footer);
            footerContainer = (LinearLayout) findViewById(R.id.footer_container);
            progressbar = (ProgressBar) findViewById(R.id.progressbar);


            // For the back key on a page with history, this listener only clears focus and reports
            // the key as consumed. The actual history step is taken earlier in
            // dispatchKeyEventPreIme. Without history it returns false.
            mWebView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    boolean consumed = false;

                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.clearFocus();
                        consumed = true;
                    }

                    return consumed;
                }
            });

        } catch (InflateException e) {
            Log.e("RTIWebView","InflateException message: " + e.getMessage());
        }
    }

    // THEME tgcom

    /**
     * Initizalize the WebView with the interface for tgcom24.
     */
    private void initViewTgcom() {
        try {
            // This layout is attached directly to this view. Only the WebView, fullscreen
            // container and retry panel are bound; toolbar, footer, share, refresh and the arrows
            // stay null, which is why the shared handlers null-check them.
            mInflater.inflate(R.layout.tgcom, this, true);

            mFullScreenView = (FrameLayout) findViewById(R.id.wv_fullscreen_view);
            mWebView = (WebView) findViewById(R.id.webView);
            retry = (RelativeLayout) findViewById(R.id.loading_error);
            errorMessage = (CustomTextView) findViewById(R.id.error_body);

            ImageView content;
            // The context is cast to Activity here, so this theme throws ClassCastException for
            // any other context.
            content = new ImageView((Activity) mContext);
            content.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_horiz_white_24dp));

            // The side of the square trigger button is the display density times MENU_DIM. If the
            // density is 3, the button is 165 pixels, with 60-pixel right and bottom margins.
            int size = Utils.getDisplayDensity((Activity) mContext)*MENU_DIM;

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(size, size);
            p.setMargins(0, 0, Utils.getDisplayDensity((Activity) mContext)*20,
                    Utils.getDisplayDensity((Activity) mContext)*20);

            FloatingActionButton menu = new FloatingActionButton.Builder((Activity) mContext)
                    .setTheme(0)
                    .setBackgroundDrawable(R.drawable.layer)
                    .build();

            menu.setLayoutParams(p);
            menu.setPosition(4,p);

            // Sub-action buttons use density times ACTION_DIM, for example 3 × 45 = 135 pixels
            // square.
            int sizex2 = Utils.getDisplayDensity((Activity) mContext)*ACTION_DIM;


            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizex2,
                    sizex2);


            // readLater gets no image here; setIconReadLater supplies its drawable in this theme.
            readLater = new ImageView(mContext);
            float_share = new ImageView(mContext);

            readLater.setLayoutParams(params);
            float_share.setLayoutParams(params);

            float_share.setImageDrawable(getResources().getDrawable(R.drawable.ic_condividi_attiva));

            // The two sub-actions open on an arc from -135 to -180 degrees around the trigger
            // button. The click handlers in tgcomInit close the menu after each action.
            bottomMenu = new FloatingActionMenu.Builder((Activity) mContext)
                    .setStartAngle(-135)
                    .setEndAngle(-180)
                    .addSubActionView(float_share )
                    .addSubActionView(readLater)
                    .attachTo(menu)
                    .build();


        } catch (InflateException e) {
            Log.e("RTIWebView","InflateException message: " + e.getMessage());
        }
    }

    // METHODS


    /**
     * You must pass to this method a valid url otherwise the webview will not load anything.
     *
     * @param  url    Url to be visualized. If the Url is invalid nothing is loaded, it is logged an ERROR.
     */
    public void setUrl (String url) {
        // The first call applies every setting made so far and installs the clients. Settings
        // changed afterwards are only seen where the callbacks read them again.
        if (!initialized) {
            if(theme==THEME_CUSTOM) {
                customInit();
            } else if(theme==THEME_TGCOM) {
                tgcomInit();
            }
        }

        // Null when setTheme was not called, received an unknown theme, or failed to inflate.
        if (mWebView == null) {
            Log.e(TAG, "Initialize the WebView with your theme");
        } else {
            if(url == null || url.isEmpty()) {
                Log.e(TAG, "url missing");
            } else {
                // currentUrl is set before loading, so reload has a target even if this first load
                // fails. webviewSuccess is reset so that an error from an earlier load does not
                // block the update and analytics of the new page.
                currentUrl = url;
                //load url in webview
                mWebView.loadUrl(url);
                webviewSuccess = true;
            }
        }
    }

    /**
     * @see  #setUrl(String url) 
     * @param  url  Url to be visualized.
     * @param  listener returns the url of an inner link in order to manage it. See {@link UrlLoadingListener}.
     */
    public void setUrl (String url, UrlLoadingListener listener) {
        // The listener is assigned after the first load starts. It only affects later navigations
        // decided by shouldOverrideUrlLoading.
        setUrl(url);
        mListener =  listener;
    }

    /**
     * Unregisters the connection listener and finishes the hosting activity.
     */
    public void close() {
        // The receiver is removed first so no connectivity callback reaches a closing view.
        // Without a listener the context is finished as an Activity.
        unregisterNetworkAvailable();
        if (mRTIWebviewListener != null) {
            mRTIWebviewListener.onClose();
        } else {
            ((Activity)mContext).finish();
        }
    }

    public void setmRTIWebviewListener(RTIWebviewListener listener) {
        mRTIWebviewListener = listener;
    }

    /**
     * Turns off text selection by long press in the page. Call after setTheme.
     */
    public void setTextSelectOff() {
        // Long presses are consumed by returning true, which blocks text selection. This needs
        // setTheme to have run first, or nothing happens.
        if (mWebView != null) {
            mWebView.setLongClickable(false);
            mWebView.setHapticFeedbackEnabled(false);
            mWebView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }



    //INTERNAL FUNCTION

    /**
     * Register the listener connection on/off
     */
    public void registerNetworkAvailable() {
        // The receiver is registered only when none is held, so repeated onResume or init calls
        // register one receiver.
        if(mReceiver == null) {
            mReceiver = new NetworkAvailable(this);
            mContext.registerReceiver(mReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
    /**
     * unregister the listener connection on/off
     */
    public void unregisterNetworkAvailable() {
        // Safe to call repeatedly; close and onPause both call it.
        if(mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * If the device change connections status this method is called. This method change the webview according to the
     * state of the connection
     */
    @Override
    public void networkOff() {
        // Hides the page and the action icons and shows the retry panel with the network message;
        // readLater is not hidden. mWebView, errorMessage and retry are used without checks, so
        // setTheme must have run.
        Log.e("RTIWebView", "connection off");

        isConnected = false;

        mWebView.setVisibility(GONE);
        if(head != null) {
            head.setVisibility(GONE);
        }
        if(refresh != null) {
            refresh.setVisibility(GONE);
        }
        if(share != null) {
            share.setVisibility(GONE);
        }
        if(left != null && right != null) {
            left.setVisibility(GONE);
            right.setVisibility(GONE);
        }
        errorMessage.setText(mContext.getString(R.string.error_network));
        retry.setVisibility(VISIBLE);
    }

    /**
     * If the device change connections status this method is called. This method change the webview according to the
     * state of the connection
     */
    @Override
    public void networkOn() {
        // Acts only when a URL was loaded and the page is currently hidden, then reloads
        // currentUrl through setUrl. The navigation arrows hidden by networkOff are shown again
        // only by onPageFinished, in the custom theme, when there is history.
        isConnected = true;

        if(mWebView != null && currentUrl != null) {
            if(mWebView.getVisibility() != View.VISIBLE) {
                mWebView.setVisibility(VISIBLE);
                if(head != null) {
                    head.setVisibility(VISIBLE);
                }
                retry.setVisibility(GONE);
                setUrl(currentUrl);
                if(refresh != null && !hideButtonRefresh) {
                    refresh.setVisibility(VISIBLE);
                }
                if(share != null && !hideButtonShare) {
                    share.setVisibility(VISIBLE);
                }
            }
        }
    }

    public String version () {
        return VERSION;
    }

    /**
     * This method create a dialog with an error generic
     */
    private void dialogError() {
        // Builds the dialog once and reuses it. Showing is skipped while it is already visible or
        // the Activity is finishing, which would otherwise make the window invalid.
        if(alertDialog == null) {
            alertDialog = new AlertDialog.Builder(mContext).create();
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getResources().getString(R.string.alert_dialog_title));
            alertDialog.setMessage(getResources().getString(R.string.alert_dialog_message));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(R.string.ok),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        }
        if(alertDialog != null && !alertDialog.isShowing() && !((Activity)mContext).isFinishing()) {
            alertDialog.show();
        }
    }

    //handling the back button
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The back key is handled before the IME sees it. On the first ACTION_DOWN it leaves
        // fullscreen if active, otherwise it steps back in history, otherwise it calls close(). In
        // every one of these cases the event is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    Log.d("RTIWEBVIEW","action down");
                    if(isFullScreen) {
                        Log.d("RTIWEBVIEW","closing fullscreen");
                        closeFullscreen();
                        return true;
                    }
                    if(mWebView.canGoBack() ) {
                        Log.d("RTIWEBVIEW","go back");
                        mWebView.goBack();
                    } else {
                        Log.d("RTIWEBVIEW","closing activity");
                        close();
                    }
                    return true;
                }

                else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)){
                    return true;
                }
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Set a custom user agent.<br>
     * To this user agent is added " RTIWebview - " string.
     * @param  appName  custom user agent.
     *
     */
    public void setUserAgent (String appName) {
        // The suffix is appended to whatever agent is current, so each call adds another suffix.
        // With a default agent "UA" and "MyApp", the result is "UA RTIWebview - MyApp".
        if ( mWebView == null ) {
            Log.e("RTIWebView", "The WebView is not initialized");
        } else {
            String userAgent = mWebView.getSettings().getUserAgentString();
            mWebView.getSettings().setUserAgentString(userAgent + " RTIWebview - " + appName);
            Log.d("RTIWebView", mWebView.getSettings().getUserAgentString());
        }
    }

    // CUSTOM INIT

    /**
     * Initialize the view layout, positions buttons and managing listener base on previous settings.
     */
    private void customInit() {

        // The receiver is registered on the first setUrl, not at construction, and it is removed
        // again by close or onPause.
        registerNetworkAvailable();

        // ImageView.setAlpha(int) uses the 0–255 scale. The arrows and refresh start dimmed until
        // onPageFinished sets their real state.
        right.setAlpha(50);
        left.setAlpha(50);
        refresh.setAlpha(50);

        progressbar.setVisibility(View.GONE);
        load.setVisibility(View.GONE);


        // Without a toolbar, the footer container gets QuickReturnFooterBehavior through its
        // CoordinatorLayout params. The cast requires that container to sit in a
        // CoordinatorLayout. requestLayout makes the new behaviour take effect.
        if(hideToolbar) {
            toolbar.setVisibility(GONE);

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) footerContainer.getLayoutParams();
            QuickReturnFooterBehavior quickReturnFooterBehavior = new QuickReturnFooterBehavior();
            params.setBehavior(quickReturnFooterBehavior);
            footerContainer.requestLayout();
        } else {
            // A defaultTitle is shown for the whole session. Without one, the title comes from the
            // page in onPageFinished.
            if(!hideTitle) {
                if(defaultTitle != null) {
                    head.setVisibility(VISIBLE);
                    head.setText(defaultTitle);
                }
            }
        }

        // JavaScript is required by the og:url, canonical and og:image lookups, whether they run
        // through evaluateJavascript or through alert().
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view,url,favicon);
                Log.d("Load", url);
                loading = true;

                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);

                refresh.setAlpha(buttonOpacity);
                if(!hideTitle) {
                    if(defaultTitle == null) {
                        load.setVisibility(View.VISIBLE);
                        head.setVisibility(View.GONE);
                    }
                }
                showHeader();
                if(!hideFooter || ( showFooterOnlyIfHistory && hasHistory() ) ) {
                    showFooter();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressbar.setVisibility(View.GONE);

                // Arrows and refresh are set to 255 when usable and to buttonOpacity otherwise. On
                // the first page of a session with the default opacity, both arrows end at 50 and
                // refresh at 255.
                if(isConnected) {

                    refresh.setAlpha(255);

                    if(mWebView.canGoForward()) {
                        right.setAlpha(255);
                    } else {
                        right.setAlpha(buttonOpacity);
                    }

                    if(mWebView.canGoBack()) {
                        left.setAlpha(255);
                    } else {
                        left.setAlpha(buttonOpacity);
                    }
                    if (!hideTitle) {
                        if (defaultTitle == null) {
                            load.setVisibility(View.GONE);
                            head.setText(view.getTitle());
                            head.setVisibility(VISIBLE);
                        }
                    }
                    // In the custom theme the footer and arrows become visible only once there is
                    // back or forward history, and only when the footer is not hidden.
                    if(!hideFooter && hasHistory()) {
                        if(!hideNavigationButtons) {
                            left.setVisibility(VISIBLE);
                            right.setVisibility(VISIBLE);
                        }
                        footer.setVisibility(VISIBLE);
                    }

                    // After an error, the failing load does not overwrite the URL used by reload
                    // and the share fallback.
                    if(webviewSuccess) {
                        currentUrl = url;
                    }

                    // Only titled pages are reported. The loading check allows one report per
                    // onPageStarted, because loading is reset at the end of this method.
                    if(view.getTitle() != null && !view.getTitle().equals("")) {

                        if(firstLoad) {

                            firstLoad = false;

                        }

                        if(webviewSuccess && screenTrackingEnabled && loading ) {
                            Log.d("URL",currentUrl);
                            sendScreenToAnalytics();
                        }
                    }
                } else {

                    mWebView.setVisibility(GONE);
                    load.setVisibility(GONE);
                    head.setVisibility(GONE);
                    retry.setVisibility(VISIBLE);
                }

                loading = false;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("RTIWebView", "errore(old) " + errorCode + ": " + description);

                mWebView.setVisibility(GONE);
                load.setVisibility(GONE);
                head.setVisibility(GONE);
                retry.setVisibility(VISIBLE);

                Log.e("RTIWebView", description);
                webviewSuccess = false;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // On API 23+ only main-frame failures switch to the retry panel with the generic
                // message. Failed subresources such as images are only logged.
                super.onReceivedError(view, request, error);
                Log.d("RTIWebView", "errore " + error.getErrorCode() + ": " + error.getDescription());
                if(request.isForMainFrame()) {
                    Log.d("RTIWebView", "mainframe error");
                    mWebView.setVisibility(GONE);
                    load.setVisibility(GONE);
                    head.setVisibility(GONE);
                    errorMessage.setText(mContext.getString(R.string.error_message));
                    retry.setVisibility(VISIBLE);

                    Log.e("RTIWebView", error.toString());
                    webviewSuccess = false;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean consumed = false;

                if (mListener != null) {
                    mListener.onNewLink(url);
                    consumed = true;
                }
                return consumed;
            }
        });

        // From API 21 mixed content is handled in compatibility mode instead of the platform's
        // stricter default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Progress updates drive the progress bar. onJsAlert sends every alert text to
        // onAlertCreated and confirms it at once, so no native alert is shown; the pre-API-19 URL
        // and image lookups rely on this path.
        mWebView.setWebChromeClient(new RTIWebChromeClient () {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressbar.setProgress(progress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                Log.d("LogTag", message);
                onAlertCreated(message);

                result.confirm();
                return true;
            }

        });

        // Only evaluated when the toolbar is shown. Both X and BACK end in close(), and the two
        // styles differ only in which icon is visible.
        if(!hideToolbar) {
            switch (closeButtonStyle) {
                case CLOSE_BUTTON_STYLE_NONE:
                    close.setVisibility(INVISIBLE);
                    back.setVisibility(INVISIBLE);
                    close.setVisibility(INVISIBLE);
                    back.setVisibility(INVISIBLE);
                    break;

                case CLOSE_BUTTON_STYLE_X:
                    back.setVisibility(INVISIBLE);
                    close.setVisibility(VISIBLE);
                    close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                        }
                    });
                    break;

                case CLOSE_BUTTON_STYLE_BACK:
                    close.setVisibility(INVISIBLE);
                    back.setVisibility(VISIBLE);
                    back.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                        }
                    });
                    break;

                default:
                    close.setVisibility(INVISIBLE);
                    back.setVisibility(INVISIBLE);
                    break;
            }
        }

        // When hidden, the button is GONE. Otherwise a tap runs shareContent, which either opens
        // the app chooser dialog or calls the share listener.
        if(hideButtonShare) {
            share.setVisibility(GONE);
        } else {
            share.setVisibility(VISIBLE);

            share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareContent();
                }
            });
        }

        // A tap reloads currentUrl via contentRefresh, which ignores taps while a page is loading.
        if(hideButtonRefresh) {
            refresh.setVisibility(GONE);
        } else {
            refresh.setVisibility(VISIBLE);

            refresh.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    contentRefresh();
                }
            });
        }

        if(hideButtonReadLater) {
            readLater.setVisibility(GONE);
        } else {
            readLater.setVisibility(VISIBLE);

            // Flips isLater and reports the new value. The icon itself is not changed here;
            // setIconReadLater changes it.
            readLater.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLater) {
                        isLater = false;
                        if(readLaterListener != null) {
                            readLaterListener.onReadLater(isLater);
                        }
                    } else {
                        isLater = true;
                        if(readLaterListener != null) {
                            readLaterListener.onReadLater(isLater) ;
                        }
                    }
                }
            });
        }

        // INVISIBLE keeps the arrows' space in the footer, unlike GONE.
        if(hideNavigationButtons) {
            left.setVisibility(INVISIBLE);
            right.setVisibility(INVISIBLE);
        }

        left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                contentGoBack();

            }
        });
        right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                contentGoForward();

            }
        });

        footer.setOnClickListener(null);

        // Both modes start with the footer hidden. In history-only mode, onPageStarted and
        // onPageFinished can show it again once history exists.
        if(hideFooter || showFooterOnlyIfHistory) {
            footer.setVisibility(GONE);
        }


        // Retry button of the error panel. It reloads currentUrl through setUrl only when
        // connected, and only restores the title when a default title is set; otherwise
        // onPageFinished restores it.
        Button reload = (Button) findViewById(R.id.reload);
        reload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mWebView != null && isConnected) {
                    setUrl(currentUrl);
                    mWebView.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.GONE);
                    if(!hideTitle && defaultTitle != null) {
                        head.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e(TAG, "no connection");
                }

            }
        });

        // Set last so that an exception above leaves the view uninitialised and the next setUrl
        // tries again.
        initialized = true;
    }


    // TGCOM INIT

    /**
     * Initialize the view layout, positions buttons and managing listener base on previous settings.
     */
    private void tgcomInit() {

        // THEME_TGCOM setup: the same client wiring without toolbar, footer or progress handling,
        // since those views are not bound in this layout.
        Log.v(TAG, "Version " + VERSION);

        registerNetworkAvailable();

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Only the loading flag is tracked here; this layout has no progress bar or title
                // to update.
                loading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


                // The same currentUrl and analytics rules as the custom theme apply, with the page
                // hidden behind the retry panel when offline.
                if(isConnected) {
                    if(webviewSuccess) {
                        currentUrl = url;
                    }
                    if(view.getTitle() != null && !view.getTitle().equals("")) {
                        if(firstLoad) {

                            firstLoad = false;

                        }
                        if(webviewSuccess && screenTrackingEnabled && loading) {
                            Log.d("URL",currentUrl);
                            sendScreenToAnalytics();
                        }
                    }
                } else {
                    mWebView.setVisibility(GONE);
                    retry.setVisibility(VISIBLE);
                }
                loading = false;
            }

            // Unlike the custom theme, this path also sets the generic error text, so the panel
            // never keeps the network message from an earlier outage.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("RTIWebView", "errore(old) " + errorCode + ": " + description);
                mWebView.setVisibility(GONE);
                if(retry != null) {
                    errorMessage.setText(mContext.getString(R.string.error_message));
                    retry.setVisibility(VISIBLE);
                }
                webviewSuccess = false;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Subresource failures only reach the log; only main-frame failures hide the page.
                if(request.isForMainFrame()) {
                    mWebView.setVisibility(GONE);
                    if(retry != null) {
                        errorMessage.setText(mContext.getString(R.string.error_message));
                        retry.setVisibility(VISIBLE);
                    }
                    webviewSuccess = false;
                }
                Log.e("RTIWebView", error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean consumed = false;

                if (mListener != null) {
                    mListener.onNewLink(url);
                    consumed = true;
                }
                return consumed;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new RTIWebChromeClient () {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                Log.d("LogTag", message);
                onAlertCreated(message);

                result.confirm();
                return true;
            }

        });

        if(readLater != null) {
            // Toggles and reports the read-later state like the custom theme, then closes the
            // floating menu with animation.
            readLater.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLater) {
                        isLater = false;
                        if(readLaterListener != null) {
                            readLaterListener.onReadLater(isLater);
                        }
                    } else {
                        isLater = true;
                        if(readLaterListener != null) {
                            readLaterListener.onReadLater(isLater);
                        }
                    }
                    bottomMenu.close(true);
                }
            });
        }

        if(float_share != null) {
            // Shares the page, then closes the floating menu with animation.
            float_share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareContent();
                    bottomMenu.close(true);
                }
            });
        }

        // The reload button in the retry panel: it reloads currentUrl when connected and otherwise
        // only logs.
        Button reload = (Button) findViewById(R.id.reload);
        reload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mWebView != null && isConnected) {
                    setUrl(currentUrl);
                    mWebView.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.GONE);
                } else {
                    Log.e(TAG, "no connection");
                }

            }
        });

        initialized = true;
    }

    /**
     * Sets the read later icon state: a drawable for the tgcom theme, a color filter for the custom theme.
     * @param isread set that the site is read later or not
     */
    public void setIconReadLater(boolean isread) {
        // isLater is updated so the next tap toggles from this state. THEME_TGCOM swaps drawables,
        // and the custom theme tints with the stored colour strings. For any other theme only the
        // flag changes.
        if(readLater == null) {
            Log.e("RTIWebView", "readLater not set");
        } else {
            isLater = isread;
            if(theme == THEME_TGCOM) {
                if(isread) {
                    readLater.setImageDrawable(getResources().getDrawable(R.drawable.ic_leggi_dopo_accesa));
                } else {
                    readLater.setImageDrawable(getResources().getDrawable(R.drawable.ic_leggi_dopo_attiva));
                }
            } else if(theme==THEME_CUSTOM) {
                if(isread) {
                    readLater.setColorFilter(Color.parseColor(readLaterSelectedColor));
                } else {
                    readLater.setColorFilter(Color.parseColor(readLaterUnSelectedColor));
                }
            }
        }
    }

    /**
     * Check if the webview is able to go back or forward.<br>
     * CustomTheme only.
     * @return effective result of #this.
     */
    private boolean hasHistory() {
        // True when either history direction is available; false before setTheme, when mWebView is
        // null.
        return mWebView != null && (mWebView.canGoBack() || mWebView.canGoForward());
    }

    /**
     * CustomTheme only.<br>
     * Sets the color of not selected read later icon
     * @param color (format exadecimal -> #aarrggbb, ff = solid)
     */
    public void setColorReadLaterUnselected(String color) {
        // Only stored; the colour takes effect at the next setIconReadLater(false).
        readLaterUnSelectedColor = color;
    }


    // ANALYTICS LISTENER

    /**
     * CustomTheme only.<br>
     * Reload link only if it is not loading, and send the event Reload to analytics
     */
    private void contentRefresh() {
        // Ignored while a page is loading or before any URL is set. loading is raised before
        // loadUrl, so a second tap before onPageStarted is also ignored. The analytics value is
        // the title of the page being reloaded.
        if(currentUrl != null && !loading) {
            loading = true;
            Map<String, String> mapAnalitycs = new HashMap<>();
            mapAnalitycs.put("value", mWebView.getTitle());
            RTIAnalytics.event("webview-reload", mapAnalitycs);
            mWebView.loadUrl(currentUrl);
            webviewSuccess = true;
            mWebView.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            if(!hideTitle && defaultTitle != null) {
                head.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * CustomTheme only.<br>
     * go back only if it is possible, and send the event Back to analytics
     */
    private void contentGoBack() {
        // The event is sent before goBack, so it carries the title of the page being left.
        if(mWebView.canGoBack()) {
            Map<String, String> mapAnalitycs = new HashMap<>();
            mapAnalitycs.put("value", mWebView.getTitle());
            RTIAnalytics.event("webview-back", mapAnalitycs);
            mWebView.goBack();
        }
    }

    /**
     * CustomTheme only.<br>
     * go forward only if it is possible, and send the event Next to analytics
     */
    private void contentGoForward() {
        // Same order as going back: the event carries the current page's title, then the WebView
        // moves forward.
        if(mWebView.canGoForward()) {
            Map<String, String> mapAnalitycs = new HashMap<>();
            mapAnalitycs.put("value", mWebView.getTitle());
            RTIAnalytics.event("webview-next", mapAnalitycs);
            mWebView.goForward();
        }
    }
    // SETTER


    /**
     * CustomTheme only.<br>
     * This setter allow the user to choice which close icon show in the toolbar<br>
     *
     * @param  closeButtonStyle - CLOSE_BUTTON_STYLE_NONE/CLOSE_BUTTON_STYLE_X/CLOSE_BUTTON_STYLE_BACK
     *                             the default value is CLOSE_BUTTON_STYLE_NONE<br>
     *                             CLOSE_BUTTON_STYLE_NONE/null: no icon<br>
     *                             CLOSE_BUTTON_STYLE_BACK: ic_back<br>
     *                             CLOSE_BUTTON_STYLE_X: ic_close
     *
     */
    public void setCloseButtonStyle( int closeButtonStyle ) {
        // Read only by customInit, so it has no effect after the first setUrl.
        this.closeButtonStyle = closeButtonStyle;
    }

    /**
     * CustomTheme only.<br>
     * Hide all the title while loading and after loading<br>
     *
     * @param hide value boolean
     */
    public void hideTitle( boolean hide ) {
        // Read again on every page start and finish, so a change affects the next loads.
        hideTitle = hide;
    }

    /**
     * CustomTheme only.<br>
     * Set a title if you choose to hide title, or if you don't like receiving by html.<br>
     *
     * @param title set the title you want.
     */
    public void setDefaultTitle( String title ) {
        // customInit shows it once at startup. After that, page callbacks keep the loading text
        // and page title from replacing it as long as it is non-null.
        this.defaultTitle = title;
    }

    /**
     * CustomTheme only.<br>
     *
     * @param  color toolbar, set it the value of this String.
     */
    public void setColorToolbar( String color ) {
        // Does nothing when the toolbar is not bound (THEME_TGCOM or before setTheme).
        // Color.parseColor throws IllegalArgumentException for a malformed string.
        if(toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param alpha value from 1.0f to 0.0f, toolbar, footer
     * @param  color toolbar, set it the value of this String.<br>
     */
    public void setColorToolbar( String color, float alpha ) {
        // The alpha applies to the whole toolbar view, including its title and icons.
        if(toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(color));
            toolbar.setAlpha(alpha);
        }
    }


    /**
     * CustomTheme only.<br>
     *
     * @param color footer ().
     */
    public void setColorFooter( String color ) {
        // Footer background; a no-op without the custom layout.
        if(footer != null) {
            footer.setBackgroundColor(Color.parseColor(color));
        }
    }
    /**
     * CustomTheme only.<br>
     *
     * @param alpha value from 1.0f to 0.0f, toolbar, footer
     * @param  color footer ().
     */
    public void setColorFooter( String color, float alpha ) {
        if(footer != null) {
            footer.setBackgroundColor(Color.parseColor(color));
            footer.setAlpha(alpha);
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param  color all icon (all icon change thier color ).
     */
    public void setColorIcon( String color ) {
        // Tints every bound icon, including readLater, until setIconReadLater applies its own
        // selected or unselected colour.
        if(back != null) {
            back.setColorFilter(Color.parseColor(color));
        }
        if(close != null) {
            close.setColorFilter(Color.parseColor(color));
        }
        if(share != null) {
            share.setColorFilter(Color.parseColor(color));
        }
        if(refresh != null) {
            refresh.setColorFilter(Color.parseColor(color));
        }
        if(left != null) {
            left.setColorFilter(Color.parseColor(color));
        }
        if(right != null) {
            right.setColorFilter(Color.parseColor(color));
        }
        if(readLater != null) {
            readLater.setColorFilter(Color.parseColor(color));
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param color ic_back button ().
     */
    public void setColorBack( String color ) {
        if(back != null) {
            back.setColorFilter(Color.parseColor(color));
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param color progress bar (load in webview).
     */
    public void setProgressBarColor( String color ) {
        if(progressbar != null) {
            // MULTIPLY combines the colour with the drawable's pixels, so white parts take the
            // given colour and dark parts stay dark.
            progressbar.getProgressDrawable().setColorFilter(
                    Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param color title.
     */
    public void setColorTitle( String color ) {
        // Colours both the page title and the "loading" text shown in its place.
        if(head != null) {
            head.setTextColor(Color.parseColor(color));
        }
        if(load != null) {
            load.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param color readLater if selected.
     */
    public void setColorReadLaterSelected( String color ) {
        readLaterSelectedColor = color;
    }

    /**
     * CustomTheme only.<br>
     *
     * @param value opacity from 0 to 255.
     */
    public void setButtonsOpacity( int value ) {
        // Values outside 0–255 are ignored and the previous opacity is kept; for example, 300
        // leaves the default 50.
        if(value>=0 && value<=255) {
            buttonOpacity = value;
        }
    }

    /**
     * CustomTheme only.<br>
     *
     * @param hide toolbar
     */
    public void hideToolbar( boolean hide ) {
        // Read only in customInit, where it also switches the footer to the quick-return
        // behaviour.
        this.hideToolbar = hide;
    }

    /**
     * CustomTheme only.<br>
     *
     * @param hide refresh button in the footer.
     */
    public void hideRefreshButton( boolean hide ) {
        // Read by customInit and by networkOn, which keeps the button hidden when it restores the
        // page.
        this.hideButtonRefresh = hide;
    }

    /**
     * CustomTheme only.<br>
     *
     * @param hide share in the footer.
     */
    public void hideShareButton( boolean hide ) {
        this.hideButtonShare = hide;
    }
    /**
     * CustomTheme only.<br>
     *
     * @param hide readLater in the footer.
     */
    public void hideReadLaterButton( boolean hide ) {
        this.hideButtonReadLater = hide;
    }
    /**
     * CustomTheme only.<br>
     *
     * @param hide navigation buttons in the footer.
     */
    public void hideNavigationButtons( boolean hide ) {
        this.hideNavigationButtons = hide;
    }

    /**
     * CustomTheme only.<br>
     *
     * @param hide footer
     */
    public void hideFooter( boolean hide ) {
        // Read by customInit and on every page start and finish.
        this.hideFooter = hide;
    }

    /**
     * CustomTheme only.<br>
     *
     * @param show footer only if the webview has been navigated.
     */
    public void showFooterOnlyIfHistory( boolean show ) {
        // Hides the footer until back or forward history exists.
        this.showFooterOnlyIfHistory = show;
    }

    /**
     * This method change the automatic tracking feature.
     *
     * @param enabled boolean
     */
    public void setScreenTrackingEnabled( boolean enabled ) {
        // Checked on every onPageFinished, so it can be changed at any time.
        this.screenTrackingEnabled = enabled;
    }

    /**
     * Set extra properties added to the screen event sent to analytics.
     *
     * @param properties: to replace the default parameters
     */
    public void setScreenProperties( Map<String,String> properties ) {
        // The map is stored as given and merged at every screen send, so later changes to it are
        // reflected.
        this.screenPropertiesDefault = properties;
    }


    /**
     * Manage the Alert Dialog message. Manage web trigger to display original social data
     *
     * @param message: web trigger list
     */
    private void onAlertCreated(String message) {
        // Decodes the alert messages used by the pre-API-19 JavaScript lookups. "share:" carries
        // an og:image URL, "ogurl:" carries the og:url value, and "canonicalurl:" carries the
        // canonical link. An empty "ogurl:" triggers the canonical lookup, and an empty
        // "canonicalurl:" falls back to currentUrl. For example, "ogurl:" with nothing after it
        // runs the second script.
        Log.d(TAG, message);
        if (message.startsWith("share:")) {
            // Without a share listener, the image message is dropped.
            if (shareListener != null) {
                final String imageUrl = message.replace("share:", "");
                getUrlFromPage(new UrlCallback() {
                    @Override
                    public void onUrlFound(String url) {
                        shareListener.onShareContent(url, mWebView.getTitle(), imageUrl);
                    }
                });
            }
        } else if (message.startsWith("ogurl:")) {
            String url = message.replace("ogurl:", "");

            if (!url.isEmpty()) {
                if (currentUrlCallback != null) {
                    currentUrlCallback.onUrlFound(url);
                }
            } else {
                mWebView.loadUrl("javascript:alert((function() { var canonical = document.querySelector('link[rel=canonical]');return 'canonicalurl:'+((canonical != undefined) ? canonical.getAttribute('href') : '' );})())");
            }

        } else if (message.startsWith("canonicalurl:")) {

            String url = message.replace("canonicalurl:", "");
            if (currentUrlCallback != null) {
                currentUrlCallback.onUrlFound(url.isEmpty() ? currentUrl : url);
            }
        }
    }

    // SHARE METHODS

    /**
     * Resolves the page url from og:url, then the canonical link, then the current url.
     *
     * @param callback: web url
     */
    private void getUrlFromPage(final UrlCallback callback) {
        // Resolves the page URL in three steps: og:url, then the canonical link, then currentUrl.
        // On API 19+ evaluateJavascript returns a JSON string, so its quotes are stripped; the
        // result "\"\"" becomes "" and triggers the next step. Below 19 the callback is stored and
        // the result comes back through onJsAlert.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("(function() { var url=document.querySelector(\"meta[property='og:url']\");return ((url != undefined)? url.content : ''); })();", new ValueCallback<String>() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onReceiveValue(String s) {
                    String receivedValue = s.replace("\"", "");
                    if (!receivedValue.isEmpty()) {
                        callback.onUrlFound(receivedValue);
                    } else {
                        mWebView.evaluateJavascript("(function() { var canonical = document.querySelector('link[rel=canonical]'); return ((canonical != undefined) ? canonical.getAttribute('href') : '' );})()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                String receivedUrl = s.replace("\"", "");
                                callback.onUrlFound(receivedUrl.isEmpty() ? currentUrl : receivedUrl);
                            }
                        });
                    }
                }
            });
        } else {
            // Only one pending callback is kept, so a second lookup before the first finishes
            // replaces it.
            currentUrlCallback = callback;
            mWebView.loadUrl("javascript:alert((function() { var url = document.querySelector(\"meta[property='og:url']\"); return 'ogurl:'+((url != undefined)? url.content : ''); })())");
        }
    }

    /**
     * The screen view is always sent once the URL is resolved. The second event goes through the
     * reflective RTISdkFacebook call only when both title and URL are non-empty.
     */
    private void sendScreenToAnalytics() {
        getUrlFromPage(new UrlCallback() {
            @Override
            public void onUrlFound(String url) {
                String title = mWebView.getTitle();
                sendScreen(title, url);

                // Send Facebook events
                if(title == null || title.isEmpty() || url == null || url.isEmpty()) {
                    Log.e(TAG, "url or title are missing");
                }
                else {
                    Bundle parameters = new Bundle();
                    parameters.putString(EVENT_PARAM_CONTENT_ID, url);
                    parameters.putString(EVENT_PARAM_CONTENT_TYPE, "webview");
                    parameters.putString(EVENT_PARAM_DESCRIPTION, title);
                    invokeRTISdkFacebooklogEvent(EVENT_NAME_VIEWED_CONTENT
                            , 1.0d
                            , parameters);
                }
            }
        });
    }

    /**
     * Event name and parameter keys passed to RTISdkFacebook.logEvent by sendScreenToAnalytics.
     */
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_DESCRIPTION = "fb_description";
    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";

    /**
     * Logs the event through RTISdkFacebook via reflection, if that library is present and initialized.
     */
    private void invokeRTISdkFacebooklogEvent(String eventName, double valueToSum, Bundle parameters) {
        // The RTISdkFacebook class is looked up by name at runtime, so this view needs no
        // compile-time dependency on it. A new instance is created for each event, and the event
        // is logged only when isInitialized returns true. Reflection failures are printed and
        // never thrown to the caller.
        if(TextUtils.isEmpty(eventName)) {
            Log.e(TAG, "Event Name parameter is null or empty. Send event avoided.");
        } else {
            try {
                Class<?> RTISdkFacebook = Class.forName("it.mediaset.example.rtisdk.RTISdkFacebook");
                Object caller = RTISdkFacebook.newInstance();
                Boolean initialized = (Boolean) RTISdkFacebook.getMethod("isInitialized").invoke(caller);
                if(initialized) {

                    Method method = RTISdkFacebook.getMethod("logEvent", String.class, double.class, Bundle.class);
                    method.invoke(caller, eventName, valueToSum, parameters);

                } else {
                    Log.w(TAG, "RTISdkFacebook isn't initialized");
                }

            } catch (ClassNotFoundException e) {
                Log.w(TAG, "RTISdkFacebook doesn't imported");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.w(TAG, "RTISdkFacebook haven't a specified method");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Send the screen to analytics.
     *
     * @param title title of the site
     * @param url url of the site
     */
    private void sendScreen(String title, String url) {
        // Only the title, the type "webview", the no-refresh flag and the URL are filled among the
        // positional arguments; the custom screen properties are then merged on top.
        Log.d("RTIWebView", "title: "+title+" url: "+url);
        Map<String, String> mapAnalytics;
        mapAnalytics = RTIAnalytics.createScreenProperties(
                null,
                null,
                title,
                "webview",
                RTIAnalytics.Refresh.norefresh,
                null,
                url,
                null,
                null,
                0,
                null,
                null,
                0);
        if(screenPropertiesDefault != null && !screenPropertiesDefault.isEmpty()) {
            mapAnalytics.putAll(screenPropertiesDefault);
        }

        RTIAnalytics.screen(null,mapAnalytics);
    }

    /**
     * Listener that receives the url, title and og:image of the page to share, instead of the default share dialog.
     * @see ShareButtonListener
     *
     * @param listener return the url of the image to share if is present
     */
    public void setShareButtonListener(ShareButtonListener listener) {
        // When set, sharing calls the listener with the resolved URL, title and og:image instead
        // of opening the app chooser dialog.
        this.shareListener = listener;
    }

    /**
     * Manage the logic to display a dialog with available share application or load the image accordingly to og:image
     */
    private void shareContent() {

        // The share event is sent before either path is taken, even if the dialog is already open.
        String title = mWebView.getTitle();
        Map<String, String> mapAnalitycs = new HashMap<>();
        mapAnalitycs.put("value", title);
        RTIAnalytics.event("webview-share", mapAnalitycs);

        if (shareListener == null) {
            openShareDialog();
        } else {
            shareWithOgImage();
        }
    }

    /**
     * Receives the URL resolved by getUrlFromPage, either from a ValueCallback or from the alert
     * chain.
     */
    private interface UrlCallback {
        void onUrlFound(String url);
    }

    /**
     * Manage share depending on og:image
     */
    private void shareWithOgImage() {

        // On API 19+ the og:image is read first (empty string if absent), then the page URL is
        // resolved, and both go to the share listener. Below 19 a "share:" alert starts the same
        // flow through onAlertCreated.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("(function() { var image=document.querySelector(\"meta[property='og:image']\");return ((image != undefined)? image.content : ''); })();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String s) {
                    final String imageUrl = s.replace("\"", "");

                    getUrlFromPage(new UrlCallback() {
                        @Override
                        public void onUrlFound(String url) {
                            shareListener.onShareContent(url, mWebView.getTitle(), imageUrl);
                        }
                    });
                }
            });
        } else {
            mWebView.loadUrl("javascript:alert((function() { var image = document.querySelector(\"meta[property='og:image']\"); return 'share:'+((image != undefined)? image.content : ''); })())");
        }
    }

    /**
     * Manage the logic to display a dialog with available share application.
     */
    public void openShareDialog() {
        // A second tap while the dialog exists does nothing; the field is reset to null on cancel
        // or after an app is chosen.
        if(mDialogSocial == null) {

            mDialogSocial = new Dialog(mContext, R.style.cust_dialog);
            mDialogSocial.setTitle(R.string.share_title);
            Window window = mDialogSocial.getWindow();

            window.getDecorView().setTop(100);
            window.getDecorView().setLeft(50);
            window.getDecorView().setRight(50);
            window.getDecorView().setBottom(100);

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            //Define color of title border
            int dividerId = mDialogSocial.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = mDialogSocial.findViewById(dividerId);
            if(divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }

            //Definition of the size of the dialog
            WindowManager.LayoutParams params = window.getAttributes();

            // The dialog takes 85% of each screen dimension, for example 918 × 1632 on a 1080 ×
            // 1920 display.
            params.width = (int) (width * 0.85);
            params.height = (int) (height * 0.85);
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F0FFFFFF")));


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            PackageManager pm = mContext.getPackageManager();
            // Lists every activity that accepts a plain-text ACTION_SEND.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);

            HashMap<String, String> mapApps = new HashMap<>();
            final ArrayList<SocialItem> listSocial = new ArrayList<>();

            if(!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    if(info != null && info.activityInfo != null) {
                        // The application label is replaced by the activity's own label when one
                        // is defined. Entries are de-duplicated by that name, so the first
                        // activity with a given name wins and later ones are skipped.
                        String name = info.activityInfo.applicationInfo.loadLabel(pm).toString();
                        Resources resources = null;
                        try {
                            resources = pm.getResourcesForApplication(info.activityInfo.applicationInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        if(resources != null && info.activityInfo.labelRes != 0) {
                            try {
                                name = resources.getString(info.activityInfo.labelRes);
                            } catch (Exception e) {}
                        }
                        if(name != null && !name.isEmpty() && !mapApps.containsKey(name)) {
                            Drawable drawable = info.loadIcon(pm);
                            SocialItem scItem = new SocialItem(drawable, name, info.activityInfo.packageName);
                            listSocial.add(scItem);
                            mapApps.put(name, name);
                        }
                    }
                }

                //Load the view social
                final SocialListViewAdapter socialListViewAdapter = new SocialListViewAdapter(
                        mContext, R.layout.item_gridview_social, listSocial);

                ListView viewSocialList = new ListView(mContext);
                viewSocialList.setDivider(null);
                mDialogSocial.setContentView(viewSocialList);
                viewSocialList.setAdapter(socialListViewAdapter);
                viewSocialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes listSocial, the same list that backs the adapter.
                        SocialItem socialItem = listSocial.get(position);
                        if(socialItem != null) {
                            shareOnSocial(socialItem.getTitle(), socialItem.getPackageName());
                        }
                    }
                });
            } else {
                TextView textViewSocial = new TextView(mContext);
                textViewSocial.setText("No social installed!");
                mDialogSocial.setContentView(textViewSocial);
            }

            mDialogSocial.setCancelable(true);
            // Resetting the field lets the next share tap build a fresh dialog.
            mDialogSocial.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDialogSocial = null;
                }
            });
            // create() is called explicitly only above API 20 (KITKAT_WATCH); show() creates the
            // dialog on older versions.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                mDialogSocial.create();
            }
            mDialogSocial.show();
        }
    }

    /**
     * Manage share and screenview to analytics
     *
     * @param social text to be shared
     * @param packageName package to be selected to share
     */
    private void shareOnSocial(String social, final String packageName) {

        // Sends the share event, then resolves the page URL asynchronously and starts ACTION_SEND
        // aimed at the chosen package. The text is the title, three spaces and the URL, for
        // example "Weather   " followed by the URL.
        if(packageName != null && !packageName.equalsIgnoreCase("") && mWebView != null) {

            Map<String, String> mapAnalitycs = new HashMap<>();
            mapAnalitycs.put("value", social);
            RTIAnalytics.event("webview-shared", mapAnalitycs);

            getUrlFromPage(new UrlCallback() {
                @Override
                public void onUrlFound(String url) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, mWebView.getTitle()+"   "+url);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage(packageName);
                    mContext.startActivity(sendIntent);
                }
            });
        }

        // The dialog is dismissed right away, before the URL is resolved, and the field is cleared
        // even when the package name was empty.
        if (mDialogSocial != null && mDialogSocial.isShowing()) {
            mDialogSocial.dismiss();
        }
        mDialogSocial = null;
    }

    /**
     * Listener that returns true if read later, otherwise false, switch for container site read later
     *
     * @param listener return true if read later, otherwise false
     */
    public void setReadLaterButtonListener(ReadLaterButtonListener listener) {
        this.readLaterListener = listener;
    }

    // ========================= PAUSE AND RESUME WEBVIEW  =========================

    /**
     * Pause the webview and called the {@link #unregisterNetworkAvailable()}
     */
    public void onPause() {
        // The host Activity must forward its lifecycle here, after setTheme, since mWebView is
        // used without a check. The receiver is dropped so nothing reaches the view while paused.
        mWebView.onPause();
        unregisterNetworkAvailable();
    }

    /**
     * Resume the webview and called the {@link #registerNetworkAvailable()}
     */
    public void onResume() {
        // Resumes the WebView and registers the receiver again, undoing onPause.
        mWebView.onResume();
        registerNetworkAvailable();
    }

    // ========================= FOR ANIMATION IN FOOTER /TOOLBAR =========================
    /**
     * Animate the footer
     */
    private void showFooter() {
        // Animates the footer container back to translationY 0 over 200 ms. The end listener pins
        // it at 0 so it rests exactly in place.
        final View view = footerContainer;
        view.animate()
                .translationY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewCompat.setTranslationY(view, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Animate the toolbar
     */
    private void showHeader() {
        // The same 200 ms return animation for the toolbar, started on every page start, even when
        // the toolbar is GONE.
        final View view = toolbar;
        view.animate()
                .translationY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewCompat.setTranslationY(view, 0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    // ========================= CHROMECLIENT =========================
    class RTIWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view,
                                     CustomViewCallback callback) {
            // The callback is kept so closeFullscreen can tell the WebView the view was hidden.
            mCustomViewCallback = callback;
            mFullScreenView.addView(view);
            mCustomView = view;
            mFullScreenView.setVisibility(View.VISIBLE);
            mFullScreenView.bringToFront();

            isFullScreen = true;
        }

        @Override
        public void onHideCustomView() {
            // The page or the platform ends fullscreen through the same path as the back key.
            closeFullscreen();
        }
    }

    /**
     * Close FullScreen
     */
    private void closeFullscreen() {
        // Does nothing when no custom view is shown. Otherwise it removes and hides the view,
        // notifies the WebView and clears isFullScreen so the back key navigates again.
        if (mCustomView != null) {
            mCustomView.setVisibility(View.GONE);

            mFullScreenView.removeView(mCustomView);
            mCustomView = null;
            mFullScreenView.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();
            isFullScreen = false;
        }
    }

    /**
     * Multiplied by the display density in initViewTgcom to size the sub-action buttons
     * (ACTION_DIM) and the menu button (MENU_DIM).
     */
    private static final int ACTION_DIM = 45;
    private static final int MENU_DIM = 55;
}
