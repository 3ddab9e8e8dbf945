package it.mediaset.meteo;

import android.app.Application;
import android.content.Context;

import com.loopj.android.http.RequestHandle;

import it.mediaset.archetype.SdkTestEnv;
import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.archetype.rtianalytics.RTIAnalytics;
import it.mediaset.meteo.data.ShareData;
import it.mediaset.meteo.manager.BackgroundManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.stream.Stream;

import stubs.StubServer;

/**
 * The stub server of the app's tests and start: it serves a copy of src/test/data in which
 * @TODAY@, @TOMORROW@ and @DAY2@ are those days in Italy (yyyyMMdd) and @SERVER@ is its own
 * address, and the configuration and the analytics providers are read again with its hosts
 * pointed at it. The saved localities, the foreground count, the home's click guard and the big
 * data queue, which the app keeps in statics, start afresh.
 */
public final class MeteoStub {
    private MeteoStub() {
    }

    public static StubServer start(Context context, File dir) throws Exception {
        StubServer server = new StubServer(dir);
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(day.getTimeZone());
        String[] tokens = {"@TODAY@", "@TOMORROW@", "@DAY2@"};
        String[] days = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            days[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Path from = Paths.get("src/test/data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = dir.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else if (file.toString().endsWith(".json")) {
                    String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("@SERVER@", server.url());
                    for (int i = 0; i < tokens.length; i++) text = text.replace(tokens[i], days[i]);
                    Files.write(to, text.getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(file, to);
                }
            }
        }
        RTIConfig.setBaseUrl(server.url());
        new File(context.getCacheDir(), "RTIConfig.cache").delete();
        SdkTestEnv.set(RTIConfig.class, "mSetup", false);
        SdkTestEnv.set(RTIConfig.class, "mCache", new HashMap<String, Object>());
        SdkTestEnv.set(RTIConfig.class, "mCacheId", null);
        SdkTestEnv.set(RTIConfig.class, "mCacheFilePath", null);
        RTIConfig.setup(context);
        // The download that setup may start ends here, not in a later test.
        RequestHandle download = (RequestHandle) get(RTIConfig.class, "mRequestHandle");
        if (download != null) Idle.until(download::isFinished);
        SdkTestEnv.set(ShareData.class, "mShareData", null);
        ShareData.getInstance().init(context);
        SdkTestEnv.set(RTIAnalytics.class, "_setup", false);
        RTIAnalytics.setup(context);
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(BackgroundManager.getInstance(null));
        SdkTestEnv.set(BackgroundManager.class, "instance", null);
        BackgroundManager.getInstance(application);
        SdkTestEnv.set(MainActivity.class, "sClickEnabled", true);
        synchronized (RTIAnalytics.queue) {
            RTIAnalytics.queue.clear();
        }
        return server;
    }

    private static Object get(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }
}
