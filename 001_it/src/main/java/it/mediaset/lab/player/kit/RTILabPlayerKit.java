/*
 * Reads player settings from the SDK's config resolver, each key on its own asynchronous
 * subscription, and stores them in fields, mostly volatile. Handlers that store a required value
 * call checkIsReady, and the kit notifies readiness once the last required value has arrived.
 * After that, createPlayerView builds a PlayerView on the shared OkHttpClient, together with a
 * media selector, a feed client and a Widevine client, and passes it a snapshot of the stored
 * settings. Watchlist calls are forwarded to the OVP kit, and video analytics hits go to Youbora
 * when it is enabled. initialize must run and reach readiness before createPlayerView can succeed.
 */
package it.mediaset.lab.player.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.framework.CastContext;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.lab.ovp.kit.RTILabOVPKit;
import it.mediaset.lab.player.kit.internal.CookieHandler;
import it.mediaset.lab.player.kit.internal.FeedClient;
import it.mediaset.lab.player.kit.internal.MediaSelectorClient;
import it.mediaset.lab.player.kit.internal.MemoryCookieJar;
import it.mediaset.lab.player.kit.internal.PlayerUtil;
import it.mediaset.lab.player.kit.internal.ThePlatformWidevineClient;
import it.mediaset.lab.player.kit.internal.feed.MediaSelectorBase;
import it.mediaset.lab.player.kit.internal.feed.MediaSelectorRules;
import it.mediaset.lab.player.kit.internal.skin.PlayerSkinUtils;
import it.mediaset.lab.player.kit.internal.skin.model.PlayerElementBase;
import it.mediaset.lab.sdk.AnalyticsBridge;
import it.mediaset.lab.sdk.AnalyticsHit;
import it.mediaset.lab.sdk.AnalyticsHitType;
import it.mediaset.lab.sdk.AnalyticsInterface;
import it.mediaset.lab.sdk.AnalyticsVideoEvent;
import it.mediaset.lab.sdk.RTILabConfigResolver;
import it.mediaset.lab.sdk.RTILabContextUpdater;
import it.mediaset.lab.sdk.RTILabKit;
import it.mediaset.lab.sdk.RTILabSDK;
import it.mediaset.lab.sdk.internal.IOErrorInterceptor;
import it.mediaset.lab.sdk.internal.NetworkEventListener;
import it.mediaset.lab.sdk.internal.Util;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Kit registered with the SDK that turns remote configuration into player views; it also
 * implements AnalyticsInterface so analytics hits can be routed to Youbora.
 */
public class RTILabPlayerKit extends RTILabKit implements AnalyticsInterface {
    static final String TAG = "RTILabPlayerKit";
    /**
     * Every config key below is this prefix plus a suffix, e.g. CONFIG_PROGRAMS_FEED_URL resolves
     * to "rti.lab.playerKit.mpx.programsFeed".
     */
    public static final String CONFIG_SCOPE = "rti.lab.playerKit";

