// Stand-in for the Flutter engine's plugin registry: attaches plugins to the engine when added, and to the host
// activity while one is attached (ActivityAware ones), and hands the activity's new intents to their listeners.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
    private final FlutterEngine engine;
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final List<NewIntentListener> newIntentListeners = new ArrayList<>();
    private Activity activity;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
        this.binding = new FlutterPlugin.FlutterPluginBinding(engine.getApplicationContext(), engine);
    }

    public void add(@NonNull FlutterPlugin plugin) {
        if (has(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public boolean has(@NonNull Class<? extends FlutterPlugin> type) {
        return plugins.containsKey(type);
    }

    public FlutterPlugin get(@NonNull Class<? extends FlutterPlugin> type) {
        return plugins.get(type);
    }

    public void attachToActivity(@NonNull Activity host) {
        detachFromActivity();
        activity = host;
        // This binding has only the activity and new-intent listeners; the real one also carries
        // permission and activity-result listeners and the lifecycle.
        activityBinding = new ActivityPluginBinding() {
            @NonNull
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addOnNewIntentListener(@NonNull NewIntentListener listener) {
                newIntentListeners.add(listener);
            }

            @Override
            public void removeOnNewIntentListener(@NonNull NewIntentListener listener) {
                newIntentListeners.remove(listener);
            }
        };
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /**
     * Always a full detach: this stub never calls the config-change detach and reattach callbacks
     * that the real registry uses when the activity is recreated.
     */
    public void detachFromActivity() {
        if (activityBinding == null) return;
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
        newIntentListeners.clear();
        activityBinding = null;
        activity = null;
    }

    public void onNewIntent(@NonNull Intent intent) {
        for (NewIntentListener listener : new ArrayList<>(newIntentListeners)) listener.onNewIntent(intent);
    }

    public void removeAll() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins.values()) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
