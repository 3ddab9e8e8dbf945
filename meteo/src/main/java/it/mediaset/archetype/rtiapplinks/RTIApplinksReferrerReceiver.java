/*
 * Receives a broadcast carrying a referrer string, parses it as a URI and stores it through
 * RTIApplinksDB. An expiry is passed along when the URI's rtiapplinks_expire_at parameter holds a
 * number.
 */
package it.mediaset.archetype.rtiapplinks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class RTIApplinksReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("RTIApplinks", "RTIApplinksReferrerReceiver onReceive");

        String referrer = intent.getStringExtra("referrer");
        // A missing or empty referrer stores nothing.
        if(referrer == null) return;
        if (referrer != null && !referrer.isEmpty()) {

            Uri uri = Uri.parse(referrer);
            String expireAt = uri.getQueryParameter("rtiapplinks_expire_at");
            if (expireAt != null && !expireAt.isEmpty()) {
                try {
                    // Long.valueOf throws NumberFormatException for text like abc or for numbers
                    // beyond the long range; the URI is then still stored, only without an expiry.
                    RTIApplinksDB.setUrl(context, uri, Long.valueOf(expireAt));
                } catch (NumberFormatException e) {
                    Log.w("RTIApplinks", "Invalid rtiapplinks_expire_at value", e);
                    RTIApplinksDB.setUrl(context, uri);
                }
            }
            else {
                RTIApplinksDB.setUrl(context, uri);
            }

        }
    }
}
