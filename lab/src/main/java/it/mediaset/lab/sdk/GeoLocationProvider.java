/*
 * Fetches a location (city, country name, region name) from a configured URL, caches it for 15
 * minutes and publishes it to observers. refresh() calls getGeoLocation(). That method returns the
 * cached value while it is fresh or while a request is already running. Otherwise it sends a
 * request with long timeouts and parses the first entry of the JSON "location" array. Every
 * result, changed or not, is pushed into a BehaviorSubject, and geoLocation() exposes it with
 * repeats filtered out. Network errors and bad payloads fall back to the last known value, so only
 * an unparsable URL can make refresh() fail.
 */
package it.mediaset.lab.sdk;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.internal.GeoLocationData;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GeoLocationProvider {
    private static final String TAG = GeoLocationProvider.class.getSimpleName();
    private static final long EXPIRE_PERIOD = 15 * 60 * 1000L; //900000L (15 min)
    /**
     * Starts with an empty Optional, so a subscriber always gets a value at once, and it replays
     * the latest pushed result to later subscribers.
     */
    private final BehaviorSubject<Optional<GeoLocationData>> geoLocationDataBehaviorSubject;
    /**
     * Last successfully parsed location, or empty before the first success; it is kept when a
     * fetch or parse fails.
     */
    private Optional<GeoLocationData> lastGeoLocation;
    private OkHttpClient okHttpClient;
    private String url;
    /**
     * Non-null while a fetch is running, which stops getGeoLocation from starting a second one;
     * volatile so resets made in Rx callbacks on other threads are seen by later callers.
     */
    private volatile Request request;

    public GeoLocationProvider(OkHttpClient okHttpClient, String url) {
        this.okHttpClient = okHttpClient;
        this.url = url;
        this.lastGeoLocation = Optional.empty();
        this.geoLocationDataBehaviorSubject = BehaviorSubject.createDefault(this.lastGeoLocation);
    }

    private Single<Optional<GeoLocationData>> getGeoLocation() {
        // Example: a location stamped 10 minutes ago (600000 ms < 900000) is returned as is. At 20
        // minutes (1200000 ms) a new request is sent, unless one is already in flight, in which
        // case the stale value is returned.
        if (!isLastGeoLocationValid() && this.request == null) {
            HttpUrl parsedUrl = HttpUrl.parse(url);
            if (parsedUrl == null) {
                return Single.error(new Throwable("fetchGeoLocation error: invalid url - " + url));
            }
            // Assigned before the call is made so that callers arriving meanwhile take the cached
            // branch below.
            request = new Request.Builder()
                    .url(parsedUrl.newBuilder().build())
                    .build();

            // Built from the shared client with newBuilder, so these timeouts apply only to this
            // call and the shared client keeps its own settings.
            OkHttpClient okHttpClientWithTimeoutFetchGeoLocation = okHttpClient.newBuilder()
                    .callTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            return SdkUtils.getOkHttpResponseAsync(okHttpClientWithTimeoutFetchGeoLocation, request)
                    .doOnError(err -> {
                        Log.d(TAG, "fetchGeoLocation error: ", err);
                        // Cleared so a later refresh can try again; the error itself is replaced
                        // by the cached value further down the chain.
                        request = null;
                    })
                    .map(response -> {
                        // On a parse failure, an empty body, an empty or missing location array,
                        // or an entry missing a field, lastGeoLocation keeps its previous value.
                        try {
                            if (response.body() != null) {
                                JsonObject geoLocation = new Gson().fromJson(response.body().charStream(), JsonObject.class);
                                JsonArray geoLocationResponseArray = geoLocation.getAsJsonArray("location");
                                if (geoLocationResponseArray != null && geoLocationResponseArray.size() > 0) {
                                    // Only the first array entry is used; any others are ignored.
                                    JsonObject geoLocationResponse = geoLocationResponseArray.get(0).getAsJsonObject();

                                    this.lastGeoLocation = Optional.of(GeoLocationData.create(
                                            geoLocationResponse.get("city").getAsString(),
                                            geoLocationResponse.get("countryName").getAsString(),
                                            geoLocationResponse.get("regionName").getAsString())
                                    );
                                }
                            }
                        } catch (JsonIOException | JsonSyntaxException | IllegalStateException | ClassCastException | NullPointerException e) {
                            e.printStackTrace();
                        } finally {
                            // Closed in finally so the response is released after both a
                            // successful parse and a caught failure.
                            response.close();
                        }

                        request = null;
                        return this.lastGeoLocation;
                    })
                    .onErrorReturnItem(this.lastGeoLocation);
        }

        return Single.just(this.lastGeoLocation);
    }

    /**
     * The timestamp is compared with System.currentTimeMillis, so it is treated as a millisecond
     * clock reading.
     */
    private boolean isLastGeoLocationValid() {
        return lastGeoLocation.isPresent() &&
                (System.currentTimeMillis() - lastGeoLocation.get().timeStamp() < EXPIRE_PERIOD);
    }

    public Observable<Optional<GeoLocationData>> geoLocation() {
        // Two empties, or two locations with the same timestamp, count as equal, so a refresh that
        // returns the cached value emits nothing new.
        return this.geoLocationDataBehaviorSubject
                .distinctUntilChanged((x, y) -> (!x.isPresent() && !y.isPresent()) ||
                        (x.isPresent() && y.isPresent() && x.get().timeStamp() == y.get().timeStamp()));
    }

    public Completable refresh() {
        return this.getGeoLocation()
                .map(geoLocation -> {
                    // Pushed even when unchanged; the filter in geoLocation() drops the repeat for
                    // subscribers.
                    this.geoLocationDataBehaviorSubject.onNext(geoLocation);
                    return geoLocation;
                })
                .ignoreElement();
    }

}
