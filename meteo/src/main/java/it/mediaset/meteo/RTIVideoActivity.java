/*
 * Plays one on-demand video chosen by an id passed in the launching intent. onCreate shows a
 * placeholder cover with a play button. It fetches the video's metadata through VideoService from
 * a configured URL template and sets up a PlayerEmbedView, whose error, state and action streams
 * are collected in mDisposables. When the metadata arrives, the id is swapped for the video's
 * codiceF and playback starts through initVideoPlayer, the same path the play button uses.
 * Fullscreen is tracked in isFullscreen and carried out by HandlerFullScreen; release() undoes
 * fullscreen, stops playback and brings the cover back, and errors go to setMessageToUser, whose
 * dialog closes the activity.
 */
package it.mediaset.meteo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import it.ixnenex.isstreaming.Device;
import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.archetype.videoplayer.RTIVideoPlayer;
import it.mediaset.archetype.videoplayer.RTIVideoPlayerAdsIndexPath;
import it.mediaset.archetype.videoplayer.RTIVideoPlayerListener;
import it.mediaset.archetype.videoplayer.RTIVideoPlayerView;
import it.mediaset.lab.player.kit.PlayRequest;
import it.mediaset.lab.player.kit.PlayerException;
import it.mediaset.lab.player.kit.VODPlayRequest;
import it.mediaset.lab.playerembed.PlayerEmbedView;
import it.mediaset.lab.sdk.AnonymousForbiddenException;
import it.mediaset.lab.sdk.BackendException;
import it.mediaset.lab.sdk.NotAuthenticatedException;
import it.mediaset.meteo.service.VideoService;
import it.mediaset.meteo.service.VideoServiceListener;
import it.mediaset.meteo.service.model.Video;
import it.mediaset.meteo.util.player.HandlerFullScreen;
import it.mediaset.rtisdk.modules.analytics.RTIAnalyticsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * Also receives the shared RTIVideoPlayer callbacks; most are empty, while load failures show the
 * error dialog, a close tap tears the shared player down, and connecting to a remote device sends
 * a cast analytics event.
 */
public class RTIVideoActivity extends AppCompatActivity implements RTIVideoPlayerListener {

    private static final String TAG = "RTIVideoActivity";

    /**
     * Intent extra key holding the id of the content to play; an empty or absent value makes
     * onCreate show the error dialog and skip all player setup.
     */
    public static final String VIDEO_ID = "VIDEO_ID";
    /**
     * Analytics section sent with the screen event once metadata has loaded.
     */
    public static final String SEZIONE = "video";
    private static final String TYPE_VIDEO = "video";

    /**
     * mContentID starts as the intent's id and is replaced by the video's codiceF in
     * getVideoContent, so getPlayerRequest builds its request from whichever value was set last.
     */
    private String mContentID,mCodiceF;

    // PlayerControllers
    private static final String PLAYER_CONTROLLER_FULLSCREEN = "fullscreen";
    private static final String PLAYER_WATCHLATER = "watchLater";
    private static final String PLAYER_SHARE = "share";

    private Toolbar mToolbar;
    private Video mVideo;

