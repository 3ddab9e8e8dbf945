/*
 * OkHttp event listener that stamps elapsed-realtime marks for each call in marks. When the
 * response headers end, it turns the marks into a map of durations, stored in the static METRICS
 * under the call's request. findRequestMetrics looks that entry up again from a Response. A call's
 * marks are dropped on callEnd or callFailed, while the METRICS entry stays until its Request key
 * is no longer strongly reachable, since both maps have weak keys.
 */
package it.mediaset.lab.sdk.internal;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records the timings of each call of the client it is set on, so that an error built from a
 * response can carry them (findRequestMetrics).
 */
public class NetworkEventListener extends EventListener {

    /**
     * Static, so metrics recorded by any listener instance can be found through the static lookup.
     * An entry is found only when the response's request is the key that was stored from
     * call.request().
     */
    private static final Map<Request, NetworkDataMetrics> METRICS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Per-instance map from each call to its named timestamps.
     */
    private final Map<Call, Map<String, Long>> marks = Collections.synchronizedMap(new WeakHashMap<>());

    public static NetworkDataMetrics findRequestMetrics(Response response) {
        return response == null ? null : METRICS.get(response.request());
    }

    /**
     * Locks marks so that two events of the same call cannot both create a map for it; the inner
     * map is a plain HashMap.
     */
    private void mark(Call call, String name) {
        synchronized (marks) {
            Map<String, Long> callMarks = marks.get(call);
            if (callMarks == null) {
                callMarks = new HashMap<>();
                marks.put(call, callMarks);
            }
            callMarks.put(name, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Returns -1 when either mark is absent. A reused connection, for example, skips the dns and
     * connect events, which gives dnsTime and connectTime of -1. With callStart at 1000 and
     * responseHeadersEnd at 1250, totalTime is 250.
     */
    private long between(Map<String, Long> callMarks, String from, String to) {
        Long start = callMarks.get(from);
        Long end = callMarks.get(to);
        return start == null || end == null ? -1 : end - start;
    }

    @Override
    public void callStart(Call call) {
        mark(call, "callStart");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        mark(call, "dnsStart");
    }

    @Override
    public void dnsEnd(Call call, String domainName, java.util.List<java.net.InetAddress> inetAddressList) {
        mark(call, "dnsEnd");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        mark(call, "connectStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        mark(call, "connectEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        mark(call, "responseHeadersStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        mark(call, "responseHeadersEnd");
        // Read after mark, so the responseHeadersEnd stamp is already in the map.
        Map<String, Long> callMarks = marks.get(call);
        Map<String, String> data = new HashMap<>();
        data.put("url", call.request().url().toString());
        data.put("httpCode", String.valueOf(response.code()));
        data.put("dnsTime", String.valueOf(between(callMarks, "dnsStart", "dnsEnd")));
        data.put("connectTime", String.valueOf(between(callMarks, "connectStart", "connectEnd")));
        data.put("firstByteTime", String.valueOf(between(callMarks, "callStart", "responseHeadersStart")));
        data.put("totalTime", String.valueOf(between(callMarks, "callStart", "responseHeadersEnd")));
        // Stored before callEnd clears the marks, so the metrics outlive the call itself.
        METRICS.put(call.request(), new NetworkDataMetrics(data));
    }

    @Override
    public void callEnd(Call call) {
        // Only the raw marks go; the METRICS entry built from them stays.
        marks.remove(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        marks.remove(call);
    }
}
