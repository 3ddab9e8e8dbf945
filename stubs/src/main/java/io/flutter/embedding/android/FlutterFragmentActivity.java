// Stand-in for the Flutter embedding's FlutterFragmentActivity: the host of a Flutter app. It creates the engine,
// registers the app's generated plugins by reflection as the real embedding does, attaches them to this activity,
// and hands new intents on. No Dart code runs and nothing is rendered: the screen only names the attached channels.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
        TextView view = new TextView(this);
        view.setText("Flutter host stand-in");
        setContentView(view);
    }

    public void configureFlutterEngine(@NonNull FlutterEngine engine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class)
                    .invoke(null, engine);
        } catch (ClassNotFoundException e) {
            Log.w("FlutterFragmentActivity", "No GeneratedPluginRegistrant: no plugins are registered");
        } catch (ReflectiveOperationException e) {
            Log.e("FlutterFragmentActivity", "Plugins could not be registered", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        flutterEngine.getPlugins().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
