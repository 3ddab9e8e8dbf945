/*
 * Wraps the PelvoZoSDK singleton for the mediation layer. init forwards the credentials, and
 * callLoadAdSizeConfig starts a size-config load. getAdSizeConfig reads a loaded config back by a
 * key built from mpos and mpts, and getRawWrap posts a raw request whose reply goes to a
 * RawWrapListener. The shared instance also holds the log level that the listener classes use
 * through logEventDebug and logEventError.
 */
package pelvozo.dotwrap;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pelvozo.android.sdk.AdConfigListener;
import com.pelvozo.android.sdk.AdSizeConfig;
import com.pelvozo.android.sdk.AdView;
import com.pelvozo.android.sdk.PelvoZoSDK;
import com.pelvozo.android.sdk.RawListener;
import com.pelvozo.android.sdk.RawObject;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shared entry point wrapping the PelvoZo SDK, with one instance kept in a static field.
 */
public class DotAndWrapSDK {
    /**
     * Lower values log more: 0 logs debug and error messages, 1 or a negative value logs only
     * errors, and 2 or more logs neither.
     */
    private int logLevel = 0;
    private static final String mediationSdkVersion = "2.3.8";
    private static DotAndWrapSDK instance;

    /**
     * Every construction replaces the shared instance, so getInstance returns the most recently
     * created object.
     */
    public DotAndWrapSDK() {
        instance = this;
    }
    public static DotAndWrapSDK getInstance() {
        if (instance == null) {
            instance = new DotAndWrapSDK();
        }
        return instance;
    }
    public void  init(String mpo, String cid, Context context, Application application) {
        // The level passed to the SDK is fixed at Debug and does not follow logLevel.
        PelvoZoSDK.getInstance().init(mpo, cid, context, AdView.LogLevel.Debug,application);
        Log.d("Mediation version", DotAndWrapSDK.mediationSdkVersion);

    }

    /**
     * Static and independent of the shared instance. It replaces any config listener the SDK held
     * before, and this listener stores nothing, so loaded sizes are read later through
     * getAdSizeConfig.
     */
    static public void callLoadAdSizeConfig(String  mpos, String mpts, Map<String, String> params) {
        AdConfigListener confList = new AdConfigListener() {
            @Override
            public boolean onAdConfigLoaded(Map<String, AdSizeConfig> map) {
                return true;
            }

            @Override
            public boolean onAdConfigError() {
                return false;
            }
        };

        PelvoZoSDK.getInstance().setAdConfigListener(confList);
        PelvoZoSDK.getInstance().loadAdSizeConfig(mpos,mpts, params);
    }

    /**
     * The key comes from PelvoZoSDK.getAdSizeConfigKey, so the mpos and mpts given here must match
     * those given to callLoadAdSizeConfig.
     */
    public WrapAdSize getAdSizeConfig(String  mpos, String mpts, String lastmpt) {

        AdSizeConfig adSizeConfig =  PelvoZoSDK.getInstance().getAdSizeConfig(PelvoZoSDK.getAdSizeConfigKey(mpos, mpts), lastmpt);

        return new WrapAdSize(adSizeConfig.getWidth(),adSizeConfig.getHeight());
    }

    static public String getMediationSdkVersion() {
        return mediationSdkVersion;
    }

    public void getRawWrap(String mpt, JSONObject customParams, String servlet, final RawWrapListener rawWrapListener) {


        RawListener rawListener = new RawListener() {
            @Override
            public void getRaw(String raw) {
                rawWrapListener.getWrapRaw(raw);
            }
        };

        RawObject rawObject = new RawObject(mpt,customParams,servlet,rawListener);
        // The reply arrives later through rawListener, not as a return value.
        rawObject.getRawRequestPost();

    }

    void  setMediationLogLevel(int level) {
        logLevel = level;
    }
    public void logEventDebug(String messsage) {
        if (logLevel == 0)
            Log.d("PelvoZoMediation", "Debug:" +messsage);
    }
    public void logEventError(String messsage) {
        if (logLevel <= 1)
            Log.d("PelvoZoMediation", "Error:" +messsage);
    }

    int getLogLevel() {
        return logLevel;
    }

}
