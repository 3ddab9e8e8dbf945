// Stand-in for Flurry's native ads: one named asset of a native ad, a text or an image URL.
package com.flurry.android.ads;

import android.view.View;
import android.widget.TextView;

public class FlurryAdNativeAsset {
    private final String name;
    private final String value;

    public FlurryAdNativeAsset(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** Puts a text asset into a TextView; other views are left as they are. */
    public void loadAssetIntoView(View view) {
        if (view instanceof TextView) ((TextView) view).setText(value);
    }
}
