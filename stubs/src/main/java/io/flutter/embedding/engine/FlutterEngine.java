// Stand-in for the Flutter engine: no Dart VM and no renderer, only its messenger and its plugins.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.plugins = new PluginRegistry(this);
    }

    public Context getApplicationContext() {
        return context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /**
     * Only detaches plugins here; the real engine also shuts down its Dart executor and renderer.
     */
    public void destroy() {
        plugins.removeAll();
    }
}
