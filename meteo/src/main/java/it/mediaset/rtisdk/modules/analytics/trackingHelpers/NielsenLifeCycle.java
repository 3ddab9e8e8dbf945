/*
 * Wraps one AppSdk instance and turns player events into calls on it: play starts a channel,
 * loadMetaData sends content or ad metadata, setHeadPosition reports the playhead, and stop, pause
 * and end halt or finish measurement. Every call is skipped once the instance reference is null.
 * setNielsenNull ends the session unless close already ran, then drops that reference. Metadata
 * comes from the nested Builder: its setters fill fields, create copies them into a map under the
 * keys the SDK receives, and getMetaData turns that map into JSON, so create must run before
 * getMetaData.
 */
package it.mediaset.rtisdk.modules.analytics.trackingHelpers;

import android.text.TextUtils;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;

import it.mediaset.rtisdk.modules.analytics.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NielsenLifeCycle {
    private static final String TAG = "NielsenLifeCycle";

    /**
     * Type values that loadMetaData understands; STATIC is not handled there and is used by
     * callers that build page metadata directly.
     */
    static final String CONTENT = "content";
    static final String STATIC = "static";
    static final String PREROLL = "preroll";
    static final String MIDROLL = "midroll";
    static final String POSTROLL = "postroll";

    /**
     * Set once close has called end on the instance, so setNielsenNull does not end it a second
     * time.
     */
    private boolean isClosing = false;
    private AppSdk mInstance;

    NielsenLifeCycle(AppSdk appInstance) {
        Log.d(TAG, "New instance lifecycle");
        mInstance = appInstance;
    }

    /**
     * An empty or null channel name sends nothing; otherwise a Builder with only the channel set
     * produces the play metadata.
     */
    public void play(String chName) {
        if (TextUtils.isEmpty(chName)) {
            Log.w(TAG, "ChannelName is missing no data send to Nielsen");
            return;
        }
        if (mInstance != null) {
            Log.i(TAG, "Play: " + chName);
            mInstance.play(new Builder().setChannelName(chName)
                    .create().getMetaData());
        }
    }

    /**
     * CONTENT maps player keys to SDK fields, e.g. video_duration to length and video_id to
     * assetid. The three ad types send only their type and adId as assetid. Any other type, STATIC
     * included, matches no case and sends nothing.
     */
    void loadMetaData(Map<String, String> vMeta, String type) {

        if (TextUtils.isEmpty(type)) {
            Log.w(TAG, "Type is missing no data send to Nielsen");
            return;
        }

        if (mInstance != null) {

            switch (type) {
                case CONTENT:
                    JSONObject meta = new Builder().setType(CONTENT)
                            .setLength(vMeta.get("video_duration"))
                            .setAssetid(vMeta.get("video_id"))
                            .setIsfullepisode(vMeta.get("video_type"))
                            .setAirdate(vMeta.get("airDate"))
                            .setProgram(vMeta.get("video_brand"))
                            .setAdloadtype(vMeta.get("adloadtype"))
                            .setTitle(vMeta.get("video_title"))
                            .create().getMetaData();
                    mInstance.loadMetadata(meta);
                    break;
                case POSTROLL:
                    mInstance.loadMetadata(new Builder().setType(POSTROLL)
                            .setAssetid(vMeta.get("adId"))
                            .create().getMetaData());
                    break;
                case PREROLL:
                    mInstance.loadMetadata(new Builder().setType(PREROLL)
                            .setAssetid(vMeta.get("adId"))
                            .create().getMetaData());
                    break;
                case MIDROLL:
                    mInstance.loadMetadata(new Builder().setType(MIDROLL)
                            .setAssetid(vMeta.get("adId"))
                            .create().getMetaData());
                    break;
            }
        }
    }

    /**
     * Pausing uses the same stop call as stop, so the SDK sees no separate pause.
     */
    void pause() {
        if (mInstance != null) {
            mInstance.stop();
        }
    }

    /**
     * Text that is not a valid long, null included, is reported as position 0.
     */
    void setHeadPosition(String headPosition) {
        setHeadPosition(getPosition(headPosition));
    }

    void setHeadPosition(long headPosition) {
        if (mInstance != null) {
            mInstance.setPlayheadPosition(headPosition);

        }
    }

    /**
     * Examples: "42" gives 42, while "12.5" or "" log a warning and give 0.
     */
    private long getPosition(String headPosition) {
        long position = 0;
        try {
            position = Long.parseLong(headPosition);
        } catch (NumberFormatException e) {
            Log.w(TAG, "NumberFormatException");
        }
        return position;
    }

    void stop() {
        if (mInstance != null) {
            Log.i(TAG, "Call Stop");
            mInstance.stop();
        }
    }

    /**
     * Marks the lifecycle as closing and calls end on the instance; after that, setNielsenNull
     * skips closing.
     */
    public void end() {
        close();
    }

    private void close() {
        if (mInstance != null) {
            isClosing = true;
            mInstance.end();
        }
    }

    /**
     * Once the reference is cleared, every method of this class does nothing.
     */
    void setNielsenNull() {
        if (mInstance != null && !isClosing) {
            close();
        }
        mInstance = null;
    }

    /**
     * A stalled buffer is reported as a stop.
     */
    void bufferStalled() {
        stop();
    }

    void sendMetadata(String metadata) {
        if (mInstance != null) {
            Log.i(TAG, "ID3 call");
        }
    }

    /**
     * Collects optional metadata fields. Every setter except setAirdate stores its value unchanged
     * and returns the builder for chaining.
     */
    public static class Builder {
        private Map<String, String> metaData;

        private String channel;
        private String section;
        private String type;
        private String assetid;
        private String title;
        private String isfullepisode;
        private String program;
        private String length;
        private String airdate;
        private String adloadtype;
        private String clientId;
        private String progen;
        private String vcId;
        private String segA;
        private String segB;
        private String segC;

        Builder setChannelName(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setSection(String section) {
            this.section = section;
            return this;
        }

        public Builder setAssetid(String assetid) {
            this.assetid = assetid;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIsfullepisode(String isfullepisode) {
            this.isfullepisode = isfullepisode;
            return this;
        }

        public Builder setProgram(String program) {
            this.program = program;
            return this;
        }

        public Builder setLength(String length) {
            this.length = length;
            return this;
        }

        /**
         * Empty input leaves airdate unset. Otherwise the text is reformatted from the
         * space-separated pattern to the 'T'-separated one. If that gives non-empty text, its
         * dashes are removed, so the stored value has the form yyyyMMdd'T'HH:mm:ss.
         */
        public Builder setAirdate(String airDate) {
            if (TextUtils.isEmpty(airDate)) return this;

            String dateFormatted = Utils.dateFormatter(
                    airDate, "yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd'T'HH:mm:ss");

            if (!TextUtils.isEmpty(dateFormatted)) {
                this.airdate = dateFormatted.replace("-", "");
            }
            return this;
        }

        public Builder setAdloadtype(String adloadtype) {
            this.adloadtype = adloadtype;
            return this;
        }

        public Builder setProgen(String progen) {
            this.progen = progen;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setVcId(String vcId) {
            this.vcId = vcId;
            return this;
        }

        public Builder setSegA(String segA) {
            this.segA = segA;
            return this;
        }

        public Builder setSegB(String segB) {
            this.segB = segB;
            return this;
        }

        public Builder setSegC(String segC) {
            this.segC = segC;
            return this;
        }

        public Builder create() {
            // A new map is made on each call. Every key is put even when its value is null, and
            // getMetaData then passes the map through Utils.removeNullItem.
            metaData = new HashMap<>();
            metaData.put("type", type);
            metaData.put("channelName", channel);

            metaData.put("section", section);

            if (isfullepisode != null) {
                // "clip" in any case maps to "n" and any other value to "y". A null value leaves
                // the key out.
                String fullEpisode = isfullepisode.equalsIgnoreCase("clip") ? "n" : "y";
                metaData.put("isfullepisode", fullEpisode);
            }
            //for video
            metaData.put("length", length);
            metaData.put("adloadtype", adloadtype);
            metaData.put("airdate", airdate);
            // An empty asset id is stored as null, the same as an unset one.
            metaData.put("assetid", TextUtils.isEmpty(assetid) ? null : assetid);
            metaData.put("progen", progen);
            metaData.put("program", program);
            metaData.put("title", title);

            metaData.put("clientid", clientId);
            metaData.put("vcid", vcId);
            metaData.put("segA", segA);
            metaData.put("segB", segB);
            metaData.put("segC", segC);

            // Returns the builder rather than the map, so callers chain getMetaData next.
            return this;
        }

        /**
         * Wraps the result of Utils.removeNullItem in a JSONObject, or returns null when that
         * result is null; calling this before create passes it a null map.
         */
        JSONObject getMetaData() {
            Map<String, String> myMap = Utils.removeNullItem(metaData);
            return myMap == null ? null : new JSONObject(myMap);
        }
    }
}