    /**
     * True only between onGoToFullscreen and onReturnFromFullscreen; both check it first, so
     * repeated calls in the same direction do nothing.
     */
    private boolean isFullscreen = false;
    /**
     * Set in setLabPlayerKit, cleared by release, and rebuilt by initVideoPlayer when playback
     * starts again after a release.
     */
    private HandlerFullScreen mFullScreenHandler;
    private FrameLayout videoPlayerContainer;
    private PlayerEmbedView mVideoPlayerView;
    /**
     * Height-to-width ratio used by getHeightToDisplay.
     */
    private static double K = 0.5625;
    private ImageView mCoverPlayer,mPlayImage;
    /**
     * Holds every stream subscription made on mVideoPlayerView; it is disposed in onDestroy before
     * release, so no stream callback runs on a screen being torn down.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        setContentView(R.layout.activity_rtivideo);

        // A player still registered in the shared RTIVideoPlayer, for example from another screen,
        // is released before this screen builds its own.
        RTIVideoPlayerView rtiVideoPlayerView = RTIVideoPlayer.getInstance().getCurrentPlayer();
        if (rtiVideoPlayerView != null)
            rtiVideoPlayerView.release();

        mToolbar = (Toolbar) findViewById(R.id.vod_toolbar);
        videoPlayerContainer = (FrameLayout) findViewById(R.id.rti_video_player);
        mCoverPlayer = (ImageView) findViewById(R.id.rti_video_view_cover_image);
        mPlayImage = (ImageView) findViewById(R.id.feed_video_view_play_image);
        // Placeholder shown until the image from the metadata replaces it.
        addCover(R.drawable.ic_placeholder_video);

        mPlayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The embed view is made visible at once on tap, before play() has reported
                // success.
                showPlayerEmbedView();
                initVideoPlayer();
            }
        });

        // getSupportActionBar can return null and the support toolbar classes may be missing at
        // runtime; both failures are only logged, and the screen carries on without the customised
        // bar.
        try {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
            // Posting defers the icon swap to the toolbar's message queue, after the up arrow set
            // by setDisplayHomeAsUpEnabled, so the custom drawable replaces it.
            mToolbar.post(new Runnable() {
                @Override
                public void run() {
                    Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.header_cancel_white, null);
                    mToolbar.setNavigationIcon(upArrow);
                }
            });

        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "No class found: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Nullpointer: " + e.getMessage());
        }

        mContentID = getIntent().getStringExtra(VIDEO_ID);
        if (TextUtils.isEmpty(mContentID)) {
            Log.w(TAG, "Content id is missing");
            setMessageToUser(getString(R.string.error_vod));
        } else {

            // The listener created in getVideoContent calls setPlayWhenReady on mVideoPlayerView,
            // so that field has to be assigned before the listener fires.
            getVideoContent();

            mVideoPlayerView = new PlayerEmbedView(this);
            setLabPlayerKit();
            // The player starts hidden behind the cover and play button until showPlayerEmbedView
            // runs.
            hidePlayerEmbedView();
        }
    }

    /**
     * Wires the embed view into the screen: a fullscreen handler, three stream subscriptions and
     * its place in the container. It is called once from onCreate, after mVideoPlayerView exists.
     */
    private void setLabPlayerKit() {

        final RTIVideoActivity activity = this;
        // Fullscreen state 2 enters fullscreen; any other value returns from it.
        mFullScreenHandler = new HandlerFullScreen(this, mVideoPlayerView, fullscreenState -> {
            if (fullscreenState == 2) {
                activity.onGoToFullscreen();
            } else {
                activity.onReturnFromFullscreen();
            }
        });

        // Each emitted PlayerException is only logged. Only an error that terminates the stream
        // opens the dialog, and that dialog then finishes the activity.
        mDisposables.add(mVideoPlayerView
                .errors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playerException -> {
                    Log.e(TAG, "PlayerException logging without Dialog" + playerException.getCause());
                }, throwable -> {
                    //Playkit error
                    activity.setMessageToUser(activity.getErrorMessage(throwable));
                }));

