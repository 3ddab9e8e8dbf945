// Stand-in for Nucleon's MessageManager (the location tracking SDK's missing part, whose server can't be had here).
// It sends nothing anywhere: it builds the GDPR message as the SDK would and records it.
package com.renvatec.nucleon.network;

import android.content.Context;

import com.renvatec.nucleon.GDPRAuthorizationStatus;
import com.renvatec.nucleon.model.GDPRParameters;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageManager {
    /** Every message given, as its JSON text, for a run to look at. */
    public static final List<String> sent = new ArrayList<>();

    public static void sendGDPRStatus(Context context, GDPRAuthorizationStatus status, Map<String, String> meta) {
        String aaid = context.getSharedPreferences("NucleonStore", Context.MODE_PRIVATE).getString("NucleonAAID", null);
        byte[] message = new GDPRParameters(context.getPackageName(), aaid, status.name(), meta).toStream();
        synchronized (sent) {
            sent.add(message == null ? null : new String(message, StandardCharsets.UTF_8));
        }
    }
}
