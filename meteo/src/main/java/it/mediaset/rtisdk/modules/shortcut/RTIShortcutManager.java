/*
 * Builds dynamic launcher shortcuts that open a URI inside this app: with(Context) wraps a
 * context, and each addShortcut call turns an id, label, icon, URI, rank and optional categories
 * into a ShortcutInfo whose view intent targets the app's own package, then hands it to the system
 * ShortcutManager.
 */
package it.mediaset.rtisdk.modules.shortcut;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;
import java.util.Set;

/**
 * Adds launcher shortcuts (API 25+) that open a deep link of the app.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class RTIShortcutManager {

    private final Context mContext;

    private RTIShortcutManager(Context context) {
        mContext = context;
    }

    public static RTIShortcutManager with(Context context) {
        return new RTIShortcutManager(context);
    }

    public void addShortcut(String id, String label, Icon icon, String uri, int rank) {
        addShortcut(id, label, icon, uri, null, rank);
    }

    /**
     * A shortcut with the same id is replaced. The launcher's limits (too many shortcuts, an
     * empty label) raise IllegalArgumentException.
     */
    public void addShortcut(String id, String label, Icon icon, String uri, Set<String> categories, int rank) {
        // When the service is unavailable the call returns without adding anything and without
        // telling the caller.
        ShortcutManager shortcutManager = mContext.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Setting the package makes the link open in this app, even when other installed apps
        // handle the same URI.
        intent.setPackage(mContext.getPackageName());
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(mContext, id)
                .setShortLabel(label)
                .setIcon(icon)
                .setIntent(intent)
                .setRank(rank);
        // An empty set is skipped like null, so the shortcut is then built without categories.
        if (categories != null && !categories.isEmpty()) {
            builder.setCategories(categories);
        }
        shortcutManager.addDynamicShortcuts(Collections.singletonList(builder.build()));
    }
}
