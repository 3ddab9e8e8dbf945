package it.mediaset.meteo.view;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * The settings' info group, declared in R.xml.preferences; its entries are replaced by the menu
 * the server sends.
 */
public class MeteoPreferenceCategory extends PreferenceCategory {

    public MeteoPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