    public static final String CONFIG_PROGRAMS_FEED_URL = CONFIG_SCOPE + ".mpx.programsFeed";
    public static final String CONFIG_STATIONS_FEED_URL = CONFIG_SCOPE + ".mpx.stationsFeed";
    @Deprecated
    public static final String CONFIG_ANALYTICS_HEARTBEAT_INTERVAL = CONFIG_SCOPE + ".hbInterval";
    public static final String CONFIG_SCHEDULES_FEED_URL = CONFIG_SCOPE + ".mpx.schedulesFeed";
    public static final String CONFIG_VOD_SKIN = CONFIG_SCOPE + ".vodSkin";
    public static final String CONFIG_AD_SKIN = CONFIG_SCOPE + ".adSkin";
    public static final String CONFIG_FREEWHEEL_SITE_SECTION_ID = CONFIG_SCOPE + ".fWsiteSection";
    public static final String CONFIG_FREEWHEEL_TEST_MODE = CONFIG_SCOPE + ".fWtestMode";
    public static final String CONFIG_FREEWHEEL_NETWORK_ID = CONFIG_SCOPE + ".fWnetworkId";
    public static final String CONFIG_LIVE_SKIN = CONFIG_SCOPE + ".liveSkin";
    public static final String CONFIG_HEARTBEAT_INTERVAL = CONFIG_SCOPE + ".heartbeatInterval";
    public static final String CONFIG_AB_LABEL = CONFIG_SCOPE + ".abLabel";
    public static final String CONFIG_NOWNEXT_REFRESH_INTERVAL = CONFIG_SCOPE + ".nowNextRefreshInterval";
    public static final String CONFIG_END_WITH_NEXT_TIMEOUT = CONFIG_SCOPE + ".endwithnexttimeout";
    public static final String CONFIG_YOUBORA_ACTIVE = CONFIG_SCOPE + ".youboraActive";
    public static final String CONFIG_YOUBORA_CODE = CONFIG_SCOPE + ".youboraCode";
    public static final String CONFIG_BINGE_START_AT = CONFIG_SCOPE + ".bingeTimeStart";
    public static final String CONFIG_BINGE_SKIN = CONFIG_SCOPE + ".bingeSkin";
    public static final String CONFIG_FREEWHEEL_PLAYER_PROFILE = CONFIG_SCOPE + ".fWplayerProfile";
    public static final String CONFIG_END_WITH_NEXT_SKIN = CONFIG_SCOPE + ".endWithNext";
    public static final String CONFIG_FREEWHEEL_SERVER_URL = CONFIG_SCOPE + ".fWadServerUrl";
    public static final String CONFIG_FREEWHEEL_LIVE_PREROLL_MAX_DURATION = CONFIG_SCOPE + ".fWlivePrerollMaxDuration";
    public static final String CONFIG_FREEWHEEL_LIVE_PREROLL_MIN_DURATION = CONFIG_SCOPE + ".fWlivePrerollMinDuration";
    public static final String CONFIG_FREEWHEEL_LIVE_REQUEST_DURATION = CONFIG_SCOPE + ".fWliveRequestDuration";
    public static final String CONFIG_FREEWHEEL_SERVER_SIDE_SPACE_ID = CONFIG_SCOPE + ".serverSideSpaceId";
    public static final String CONFIG_FREEWHEEL_SKIP_ADS_RESTART = CONFIG_SCOPE + ".skipAdsRestart";
    public static final String CONFIG_FREEWHEEL_SKIP_ADS_LIVE = CONFIG_SCOPE + ".skipAdsLive";
    public static final String CONFIG_FREEWHEEL_SKIP_ADS_VOD = CONFIG_SCOPE + ".skipAdsVod";
    public static final String CONFIG_FREEWHEEL_GRACE_PERIOD = CONFIG_SCOPE + ".gracePeriod";
    public static final String CONFIG_FREEWHEEL_USE_CUSTOM_VPAID_RENDERER = CONFIG_SCOPE + ".useCustomVPAIDRenderer";
    public static final String CONFIG_HEARTBEAT_ENABLED = CONFIG_SCOPE + ".heartbeatEnabled";
    public static final String CONFIG_CHROMECAST_APP_ID = CONFIG_SCOPE + ".chromecastAppId";
    public static final String CONFIG_AVAILABLE_CHANNELS = CONFIG_SCOPE + ".availableChannels";
    public static final String CONFIG_MEDIA_SELECTOR_RULES = CONFIG_SCOPE + ".mediaSelectorRules";
    public static final String CONFIG_FREEWHEEL_AD_CALL_TIMEOUT = CONFIG_SCOPE + ".adReqTimeout";
    public static final String CONFIG_LOCALIZED_STRINGS_CHANNEL_POOL_PLAYING_STREAM = CONFIG_SCOPE + ".channelPoolPlayingStream";
    public static final String CONFIG_LOCALIZED_STRINGS_CHANNEL_POOL_SELECT_STREAM = CONFIG_SCOPE + ".channelPoolSelectStream";
    public static final String CONFIG_FREEWHEEL_RENDERER_TIMEOUT = CONFIG_SCOPE + ".rendererTimeout";

    public static final String CONFIG_FLOATING_SKIN = CONFIG_SCOPE + ".floating";
    public static final String CONFIG_CURRENTLY_PLAYING_ON_DEVICE = CONFIG_SCOPE + ".currentlyPlayingOnDevice";

    /**
     * One HTTP client shared by the kit and every PlayerView it creates, including their media
     * selector and Widevine clients, so cookies held in the in-memory jar by one request are sent
     * on later requests from any view.
     */
    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .cookieJar(new MemoryCookieJar(new CookieHandler()))
        .addInterceptor(new IOErrorInterceptor())
        .eventListener(new NetworkEventListener())
        .build();

    /**
     * Feed URLs stay null until a non-empty config value arrives; checkIsReady requires all three
     * to be non-null.
     */
    private volatile String programsFeedUrl;
    private volatile String stationsFeedUrl;
    private volatile String schedulesFeedUrl;
    /**
     * Defaults to true and is replaced only by a non-empty config value; Boolean.parseBoolean
     * turns anything other than "true" (any case) into false.
     */
    private volatile boolean hbEnabled = true;
    /**
     * Defaults to 60 and is replaced only when the config value parses as an int.
     */
    private volatile int heartbeatInterval = 60;
    /**
     * Parsed skin element lists; only the VOD and live lists are required for readiness, so the
     * others may still be null when handed to a PlayerView.
     */
    private volatile List<PlayerElementBase> vodSkinElements;
    private volatile List<PlayerElementBase> adSkinElements;
    private volatile List<PlayerElementBase> liveSkinElements;
    private volatile List<PlayerElementBase> floatingSkinElements;
    private volatile List<PlayerElementBase> bingeSkinElements;
    private volatile List<PlayerElementBase> endWithNextSkinElements;

