// Stand-in for Google Cloud Messaging (retired): register() hands out one
// registration token per app and sender set, made here, the way GCM gave a device a token. Nothing is sent.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final Map<String, String> tokens = new HashMap<>();
    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        synchronized (tokens) {
            return tokens.computeIfAbsent(packageName + Arrays.toString(senderIds),
                    k -> "gcm-" + UUID.randomUUID().toString().replace("-", ""));
        }
    }
}
