/*
 * Shows a web page in the library's RTIWebView, styled and tracked as a screen, and sends video
 * page links to an in-app deep link instead. onCreate reads the url, title, section and tipologia
 * extras, configures the view and loads the page with this activity as its UrlLoadingListener, so
 * followed links come back through onNewLink. A link whose part before the first & matches MATCH
 * opens the deep link with its numeric vid; any other link is loaded back into the same view.
 */
package it.mediaset.meteo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import it.mediaset.archetype.rtiapplinks.RTIApplinks;
import it.mediaset.archetype.rtiwebview.RTIWebView;
import it.mediaset.archetype.rtiwebview.listener.UrlLoadingListener;
import it.mediaset.archetype.videoplayer.RTIVideoPlayer;
import it.mediaset.meteo.app.MeteoApplication;

import java.util.HashMap;
import java.util.regex.Pattern;

public class RTIWebViewActivity extends AppCompatActivity implements UrlLoadingListener {
    /**
     * Pattern.matches needs the whole string to fit, so the vid digits must end the trimmed URL:
     * "x/video/abc.shtml?vid=123" matches, "x/video/abc.shtml?vid=123b" does not.
     */
    private static final String MATCH = ".*\\/video\\/.+\\.shtml\\?vid=(\\d+)";
    private static final String SCHEMA = "telderel://app.meteo.it/video?id=";

    private static final String TAG = "RTIWebViewActivity";

    private RTIWebView mView;
    private String mUrl = "";
    private String mTitle = null;

    private String section = null;
    private String tipologia = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtiwebview);
        setStatusBarTranslucent(true);



        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url")) {
            mUrl = bundle.getString("url");
            mTitle = bundle.getString("title");

            section = bundle.getString("section");
            tipologia = bundle.getString("tipologia");

            // For video sections a random ads bucket id is taken from the player singleton and
            // stored on the application before the page loads.
            if( section.equals("video") ){
                MeteoApplication.bucketId = RTIVideoPlayer.getInstance().getRandomAdsBucketId();
            }

            mView = findViewById(R.id.myweb);
            mView.setTheme(RTIWebView.THEME_CUSTOM);
            mView.setColorToolbar("#0A2D49");
            mView.setColorFooter("#0A2D49");
            mView.setColorIcon("#FFFFFF");
            mView.hideReadLaterButton(true);
            mView.setDefaultTitle(mTitle);
            mView.setCloseButtonStyle(RTIWebView.CLOSE_BUTTON_STYLE_X);
            mView.setScreenTrackingEnabled(true);
            mView.setmRTIWebviewListener(() -> closeDialog());


            // Screen-tracking properties sent with the page view; sottosezione is always null
            // here.
            HashMap<String, String> screenProperties = new HashMap<>();
            screenProperties.put("sezione", section);
            screenProperties.put("sottosezione", null);
            screenProperties.put("tipologia", tipologia);

            mView.setScreenProperties(screenProperties);
            mView.setTextSelectOff();
            // Passing this registers onNewLink as the callback for links the page opens.
            mView.setUrl(mUrl, this);


        } else {
            // Without a url extra the activity closes at once and mView stays null.
            closeDialog();
        }
    }


    public void closeDialog() {
        finish();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down);

    }//closeDialog


    @Override
    public void onNewLink(String url) {
            if( TextUtils.isEmpty(url) ) {
                Log.e(TAG, "url is null");
                return;
            }

            // keep only the part before the first & (the whole url when there is no &)
            String shortUrl = url.indexOf("&") != -1 ? url.substring(0, url.indexOf("&")) : url;
            // A URL with no & is matched against MATCH as it is.
            if (shortUrl != null) {
                // Example: "x/video/abc.shtml?vid=123&y=1" is trimmed to
                // "x/video/abc.shtml?vid=123", matches, and 123 becomes the video id appended to
                // SCHEMA.
                if (Pattern.matches(MATCH, shortUrl)) {
                    if (shortUrl.contains("vid=")) {
                        // After a match this takes every character after the last vid=, which is
                        // the digit group of MATCH.
                        String videoId = shortUrl.substring(shortUrl.lastIndexOf("vid=") + 4);
                        Log.d(TAG, "onNewLink(" + videoId + ")");
                        RTIApplinks.navigateTo(SCHEMA + videoId);

                    } else {
                        Log.e(TAG,"No find id");
                    }
                }
                else{ //no vid
                    // Non-video links reload with the full url, including everything after the
                    // first &.
                    mView.setUrl(url);
                }
            }else {
                mView.setUrl(url);
            }
    }//onNewLink()


    @Override
    protected void onPause() {
        super.onPause();
        // mView is null when onCreate closed the activity for missing extras, so both lifecycle
        // forwards check it first.
        if(mView != null)
            mView.onPause();
    }//onPause()


    @Override
    protected void onResume() {
        super.onResume();
        if(mView != null)
            mView.onResume();
    }//onResume()


    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }//setStatusBarTranslucent()

}//class