    /**
     * Set once under the lock in checkIsReady and read without the lock in createPlayerView;
     * volatile makes the write visible to the thread that reads it.
     */
    private volatile boolean ready;
    private volatile String siteSectionID;
    private volatile String serverUrl;
    private volatile String playerProfile;
    private volatile int networkID;
    /**
     * Created in initialize and filled in by setters from several FreeWheel keys; readiness waits
     * for isPopulate() on it.
     */
    private volatile FreeWheelConfig freeWheelConfig;
    private volatile String freeWheelTestMode;
    /**
     * Boxed so that it stays null until a digits-only value arrives; endwithnexttimeout below is
     * primitive and stays 0 until set.
     */
    private volatile Long nowNextRefreshInterval;
    private volatile long endwithnexttimeout;
    private volatile boolean youboraActive;
    private volatile String youboraCode;
    private Handler handler = new Handler();
    /**
     * Created each time a non-empty Youbora code arrives; trackAnalytics forwards hits only when
     * this is non-null and youboraActive is true.
     */
    private YouboraAnalytics youboraAnalytics;
    private String abLabel;
    private volatile Long bingeStartAt;
    private volatile Map<String, MediaSelectorBase> mapMediaSelector;
    private CastContext mCastContext;
    private String appIDChromeCast;
    /**
     * The skip flags default to false and are passed unchanged to each new PlayerView.
     */
    private volatile boolean skipAdsRestart;
    private volatile boolean skipAdsVod;
    private volatile boolean skipAdsLive;
    private AnalyticsBridge bridge;
    private String serverSideId;
    private volatile MediaSelectorRules mediaSelectorRules;
    private volatile String availableChannels;

    /**
     * Both timeouts default to 0.0 until a digits-only config value is parsed.
     */
    private double freeWheelAdCallTimeout;
    private double freeWheelAdRendererTimeout;
    private String templateStringPlaying;
    private String channelPoolPlayingStream;
    private String channelPoolSelectStream;

    /**
     * Protected; callers get the registered instance through getInstance, which looks it up in
     * RTILabSDK.
     */
    protected RTILabPlayerKit(Context context, RTILabConfigResolver configResolver, RTILabContextUpdater contextUpdater, AnalyticsBridge bridge) {
        super(context, configResolver, contextUpdater, bridge);
    }

    public static RTILabPlayerKit getInstance() {
        return RTILabSDK.getKit(RTILabPlayerKit.class);
    }

    /**
     * Returns the bridge captured in initialize, so it is null before initialize has run.
     */
    public AnalyticsBridge getBridge() {
        return this.bridge;
    }

