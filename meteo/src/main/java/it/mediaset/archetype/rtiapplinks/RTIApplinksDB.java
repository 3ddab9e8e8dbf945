package it.mediaset.archetype.rtiapplinks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the deferred deep link that arrived with the install referrer, with the time it expires at
 * (as the link gives it; 0 when it gives none).
 */
public class RTIApplinksDB {

    static final String PREFERENCES = "RTIApplinksDB";
    static final String KEY_URL = "url";
    static final String KEY_EXPIRE_AT = "expireAt";

    public static void setUrl(Context context, Uri uri) {
        setUrl(context, uri, 0L);
    }

    public static void setUrl(Context context, Uri uri, Long expireAt) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_URL, uri.toString());
        editor.putLong(KEY_EXPIRE_AT, expireAt);
        editor.apply();
    }
}
