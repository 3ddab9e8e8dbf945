package it.mediaset.archetype;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.loopj.android.http.RequestHandle;

import it.mediaset.archetype.config.RTIConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StubServer;

/**
 * What the SDK tests share: one stub server on src/test/data that RTIConfig is pointed at, a fresh
 * RTIConfig for each test (the SDK keeps its state in statics, which outlive a test), and a wait
 * that lets the main looper run.
 */
public final class SdkTestEnv {
    private static StubServer server;

    private SdkTestEnv() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer(new File("src/test/data"));
            // the app's start, before there was a server, cached the configuration with the asset's hosts
            new File(RuntimeEnvironment.getApplication().getCacheDir(), "RTIConfig.cache").delete();
        }
        RTIConfig.setBaseUrl(server.url());
        return server;
    }

    /**
     * Forgets what an earlier test set up in RTIConfig, once its download still in flight has answered
     * (else the answer reaches the next test's listener).
     */
    public static void resetConfig() throws Exception {
        Field handle = RTIConfig.class.getDeclaredField("mRequestHandle");
        handle.setAccessible(true);
        RequestHandle request = (RequestHandle) handle.get(null);
        if (request != null && await(request::isFinished)) shadowOf(Looper.getMainLooper()).idle();
        set(RTIConfig.class, "mSetup", false);
        set(RTIConfig.class, "mCache", new HashMap<String, Object>());
        set(RTIConfig.class, "mCacheId", null);
        set(RTIConfig.class, "mCacheFilePath", null);
        set(RTIConfig.class, "mRemoteUrl", null);
        set(RTIConfig.class, "mRequestHandle", null);
        set(RTIConfig.class, "mConnectivityState", RTIConfig.ConnectivityState.DISCONNECTED);
        RTIConfig.configuration = new HashMap<String, Object>();
    }

    public static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A device on Wi-Fi, connected and named as a real device names it. */
    public static void wifi(Context context) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Field name = NetworkInfo.class.getDeclaredField("mTypeName");
        name.setAccessible(true);
        name.set(info, "WIFI");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** The bodies of the POSTs to path that the server was sent, oldest first. */
    public static List<String> posted(StubServer server, String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (server.requests) {
            for (String r : server.requests) if (r.startsWith("POST " + path + "\n")) bodies.add(r.substring(r.indexOf('\n') + 1));
        }
        return bodies;
    }

    /** Whether the server was sent a request that starts with prefix (e.g. "GET /path"). */
    public static boolean received(StubServer server, String prefix) {
        synchronized (server.requests) {
            for (String r : server.requests) if (r.startsWith(prefix)) return true;
        }
        return false;
    }
}