    @Override
    protected void initialize() {
        // Each key gets its own subscription and values may arrive in any order, so every handler
        // that writes a required value calls checkIsReady and the last one to arrive flips the kit
        // to ready.
        RTILabConfigResolver configResolver = getConfigResolver();
        bridge = getAnalyticsBridge();
        // Persists the Chromecast application id in shared preferences under the given storage
        // name.
        CastApplicationIdStorage cache = new SharedPrefsCastAppIdStorage(getContext(), "castApplicationIdStorage");

        // Empty values are ignored, so the field stays null and the kit stays not ready until a
        // real URL arrives.
        configResolver.get(CONFIG_STATIONS_FEED_URL).subscribe(stationsFeedUrl -> {
            if (!TextUtils.isEmpty(stationsFeedUrl)) {
                this.stationsFeedUrl = stationsFeedUrl;
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_STATIONS_FEED_URL error", e);
        });

        configResolver.get(CONFIG_CHROMECAST_APP_ID).subscribe(appIdChromecast -> {
            if (!TextUtils.isEmpty(appIdChromecast)) {
                appIDChromeCast = appIdChromecast;
                // The id is saved first and only then copied into the static
                // CastOptionsProvider.appId; because of observeOn, the callbacks run on the io
                // scheduler, and checkIsReady runs whether the save succeeds or fails.
                cache.save(appIdChromecast).observeOn(Schedulers.io()).subscribe(() -> {
                    CastOptionsProvider.appId = appIdChromecast;
                    Log.d(TAG, "Chromecast: save success appId: " + appIdChromecast);
                    checkIsReady();
                }, error -> {
                    Log.e(TAG, "error on save appId", error);
                    checkIsReady();
                });
            }
        }, e -> {
            Log.e(TAG, "CONFIG_CHROMECAST_APP_ID error", e);
        });


        configResolver.get(CONFIG_PROGRAMS_FEED_URL).subscribe(programsFeedUrl -> {
            if (!TextUtils.isEmpty(programsFeedUrl)) {
                this.programsFeedUrl = programsFeedUrl;
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_PROGRAMS_FEED_URL error", e);
        });

        configResolver.get(CONFIG_SCHEDULES_FEED_URL).subscribe(schedulesFeedUrl -> {
            if (!TextUtils.isEmpty(schedulesFeedUrl)) {
                this.schedulesFeedUrl = schedulesFeedUrl;
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_SCHEDULES_FEED_URL error", e);
        });

        // The skin string is parsed once here, so every PlayerView receives the same parsed
        // element list.
        configResolver.get(CONFIG_VOD_SKIN).subscribe(vodSkin -> {
            if (!TextUtils.isEmpty(vodSkin)) {
                vodSkinElements = PlayerSkinUtils.parseSkin(vodSkin);
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_VOD_SKIN error", e);
        });

        // The ad skin is optional, so this handler does not call checkIsReady.
        configResolver.get(CONFIG_AD_SKIN).subscribe(adsSkin -> {
            if (!TextUtils.isEmpty(adsSkin)) {
                adSkinElements = PlayerSkinUtils.parseSkin(adsSkin);
            }
        }, e -> {
            Log.e(TAG, "CONFIG_VOD_SKIN error", e);
        });

        configResolver.get(CONFIG_LIVE_SKIN).subscribe(liveSkin -> {
            if (!TextUtils.isEmpty(liveSkin)) {
                liveSkinElements = PlayerSkinUtils.parseSkin(liveSkin);
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_LIVE_SKIN error", e);
        });

        // Util.tryParseInt returns null for non-numeric input: "30" sets the interval to 30, while
        // "abc" keeps the previous value (60 by default) and logs a warning.
        configResolver.get(CONFIG_HEARTBEAT_INTERVAL).subscribe(heartbeatInterval -> {
            Integer hbInterval = Util.tryParseInt(heartbeatInterval);
            if (hbInterval != null) {
                this.heartbeatInterval = hbInterval;
            } else {
                Log.w(TAG, "invalid int CONFIG_HEARTBEAT_INTERVAL -> " + heartbeatInterval);
            }
        }, e -> {
            Log.e(TAG, "RTILabConfigResolver get(CONFIG_HEARTBEAT_INTERVAL) failed", e);
        });

        configResolver.get(CONFIG_AB_LABEL).subscribe(abLabel -> {
            if (!TextUtils.isEmpty(abLabel)) {
                this.abLabel = abLabel;
                checkIsReady();
            }
        }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_AB_LABEL) failed", e);
                }
        );

        // Both checks are needed before Long.valueOf: "10" becomes 10L, while "-5" or "1.5" fail
        // isDigitsOnly and are ignored, leaving the timeout at 0.
        configResolver.get(CONFIG_END_WITH_NEXT_TIMEOUT).subscribe(
                timeout -> {
                    if (!TextUtils.isEmpty(timeout)) {
                        if (TextUtils.isDigitsOnly(timeout)) {
                            this.endwithnexttimeout = Long.valueOf(timeout);
                            Log.d(TAG, "NowNextInterval: " + this.nowNextRefreshInterval);
                        }
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_NOWNEXT_REFRESH_INTERVAL) failed", e);
                }
        );

        // "true" or "TRUE" enables Youbora; any other non-empty text, such as "yes", disables it.
        configResolver.get(CONFIG_YOUBORA_ACTIVE).subscribe(active -> {
            if (!TextUtils.isEmpty(active)) {
                this.youboraActive = Boolean.parseBoolean(active);
                Log.d(TAG, active);
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "RTILabConfigResolver get(CONFIG_YOUBORA_ACTIVE) failed", e);
        });

        // The code is a readiness requirement, and each non-empty code builds a new
        // YouboraAnalytics that replaces the previous one.
        configResolver.get(CONFIG_YOUBORA_CODE).subscribe(code -> {
            if (!TextUtils.isEmpty(code)) {
                this.youboraCode = code;
                Log.d(TAG, code);
                initializeYoubora();
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "RTILabConfigResolver get(CONFIG_YOUBORA_CODE) failed", e);
        });

        // Created here, before the FreeWheel subscriptions below, so their setters have an object
        // to write into.
        freeWheelConfig = new FreeWheelConfig();

        // Only a value that parses as an int updates both networkID and the FreeWheel config;
        // otherwise both keep their earlier values and the log shows "null".
        configResolver.get(CONFIG_FREEWHEEL_NETWORK_ID).subscribe(networkId -> {
                    Integer networkIDFW = Util.tryParseInt(networkId);
                    if (networkIDFW != null) {
                        this.networkID = networkIDFW;
                        freeWheelConfig.setNetworkId(networkIDFW);
                    }
                    Log.d(TAG, "" + networkIDFW);
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_NETWORK_ID) failed", e);
                }
        );

        // This handler has no empty check, so whatever string arrives is handed to parseSkin;
        // failures are logged at debug level only.
        configResolver.get(CONFIG_BINGE_SKIN).subscribe(binge -> {
                    Log.d(TAG, "binge" + binge.toString());
                    bingeSkinElements = PlayerSkinUtils.parseSkin(binge);
                }, e -> {
                    Log.d(TAG, "ErrorOnBingeSkin");
                }
        );

        // There is no digit check here, unlike the interval keys: "12" becomes 12L, and a
        // non-numeric value makes Long.valueOf throw inside this handler.
        configResolver.get(CONFIG_BINGE_START_AT).subscribe(bingeStartAt -> {
                    if (!TextUtils.isEmpty(bingeStartAt)) {
                        this.bingeStartAt = Long.valueOf(bingeStartAt);
                        Log.d(TAG, "bingeStartAt: " + bingeStartAt);
                    }
                }, e -> {
                    Log.d(TAG, "ErrorOnBingeStart");
                }
        );

        configResolver.get(CONFIG_END_WITH_NEXT_SKIN).subscribe(endwithnext -> {
            if (!TextUtils.isEmpty(endwithnext)) {
                endWithNextSkinElements = PlayerSkinUtils.parseSkin(endwithnext);
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_VOD_SKIN error", e);
        });

        // The profile is stored both in the field and in the FreeWheel config that counts toward
        // readiness.
        configResolver.get(CONFIG_FREEWHEEL_PLAYER_PROFILE).subscribe(fwProfile -> {
            if (!TextUtils.isEmpty(fwProfile)) {
                this.playerProfile = fwProfile;
                freeWheelConfig.setProfile(playerProfile);
                Log.d(TAG, "FWPlayerProfile: " + fwProfile);
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_PLAYER_PROFILE) failed", e);
        });

        configResolver.get(CONFIG_FREEWHEEL_SITE_SECTION_ID)
                .subscribe(id -> {
                    if (!TextUtils.isEmpty(id)) {
                        this.siteSectionID = id;
                        freeWheelConfig.setSiteSectionId(siteSectionID);
                        Log.d(TAG, "SiteSectionIDFW: " + siteSectionID);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_SITE_SECTION_ID) failed", e);
                });

        // Boolean.valueOf maps "true" (any case) to true and any other text to false before
        // setting the FreeWheel asset mode.
        configResolver.get(CONFIG_FREEWHEEL_TEST_MODE)
                .subscribe(testMode -> {
                    if (!TextUtils.isEmpty(testMode)) {
                        this.freeWheelTestMode = testMode;
                        freeWheelConfig.setFwAssetMode(Boolean.valueOf(freeWheelTestMode));
                        Log.d(TAG, "FWTestMode: " + testMode);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_TEST_MODE) failed", e);
                });

        // For example, "30" becomes 30L; a value with a sign or decimal point is dropped, and the
        // field stays null.
        configResolver.get(CONFIG_NOWNEXT_REFRESH_INTERVAL).subscribe(
                interval -> {
                    if (!TextUtils.isEmpty(interval)) {
                        if (TextUtils.isDigitsOnly(interval)) {
                            this.nowNextRefreshInterval = Long.valueOf(interval);
                            Log.d(TAG, "NowNextInterval: " + this.nowNextRefreshInterval);
                        }
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_NOWNEXT_REFRESH_INTERVAL) failed", e);
                }
        );

        // The lambda parameter holds the ad server URL, which is stored and copied into the
        // FreeWheel config.
        configResolver.get(CONFIG_FREEWHEEL_SERVER_URL)
                .subscribe(testMode -> {
                    if (!TextUtils.isEmpty(testMode)) {
                        this.serverUrl = testMode;
                        freeWheelConfig.setAdserverUrl(serverUrl);
                        Log.d(TAG, "FWserverUrl: " + serverUrl);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_SERVER_URL) failed", e);
                });

        // The three live duration keys follow one pattern: only values that parse as an int reach
        // the FreeWheel config, and each accepted value re-checks readiness.
        configResolver.get(CONFIG_FREEWHEEL_LIVE_PREROLL_MAX_DURATION)
                .subscribe(duration -> {
                    Integer intDuration = Util.tryParseInt(duration);
                    if (intDuration != null) {
                        freeWheelConfig.setLivePrerollMaxDuration(intDuration);
                        Log.d(TAG, "FWLiveMaxDuration: " + intDuration);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_LIVE_PREROLL_MAX_DURATION) failed", e);
                });

        configResolver.get(CONFIG_FREEWHEEL_LIVE_PREROLL_MIN_DURATION)
                .subscribe(duration -> {
                    Integer intDuration = Util.tryParseInt(duration);
                    if (intDuration != null) {
                        freeWheelConfig.setLivePrerollMinDuration(intDuration);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_LIVE_PREROLL_MIN_DURATION) failed", e);
                });

        configResolver.get(CONFIG_FREEWHEEL_LIVE_REQUEST_DURATION)
                .subscribe(duration -> {
                    Integer intDuration = Util.tryParseInt(duration);
                    if (intDuration != null) {
                        freeWheelConfig.setLiveRequestDuration(intDuration);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_LIVE_PREROLL_MIN_DURATION) failed", e);
                });

        // The server-side space id is optional and does not affect readiness; it is only passed on
        // to new player views.
        configResolver.get(CONFIG_FREEWHEEL_SERVER_SIDE_SPACE_ID)
                .subscribe(spaceId -> {
                    if (!TextUtils.isEmpty(spaceId)) {
                        this.serverSideId = spaceId;
                        Log.d(TAG, "serverSideId:" + spaceId);
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_SERVER_SIDE_SPACE_ID) failed", e);
                });

        // isDigitsOnly limits the value to whole numbers: "5" gives 5.0, while "5.5" is rejected
        // with a warning and the timeout stays 0.0.
        configResolver.get(CONFIG_FREEWHEEL_AD_CALL_TIMEOUT)
                .subscribe(timeout -> {
                    if (!TextUtils.isEmpty(timeout) && TextUtils.isDigitsOnly(timeout)) {
                        freeWheelAdCallTimeout = Double.parseDouble(timeout);
                        Log.d(TAG, "CONFIG_FREEWHEEL_AD_CALL_TIMEOUT: " + freeWheelAdCallTimeout);
                    } else {
                        Log.w(TAG, "invalid int CONFIG_FREEWHEEL_AD_CALL_TIMEOUT -> " + timeout);
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_AD_CALL_TIMEOUT) failed", e);
                });
        configResolver.get(CONFIG_FREEWHEEL_RENDERER_TIMEOUT)
                .subscribe(timeout -> {
                    if (!TextUtils.isEmpty(timeout) && TextUtils.isDigitsOnly(timeout)) {
                        freeWheelAdRendererTimeout = Double.parseDouble(timeout);
                        Log.d(TAG, "CONFIG_FREEWHEEL_RENDERER_TIMEOUT: " + freeWheelAdRendererTimeout);
                    } else {
                        Log.w(TAG, "invalid int CONFIG_FREEWHEEL_RENDERER_TIMEOUT -> " + timeout);
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_RENDERER_TIMEOUT) failed", e);
                });
        configResolver.get(CONFIG_FREEWHEEL_SKIP_ADS_RESTART)
                .subscribe(skipAds -> {
                    if (!TextUtils.isEmpty(skipAds)) {
                        this.skipAdsRestart = Boolean.parseBoolean(skipAds);
                        Log.d(TAG, "AdRestartStatus:" + skipAds);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_AD_SKIP_RESTART) failed", e);
                });

        configResolver.get(CONFIG_FREEWHEEL_SKIP_ADS_LIVE)
                .subscribe(skipAds -> {
                    if (!TextUtils.isEmpty(skipAds)) {
                        this.skipAdsLive = Boolean.parseBoolean(skipAds);
                        Log.d(TAG, "AdLiveStatus:" + skipAds);
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_AD_SKIP_LIVE) failed", e);
                });

        // The grace period reaches the FreeWheel config only when it parses as an int.
        configResolver.get(CONFIG_FREEWHEEL_GRACE_PERIOD)
                .subscribe(interval -> {
                    Integer intInterval = Util.tryParseInt(interval);
                    if (intInterval != null) {
                        freeWheelConfig.setGrace_period(intInterval);
                        checkIsReady();
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_AD_SKIP_LIVE) failed", e);
                });

        // The flag is written into the FreeWheel config only if that config exists, and only for
        // non-empty values.
        configResolver.get(CONFIG_FREEWHEEL_USE_CUSTOM_VPAID_RENDERER)
                .subscribe(skipAds -> {
                    if (!TextUtils.isEmpty(skipAds)) {
                        boolean useCustomVpaidRenderer = Boolean.parseBoolean(skipAds);
                        if(freeWheelConfig != null) {
                            freeWheelConfig.setUseCustomVpaidRenderer(useCustomVpaidRenderer);
                        }
                        Log.d(TAG, "UseCustomVpaidRenderer:" + useCustomVpaidRenderer);
                        checkIsReady();
                    }

                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_FREEWHEEL_USE_CUSTOM_VPAID_RENDERER) failed", e);
                });

        configResolver.get(CONFIG_FREEWHEEL_SKIP_ADS_VOD)
                .subscribe(skipAds -> {
                    if (!TextUtils.isEmpty(skipAds)) {
                        this.skipAdsVod = Boolean.parseBoolean(skipAds);
                        Log.d(TAG, "AdVodStatus:" + skipAds);
                    }
                }, e -> {
                    Log.e(TAG, "RTILabConfigResolver get(CONFIG_AD_SKIP_VOD) failed", e);
                });

        // An empty value leaves hbEnabled at its default of true.
        configResolver.get(CONFIG_HEARTBEAT_ENABLED)
                .subscribe(heartbeatEnabled -> {
                    if (!TextUtils.isEmpty(heartbeatEnabled)) {
                        this.hbEnabled = Boolean.parseBoolean(heartbeatEnabled);
                        Log.d(TAG, "HeartbeatEnable:" + heartbeatEnabled);
                    }
                }, e -> {
                            Log.e(TAG, "RTILabConfigResolver get(CONFIG_HEARTBEAT_ENABLED) failed", e);
                        }
                );

        // The channel list string is kept as it arrives and is required for readiness.
        configResolver.get(CONFIG_AVAILABLE_CHANNELS).subscribe(availableChannels -> {
            if (!TextUtils.isEmpty(availableChannels)) {
                this.availableChannels = availableChannels;
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_AVAILABLE_CHANNELS error", e);
        });

        // The rules JSON is parsed once here; createPlayerView later expands the rules into a
        // per-user-agent selector map. This value is required for readiness.
        configResolver.get(CONFIG_MEDIA_SELECTOR_RULES).subscribe(mediaSelectorRulesFeed -> {
            if (!TextUtils.isEmpty(mediaSelectorRulesFeed)) {
                this.mediaSelectorRules = PlayerKitUtil.parseJsonMediaRules(mediaSelectorRulesFeed);
                checkIsReady();
            }
        }, e -> {
            Log.e(TAG, "CONFIG_STATIONS_FEED_URL error", e);
        });

        // The floating skin is optional and does not trigger a readiness check.
        configResolver.get(CONFIG_FLOATING_SKIN).subscribe(floatingSkin -> {
            if (!TextUtils.isEmpty(floatingSkin)) {
                floatingSkinElements = PlayerSkinUtils.parseSkin(floatingSkin);
            }
        }, e -> {
            Log.e(TAG, "CONFIG_VOD_SKIN error", e);
        });

        // The template and the two channel-pool strings are optional; they keep their last
        // non-empty value and are passed to each new PlayerView.
        configResolver.get(CONFIG_CURRENTLY_PLAYING_ON_DEVICE).subscribe(currentlyPlaying -> {
            if (!TextUtils.isEmpty(currentlyPlaying)) {
                templateStringPlaying = currentlyPlaying;
            }
        }, e -> {
            Log.e(TAG, "CONFIG_CURRENTLY_PLAYING_ON_DEVICE error", e);
        });

        configResolver.get(CONFIG_LOCALIZED_STRINGS_CHANNEL_POOL_PLAYING_STREAM).subscribe(channelPoolPlayingStream -> {
            if (!TextUtils.isEmpty(channelPoolPlayingStream)) {
                this.channelPoolPlayingStream = channelPoolPlayingStream;
            }
        }, e -> {
            Log.e(TAG, "CONFIG_CURRENTLY_PLAYING_ON_DEVICE error", e);
        });

        configResolver.get(CONFIG_LOCALIZED_STRINGS_CHANNEL_POOL_SELECT_STREAM).subscribe(channelPoolSelectStream -> {
            if (!TextUtils.isEmpty(channelPoolSelectStream)) {
                this.channelPoolSelectStream = channelPoolSelectStream;
            }
        }, e -> {
            Log.e(TAG, "CONFIG_CURRENTLY_PLAYING_ON_DEVICE error", e);
        });
    }

    /**
     * Callbacks can run on different threads, so the lock together with the ready check ensures
     * notifyReady fires only once. It fires when the three feed URLs, the live and VOD skins, the
     * Youbora code, the media rules, a populated FreeWheel config and the channel list are all
     * present; the ad, floating, binge and end-with-next-timeout settings and the Chromecast id
     * are not required.
     */
    private void checkIsReady() {
        synchronized (this) {
            if (!this.ready) {
                if (this.programsFeedUrl != null && this.stationsFeedUrl != null && this.schedulesFeedUrl != null &&
                        this.liveSkinElements != null && this.vodSkinElements != null && this.youboraCode != null
                        && mediaSelectorRules != null && freeWheelConfig.isPopulate() && this.availableChannels != null) {
                    this.ready = true;
                    notifyReady();
                }
            }
        }
    }

    /**
     * Same as the two-argument form, with keepScreenOn set to true.
     */
    public Single<PlayerView> createPlayerView(Activity activity) {
        return createPlayerView(activity, true);
    }

    /**
     * The Single is deferred, so readiness is checked and the view is built on the subscriber's
     * thread each time it is subscribed to. The view gets a snapshot of the current settings, so
     * config values that arrive later do not reach views that already exist.
     */
    public Single<PlayerView> createPlayerView(Activity activity, boolean keepScreenOn) {
        return Single.create(emitter -> {
            if (!this.ready) {
                emitter.tryOnError(new NotReadyException());
                return;
            }

            try {
                String userAgent = PlayerUtil.getUserAgentWithExoPlayerVersion();
                // The selector map is rebuilt on every call from the parsed rules and the user
                // agent that includes the ExoPlayer version.
                Map<String, MediaSelectorBase> mapMediaSelector = PlayerKitUtil.getMapMediaSelector(mediaSelectorRules, userAgent);
                MediaSelectorClient mediaSelectorClient = new MediaSelectorClient(okHttpClient, userAgent, mapMediaSelector);
                // okhttp3's HttpUrl.parse returns null for a malformed URL; readiness only ensures
                // that the strings are non-null.
                FeedClient feedClient = new FeedClient(
                        HttpUrl.parse(this.programsFeedUrl),
                        HttpUrl.parse(this.stationsFeedUrl),
                        HttpUrl.parse(this.schedulesFeedUrl));

                ThePlatformWidevineClient wvClient = new ThePlatformWidevineClient(okHttpClient, userAgent);
                PlayerView playerView = new PlayerView(activity, okHttpClient, mediaSelectorClient, feedClient, wvClient,
                        this.heartbeatInterval, this.vodSkinElements, this.liveSkinElements, this.bingeSkinElements, this.endWithNextSkinElements,
                        this.floatingSkinElements, this.adSkinElements, endwithnexttimeout, this.freeWheelConfig,
                        this.nowNextRefreshInterval, skipAdsLive, skipAdsVod,
                        skipAdsRestart, hbEnabled, userAgent, bingeStartAt, availableChannels, appIDChromeCast, templateStringPlaying,
                        channelPoolPlayingStream, channelPoolSelectStream, serverSideId, freeWheelAdCallTimeout, freeWheelAdRendererTimeout, abLabel);
                // Window flags are changed on the main thread. The screen stays on only while
                // playback is requested and the player is READY or BUFFERING, so pausing, IDLE and
                // ENDED all clear the flag.
                if (keepScreenOn) {
                    playerView.state().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                        if (event.playWhenReady() && (event.state() == Player.STATE_READY || event.state() == Player.STATE_BUFFERING)) {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                }
                emitter.onSuccess(playerView);
            } catch (Exception err) {
                emitter.tryOnError(err);
            }
        });
    }

    /**
     * Bad input is returned as a failed Completable rather than thrown: a null mediaInfo gives a
     * NullPointerException, and a non-VOD request gives WatchlistNotSupportedException. VOD
     * entries are forwarded to the OVP kit with the program GUID and recommender context.
     */
    public Completable addWatchlistEntry(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return Completable.error(new NullPointerException("mediaInfo == null"));
        }

        if (!(mediaInfo.request() instanceof VODPlayRequest)) {
            return Completable.error(new WatchlistNotSupportedException());
        }

        return RTILabOVPKit.getInstance()
                .addWatchlistEntry(
                        ((VODPlayRequest) mediaInfo.request()).programGuid(),
                        mediaInfo.request().recommenderContext()
                );
    }

    /**
     * Mirrors addWatchlistEntry, with the same null and non-VOD checks, but removes the entry
     * through the OVP kit.
     */
    public Completable removeWatchlistEntry(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return Completable.error(new NullPointerException("mediaInfo == null"));
        }

        if (!(mediaInfo.request() instanceof VODPlayRequest)) {
            return Completable.error(new WatchlistNotSupportedException());
        }

        return RTILabOVPKit.getInstance()
                .removeWatchlistEntry(
                        ((VODPlayRequest) mediaInfo.request()).programGuid(),
                        mediaInfo.request().recommenderContext()
                );
    }

    /**
     * Only AnalyticsVideoEvent hits are handled, and they are forwarded only while Youbora is
     * active and initialised; all other hits are dropped.
     */
    @Override
    public void trackAnalytics(AnalyticsHit hit) {
        if (hit instanceof AnalyticsVideoEvent) {
            if (youboraActive && youboraAnalytics != null) {
                youboraAnalytics.trackVideoEvent((AnalyticsVideoEvent) hit);
            }
        }
    }

    /**
     * Uses the most recently received code; it is called from the code handler, so youboraCode is
     * non-empty here.
     */
    private void initializeYoubora() {
        youboraAnalytics = new YouboraAnalytics(getContext(), youboraCode);
    }

    /**
     * This overload does nothing, so typed hits sent through it are ignored by this kit.
     */
    @Override
    public void trackAnalytics(AnalyticsHitType analyticsHitType, String s, Map<String, ?> map) {
    }
}
