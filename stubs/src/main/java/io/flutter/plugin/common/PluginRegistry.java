// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry: its NewIntentListener.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
