/*
 * Shared activity base: onCreate makes the status bar translucent, stores the activity in a static
 * field and passes the push token to RTISdkFacebook. Events from the default EventBus either close
 * the activity with a slide-down animation or show a full-screen push dialog whose click can open
 * MainActivity with a link. When BackgroundManager reports a return from background, onRestart
 * shows a ready interstitial and paintADV then requests another, subject to config and network.
 * Back key, home button and back press all end in closeDialog.
 */
package it.mediaset.meteo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.pushnotification.RTIPushNotification;
import it.mediaset.example.rtisdk.RTISdkFacebook;
import it.mediaset.meteo.event.MessageEvent;
import it.mediaset.meteo.event.TypeEvent;
import it.mediaset.meteo.manager.BackgroundManager;
import it.mediaset.meteo.publisher.PublisherDfpListener;
import it.mediaset.meteo.publisher.PublisherDfpManager;
import it.mediaset.meteo.util.NetworkUtil;
import it.mediaset.meteo.view.PushNotificationDialog;

public class BaseActivity extends AppCompatActivity implements BackgroundManager.BackgroundManagerListener {
    private static final String TAG = "BaseActivity";
    private boolean isPaused;
    /**
     * Set in onCreate, so it points at the last BaseActivity created.
     */
    public static BaseActivity instance;

    public BaseActivity() {
        isPaused = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent(true);
        BaseActivity.instance = this;
        RTISdkFacebook.presentCard(this);
        RTISdkFacebook.setPushNotificationsRegistrationId(RTIPushNotification.getInstance().getToken());
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name; getIdentifier returns 0 when it
     * is missing, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Adds or clears FLAG_TRANSLUCENT_STATUS; the early return keeps the clear from undoing the
     * add.
     */
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        Window window = getWindow();
        if (makeTranslucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void onStart() {
        super.onStart();
        // The isRegistered check is needed because onResume registers too, and greenrobot EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BackgroundManager
                .getInstance(null)
                .registerListener(this);
    }

    public void onRestart() {
        super.onRestart();
        this.isPaused = false;
        // Only a return from background triggers ads: a ready interstitial is shown on the UI
        // thread, and 50 ms later paintADV requests the next one.
        if (BackgroundManager.getInstance(null).isInBackground()) {
            runOnUiThread( new Runnable() {
                public void run() {
                    if (!PublisherDfpManager.getInstance().showInterstitial()) {
                        Log.i(TAG, "No intersitial go to main");
                    }
                }
            });
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    paintADV();
                }
            }, 50);
        }
    }

    @Override
    public void onBecameForeground() {

    }

    @Override
    public void onBecameBackground() {

    }

    /**
     * Ads run only if the config map holds "google.mobile.ads.enabled" as Boolean true, the device
     * is online and the activity is not finishing; the value is cast to Boolean, so it must be
     * stored as one.
     */
    protected void paintADV() {
        boolean activateADV = RTIConfig.configuration != null &&
                (RTIConfig.configuration != null && RTIConfig.configuration.containsKey("google.mobile.ads.enabled")
                        && (Boolean)(RTIConfig.configuration.get("google.mobile.ads.enabled")) );

        if (activateADV && NetworkUtil.hasInternetConnection(this) && !isFinishing()) {
            Log.d(TAG, "#### isActivateADV ==> " + activateADV );
            String interstitialAd = (String) RTIConfig.configuration.get("google.mobile.ads.interstitial");
            PublisherDfpManager.getInstance().setListener(new PublisherDfpListener() {
                @Override
                public void onClosedAd() {
                    Log.i(TAG,"Close Ad go to main");
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG,message);
                }

                @Override
                public void onLeftApp() {
                    Log.i(TAG,"go tu left app");
                }

                @Override
                public void onLoadAd() {
                    Log.i(TAG,"Ad load");
                }
            });
            // An empty or missing interstitial id stops here, after the listener was already
            // replaced, so no request is made.
            if (TextUtils.isEmpty(interstitialAd)) return;
            PublisherDfpManager.getInstance().getDFPInterstitial(interstitialAd);
        }
    }

    /**
     * Lets presentCard see intents delivered to an existing instance, not only the one from
     * creation.
     */
    protected  void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RTISdkFacebook.presentCard(this,intent);
    }

    /**
     * Registers again because onPause unregisters, and a pause followed by a resume skips onStart.
     */
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onPause() {
        isPaused = true;
        super.onPause();
        // Events are delivered from onStart or onResume until onPause.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * greenrobot EventBus 2 delivers events to methods named onEvent by parameter type, on the
     * posting thread by default.
     */
    public void onEvent(MessageEvent event) {
        if (event == null || !(event instanceof MessageEvent) || event.typevent == null) {
            return;
        }
        switch (event.typevent) {
            case CLOSE_ACTIVITY:
                // canBeClosed is a hook that subclasses can override to keep the activity open;
                // here it always returns true.
                if(canBeClosed()) {
                    closeDialog();
                }

                break;
            case LOCAL_PUSH_DID_LOAD:
                // A missing or non-Bundle payload is ignored.
                if (event.data == null || !(event.data instanceof Bundle)) {
                    return;
                }
                final Bundle pushMessage = (Bundle)event.data;
                final String title = pushMessage.getString("title");
                final String description = pushMessage.getString("body");
                final String link = pushMessage.getString("link");
                // Both title and body are required; link may be null and is checked on click.
                if (title != null && description != null) {
                    // The dialog must be built on the main thread, so events posted from other
                    // threads are forwarded with runOnUiThread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        sendNotificationUser(title, description, link);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendNotificationUser(title, description, link);
                            }
                        });
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * overridePendingTransition right after finish gives the incoming screen no_animation and this
     * one a slide down.
     */
    public void closeDialog() {
        this.finish();
        this.overridePendingTransition(R.anim.no_animation, R.anim.slide_out_down);
    }

    public void sendNotificationUser(String title, String description, final String link) {
        final PushNotificationDialog pushNotificationDialog =
                new PushNotificationDialog(this, title, description, link);
        // The no-title feature is requested before show, as Android requires window features to be
        // set before content is added.
        pushNotificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = pushNotificationDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // FILL_PARENT in both directions plus top-left gravity makes the transparent dialog cover
        // the whole window.
        pushNotificationDialog.getWindow().setLayout(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        pushNotificationDialog.setCancelable(true);
        pushNotificationDialog.setCanceledOnTouchOutside(true);
        pushNotificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_DIM_BEHIND keeps the activity behind the transparent dialog undimmed.
        pushNotificationDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        pushNotificationDialog.show();
        pushNotificationDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                    if (link != null && !link.isEmpty()) {
                        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                        intent.putExtra("link", link);
                        // The two flags are distinct bits, so + equals |; together they bring an
                        // existing MainActivity in the task to the top and deliver the intent
                        // through onNewIntent instead of creating another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                if(!isFinishing() && pushNotificationDialog.isShowing()) {
                    pushNotificationDialog.dismiss();
                }
            }
        });
    }

    /**
     * A first press of back (repeat count 0) always calls onBackPressed; below ECLAIR the key
     * still goes on to super, otherwise it is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            onBackPressed();
        } else if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only the home button acts, but true is returned for every item, so no item is passed on to
     * other handlers.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.closeDialog();
        }
        return true;
    }

    /**
     * After the default back handling, closeDialog applies the slide-down exit animation.
     */
    public void onBackPressed() {
        super.onBackPressed();
        this.closeDialog();
    }

    public boolean canBeClosed() {
        return true;
    }
}
