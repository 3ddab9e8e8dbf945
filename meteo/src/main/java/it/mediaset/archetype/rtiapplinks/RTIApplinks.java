package it.mediaset.archetype.rtiapplinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the app's own deep links. setup must run first (the application does it).
 */
public class RTIApplinks {

    private static final String TAG = "RTIApplinks";
    private static Context mContext;

    public static void setup(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Starts the screen of this app that handles uri; false when none does or setup has not run. */
    public static boolean navigateTo(String uri) {
        if (mContext == null) {
            Log.e(TAG, "navigateTo() before setup()");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setPackage(mContext.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            Log.e(TAG, "navigateTo() no screen for " + uri);
            return false;
        }
        mContext.startActivity(intent);
        return true;
    }
}