        mDisposables.add(mVideoPlayerView
                .playerState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playerStateEvent -> {
                    // State value 4 tears playback down through release, which also brings back
                    // the cover and play button.
                    if (playerStateEvent.state() == 4) {
                        activity.release();
                    }
                }));

        // There is no observeOn here, so actions are handled on whichever thread the view emits
        // them. Unmatched action strings fall through the switch with no effect.
        mDisposables.add(mVideoPlayerView
                .unknownActions()
                .subscribe(action -> {
                    switch (action) {
                        case PLAYER_CONTROLLER_FULLSCREEN:
                            if (!activity.isFullscreen) {
                                activity.onGoToFullscreen();
                            } else {
                                activity.onReturnFromFullscreen();
                            }
                            break;
                        case PLAYER_SHARE:
                            activity.shareContent();
                            break;
                        case PLAYER_WATCHLATER:
                            //Do nothing
                            break;
                    }
                }));
        mVideoPlayerView.setFullscreen(false);
        if (videoPlayerContainer != null) {
            // Index 0 makes the player the first child, drawn beneath any other children of the
            // container.
            videoPlayerContainer.addView(mVideoPlayerView, 0);
        }
    }

    /**
     * Loads a remote image URL into the cover; the int overload below loads a drawable resource
     * instead.
     */
    private void addCover(String cover){
        Picasso.with(this).load(cover).priority(Picasso.Priority.HIGH).into(mCoverPlayer);
    }

    private void addCover(int cover){
        Picasso.with(this).load(cover).priority(Picasso.Priority.HIGH).into(mCoverPlayer);
    }

    /**
     * Method to initialize the playerView and start playback
     */
    private void initVideoPlayer(){


        // Null when onCreate found no content id.
        if (mVideoPlayerView == null) {
            Log.w(TAG, "Video player view is missing");
            return;
        }

        // release() sets the handler to null, so playing again after a release needs a fresh
        // handler with the same state mapping as in setLabPlayerKit.
        if (mFullScreenHandler == null) {
            mFullScreenHandler = new HandlerFullScreen(this, mVideoPlayerView, fullscreenState -> {
                if (fullscreenState == 2) {
                    onGoToFullscreen();
                } else {
                    onReturnFromFullscreen();
                }
            });
        }

        final PlayRequest playRequest = getPlayerRequest();

        // In this case getPlayerRequest has already called release and shown the error dialog.
        if (playRequest == null)
            return;

        final RTIVideoActivity activity = this;

        // play() completes once playback is set up. On failure the dialog is shown, and release
        // stops the player and restores the cover.
        mDisposables.add(mVideoPlayerView.play(playRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.i(TAG, "Video player view ");
                    PlayerEmbedView playerEmbedView = activity.mVideoPlayerView;
                    activity.showPlayerEmbedView();
                }, throwable -> {
                    //Playkit error
                    activity.setMessageToUser(activity.getErrorMessage(throwable));
                    activity.release();
                }));
    }

    /**
     * Method to get the play request object based on the content passed as a parameter
     *
     * @return a nullable {@link PlayRequest}
     */
    public PlayRequest getPlayerRequest() {

        // Builds a VOD request keyed on mContentID, which after the metadata loads holds the
        // codiceF rather than the intent's id.
        if (!TextUtils.isEmpty(mContentID)) {
            return new VODPlayRequest.Builder()
                    .programGuid(mContentID)
                    .build();
        }

        // notify error
        release();
        setMessageToUser("Contenuto non trovato");
        return null;
    }


    /**
     * Fetches the video's metadata and, on success, starts playback. The address is the configured
     * template with its format slot filled by mContentID.
     */
    public void getVideoContent() {


        String url;
        try {
            // String.format throws NullPointerException when the config has no template. The
            // exception is caught and handed to setPlayer, which reacts only to an empty id.
            url = String.format(getContentUrl(), mContentID);
        } catch (NullPointerException e){
            Log.e(TAG,"String format malformed  string");
            setPlayer(null, null);
            return;
        }

        VideoService service = new VideoService(new VideoServiceListener() {


            @Override
            public void onError() {
                Log.e(TAG,"OnError occurred");
                // The fetch may finish after the user has left; no dialog is opened on a finishing
                // activity.
                if(!isFinishing())
                    setMessageToUser(getString(R.string.error_vod));


            }

            @Override
            public void onCompleted(Video video) {

                if(!isFinishing()) {

                    mVideo = video;
                    // From here on, the player is asked for codiceF instead of the id from the
                    // intent.
                    mContentID = mVideo.getCodiceF();
                    // url is effectively final, so the listener holds the exact address used for
                    // the fetch.
                    mVideo.setDdgUrl(url);
                    addCover(mVideo.getImage());
                    if(video.getBrand() == null)
                        setPlayer(video.getTitle(),"");
                    else
                        setPlayer(video.getTitle(),  video.getBrand().getLabel());

                    // The analytics screen event is sent only for videos with a brand;
                    // isProtocolIn first gives the web URL a scheme.
                    if (video.getBrand() != null) {
                        new RTIAnalyticsBuilder()
                                .setSezione(SEZIONE)
                                .setTitolo(video.getTitle())
                                .setTipologia(TYPE_VIDEO)
                                .setRefresh(RTIAnalytics.Refresh.norefresh)
                                .setContentId(video.getId())
                                .setUrl(isProtocolIn(video.getUrlWeb()))
                                .setCodiceF(video.getCodiceF())
                                .create().screen();
                    }


                    // Sets the player to start as soon as it is ready, then issues the request
                    // through the same path the play button uses.
                    mVideoPlayerView.setPlayWhenReady(true);
                    initVideoPlayer();


                }
            }
        });

        service.execute(url,true);


    }

    /**
     * Only mContentID is checked here: when it is empty, the generic video error is shown;
     * otherwise nothing happens.
     */
    private void setPlayer(String title, String brand) {

        if (TextUtils.isEmpty(mContentID)) {
            setMessageToUser(getString(R.string.error_vod));
            Log.w(TAG, "Content id is missing ...");
            return;
        }
    }


    @Override
    protected void onDestroy() {
        // Disposing first keeps stream callbacks, such as the release on state 4, from running
        // while the screen is destroyed.
        mDisposables.dispose();
        if (mVideoPlayerView != null) {
            release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes through onBackPressed, so it also leaves fullscreen
        // before closing the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        RTIVideoPlayerView rtiVideoPlayerView = RTIVideoPlayer.getInstance().getCurrentPlayer();

        // Back first leaves fullscreen on this screen's player; the activity closes only when
        // that player is not fullscreen.
        if (isFullscreen) {
            onReturnFromFullscreen();
        } else if (rtiVideoPlayerView != null && rtiVideoPlayerView.isFullscreen()) {
            rtiVideoPlayerView.moveVideoToContainer();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Returns a 16:9 box height for the screen width less a margin of 10 density units. With
     * widthPixels 1080 and density 3.0, 1080 - 30 = 1050, and 1050 × 0.5625 = 590.625, truncated
     * to 590. Density is cast to int first, so a density of 2.625 counts as 2.
     */
    private int getHeightToDisplay(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int density = (int) displayMetrics.density;
        double widthDisplay = (double) (displayMetrics.widthPixels - 10 * density);
        return (int) (widthDisplay * K);
    }

    public void onGoToFullscreen() {
        //Switches to full-screen mode
        if (isFullscreen) {
            return;
        }
        // The flag changes before the handler call, so it records the new state even when the
        // handler has already been released.
        isFullscreen = true;

        if (mFullScreenHandler != null) {
            mFullScreenHandler.moveVideoToLandscape();
        }
    }

    public void onReturnFromFullscreen() {
        if (!isFullscreen) return;
        isFullscreen = false;

        if (mFullScreenHandler != null) {
            mFullScreenHandler.moveVideoToContainer();
        }
    }

    /**
     * Swaps the cover and play button for the player; hidePlayerEmbedView does the reverse. Both
     * dereference mVideoPlayerView, which exists only when onCreate found a content id.
     */
    public void showPlayerEmbedView(){
        mPlayImage.setVisibility(View.GONE);
        mCoverPlayer.setVisibility(View.GONE);
        mVideoPlayerView.setVisibility(View.VISIBLE);
    }

    public void hidePlayerEmbedView(){
        mPlayImage.setVisibility(View.VISIBLE);
        mCoverPlayer.setVisibility(View.VISIBLE);
        mVideoPlayerView.setVisibility(View.GONE);
    }


    /**
     * The order of steps matters. Fullscreen is left while the handler still exists, then the
     * handler is released and dropped, the player is told not to auto-play and is stopped, and the
     * cover returns. initVideoPlayer rebuilds what is dropped here, so the play button can start
     * playback again.
     */
    public void release() {
        if (isFullscreen){
            onReturnFromFullscreen();
        }
        if (mFullScreenHandler != null) {
            mFullScreenHandler.release();
            mFullScreenHandler = null;
        }
        isFullscreen = false;

        if (mVideoPlayerView != null) {
            mVideoPlayerView.setPlayWhenReady(false);
            mVideoPlayerView.stop();
        }

        hidePlayerEmbedView();

    }


    @Override
    public void rtiVideoPlayerDidTapFullscreen(RTIVideoPlayerView videoPlayerView, View currentView) {

    }

    @Override
    public void rtiVideoPlayerDidChangeThresholdState(RTIVideoPlayerView videoPlayerView, RTIVideoPlayerView.RTIVideoPlayerViewThresholdState currentState, RTIVideoPlayerView.RTIVideoPlayerViewThresholdState previousState) {


    }

    @Override
    public void rtiVideoPlayerDidTapOnShare(RTIVideoPlayerView rtiVideoPlayerView, View view) {

        if (mVideo == null || TextUtils.isEmpty(mVideo.getUrlWeb())) return;

        String videoUrl = mVideo.getUrlWeb();

        if (!videoUrl.startsWith("http")) {
            videoUrl = "http:" + videoUrl;
        }
    }

    private void shareContent(){

        if (mVideo == null || TextUtils.isEmpty(mVideo.getUrlWeb())) return;

        String videoUrl = mVideo.getUrlWeb();

        if (!videoUrl.startsWith("http")) {
            videoUrl = "http:" + videoUrl;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, videoUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_link)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
        @Override
    public void rtiVideoPlayerDidTapOnWatchLater(RTIVideoPlayerView rtiVideoPlayerView, View view) {

    }

    @Override
    public void rtiVideoPlayerDidTapOnFollow(RTIVideoPlayerView rtiVideoPlayerView, View view) {

    }

    /**
     * Handles a close tap on the shared player in this order: release it, detach it from its
     * parent view, unregister it, lock the screen to portrait, then go back.
     */
    @Override
    public void rtiVideoPlayerDidTapOnClose(RTIVideoPlayerView videoPlayerView, View view) {
        Log.w(TAG,"Log rtiVideoPlayerDidTapOnClose");
        if (videoPlayerView != null) {
            videoPlayerView.release();
            ViewGroup parent = (ViewGroup) videoPlayerView.getParent();
            if(parent != null)
                parent.removeView(videoPlayerView);
            RTIVideoPlayer.getInstance().removeCurrentPlayer(videoPlayerView);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onBackPressed();
        }
    }

    @Override
    public boolean rtiVideoPlayerCanStartWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {
        // Lets the player start at any position it offers.
        return true;
    }

    @Override
    public void rtiVideoPlayerWillStartWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerDidStartWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerPlayingWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerWillPlayWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerDidPlayWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerWillPauseWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerDidPauseWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerWillReplayFromPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerDidReplayFromPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerDidStopWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerVideoComplete(RTIVideoPlayerView rtiVideoPlayerView) {

    }

    @Override
    public void rtiVideoPlayerContentComplete(RTIVideoPlayerView rtiVideoPlayerView) {

    }

    @Override
    public void rtiVideoPlayerLoadingFailed(RTIVideoPlayerView rtiVideoPlayerView) {
        // A load failure, a refused start over cellular and a general player error each open the
        // error dialog, which closes the screen.
        setMessageToUser(getString(R.string.error_vod));
    }


    @Override
    public void rtiVideoPlayerDidFailedStartOverCellular(RTIVideoPlayerView rtiVideoPlayerView) {
        setMessageToUser(getString(R.string.error_wifi_vod));
    }

    @Override
    public void rtiVideoPlayerDidFailedWithError(RTIVideoPlayerView rtiVideoPlayerView, Exception e) {
        setMessageToUser(getString(R.string.error_vod));
    }

    @Override
    public void rtiVideoPlayerDidFailedAdWithErrorEvent(RTIVideoPlayerView rtiVideoPlayerView, AdErrorEvent adErrorEvent) {

    }

    @Override
    public void rtiVideoPlayerLoadedAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath) {

    }

    @Override
    public void rtiVideoPlayerStartedAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath) {

    }

    @Override
    public void rtiVideoPlayerDidTapAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1) {

    }

    @Override
    public void rtiVideoPlayerDidStartAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1) {

    }

    @Override
    public void rtiVideoPlayerDidPauseAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1) {

    }

    @Override
    public void rtiVideoPlayerDidResumeAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1) {

    }

    @Override
    public void rtiVideoPlayerPlayingAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1) {

    }

    @Override
    public void rtiVideoPlayerPlayingFirstQuartileAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath) {

    }

    @Override
    public void rtiVideoPlayerPlayingMidPointAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath) {

    }

    @Override
    public void rtiVideoPlayerPlayingThirdQuartileAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath) {

    }

    @Override
    public void rtiVideoPlayerDidCompleteAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath) {

    }

    @Override
    public void rtiVideoPlayerDuration(RTIVideoPlayerView rtiVideoPlayerView, double v) {

    }

    @Override
    public void rtiVideoPlayerDidStartAdSession(RTIVideoPlayerView rtiVideoPlayerView, int i) {

    }

    @Override
    public void rtiVideoPlayerDidStopAdSession(RTIVideoPlayerView rtiVideoPlayerView, int i) {

    }

    private String getContentUrl() {
        // Reads the video URL template from the shared configuration, or returns null when the key
        // is missing; a value that is not a String fails the cast with ClassCastException.
        Object contentUrl = RTIConfig.configuration.get("app.contentvideo.url");
        return contentUrl != null ? (String) contentUrl : null;
    }

    /**
     * Converts colon-separated time text to seconds, reading fields right to left and dropping any
     * fraction on the last one. For "1:02:03.5" the last field becomes "03", so the result is 3 +
     * 2×60 + 1×3600 = 3723.0. Only PatternSyntaxException is caught, so a field that is not an
     * integer, including an empty string, throws NumberFormatException to the caller.
     */
    public static Double getDurationFromString(String content) {

        try {
            String delimiter = ":";
            String[] time = content.split(delimiter);

            if (time == null || time.length == 0) {
                return 0.0;
            }

            if (time[time.length - 1].contains(".")) {
                time[time.length - 1] = time[time.length - 1].substring(0, time[time.length - 1].indexOf('.'));
            }


            double seconds = 0;
            for (int i = 0; i < time.length; i++) {
                Integer val = Integer.parseInt(time[time.length - 1 - i]);
                if (val != null) {
                    // each field to the left is worth 60 times the next one
                    val = val * (int) Math.pow(60, i);
                    seconds += val;
                }
            }

            return seconds;
        } catch (PatternSyntaxException e) {
            return 0.0;
        }
    }

    private String getErrorMessage(Throwable throwable) {

        // Falls back to the throwable's toString. A PlayerException instead gets its message from
        // extractErrorMessage, which may return null.
        String errorMessage = throwable.toString();

        if (throwable instanceof PlayerException) {
            errorMessage = extractErrorMessage((PlayerException) throwable);
            Log.w(TAG,errorMessage);
        }

        return errorMessage;
    }

    /**
     * Picks a user message from the exception's category and action. Heartbeat errors caused by a
     * BackendException only log the backend code and return null. Watch-list actions get their own
     * texts, with a login prompt when the cause is an authentication exception. Other actions
     * return null, and an exception with no action gets the generic message.
     */
    private String extractErrorMessage(PlayerException e) {

        if (e == null) {
            return "";
        }

        String errorMessage = null;
        String errorType = (e.getCategory() != null) ? e.getCategory().toString() : null;

        if (e.getCategory() == PlayerException.Category.HEARTBEAT &&
                e.getCause() instanceof BackendException) {
            Log.e(TAG, "Heartbeat backend error with code: " + ((BackendException) e.getCause()).code() + ". Verify if it's a business rule");

        } else if (e.getAction() != null) {
            switch (e.getAction()) {
                case ADD_WATCHLIST:
                    if (e.getCause() instanceof NotAuthenticatedException || e.getCause() instanceof AnonymousForbiddenException) {
                        errorMessage = "loggati";
                    } else {
                        errorMessage = "errore mentre aggiungevo alla lista";
                    }
                    break;
                case REMOVE_WATCHLIST:
                    errorMessage = "Non riesco a rimuovere";
                    break;
            }
        } else {
            errorMessage = "Si è verificato un errore";
        }

        // errorType is null when the exception has no category.
        Log.e(TAG, errorMessage + "\ntipologia: " + errorType);
        return errorMessage;
    }

    /**
     * Every message is shown in a dialog that back presses and outside taps cannot cancel; its
     * only button dismisses it and finishes the activity, so any error ends this screen. Nothing
     * is shown once the activity is finishing.
     */
    private void setMessageToUser(String messageErrorCause) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCancelable(false);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(messageErrorCause);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Chiudi",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private String isProtocolIn(String url) {
        if (url != null && !url.startsWith("http")) {
            if (url.startsWith("//")) {
                url = "http:" + url;
            } else {
                url = "http://" + url;
            }
        }
        return url;
    }

    @Override
    public void rtiVideoPlayerDidConnectToRemoteDevice(Device device) {
        // Sends a cast analytics event whose value is the lowercased brand name, a dash and the
        // title, with "tgcom" as the prefix when there is no brand name. For example, brand "Foo"
        // and title "News" give "foo-News". DLNA renderers and AirPlay have their own event names;
        // every other device type falls to the default event name.
        if (mVideo == null) {
            Log.w(TAG, "mVideoContent is missing...");
            return;
        }

        String channelName = (mVideo.getBrand() == null || TextUtils.isEmpty(mVideo.getBrand().getName())) ? "" : mVideo.getBrand().getName().toLowerCase();
        String label = String.format("%s-%s", (TextUtils.isEmpty(channelName)) ? "tgcom" : channelName, mVideo.getTitle());

        Map<String, String> eventMap = new HashMap<>();

        switch (device.getDeviceType()) {

            case UPNP_MEDIARENDERER:
                eventMap.put("value", label);
                RTIAnalytics.event("cast-dlna", eventMap);
                break;
            case AIRPLAY:
                eventMap.put("value", label);
                RTIAnalytics.event("cast-apple tv", eventMap);
                break;

            default:
                eventMap.put("value", label);
                RTIAnalytics.event("cast-chromecast", eventMap);
                break;
        }


    }

    @Override
    public void rtiVideoPlayerDidDisconnectFromRemoteDevice(Device device) {

    }

    @Override
    public void rtiVideoPlayerDidHidePlayerBars(RTIVideoPlayerView rtiVideoPlayerView) {

    }

    @Override
    public void rtiVideoPlayerDidShowPlayerBars(RTIVideoPlayerView rtiVideoPlayerView) {

    }

    @Override
    public void rtiVideoPlayerDidTapOnRemoteDevice(RTIVideoPlayerView videoPlayerView, View view) {

    }
}
