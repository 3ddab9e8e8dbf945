// Stand-in for Widespace's ad SDK (no public coordinate): an empty view; with auto start it loads at once and,
// as no ad can be had here, tells its listener onAdLoading then onNoAdRecieved on the main thread.
package com.widespace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.widespace.interfaces.AdEventListener;

public class AdSpace extends FrameLayout {
    private final String sid;
    private AdEventListener listener;

    public AdSpace(Context context, String sid, boolean autoStart, boolean autoUpdate) {
        super(context);
        this.sid = sid;
        if (autoStart) runAd();
    }

    public String getSid() {
        return sid;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void runAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdLoading(this);
            listener.onNoAdRecieved(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}
