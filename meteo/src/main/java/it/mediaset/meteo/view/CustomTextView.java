/*
 * Adds nothing to TextView: its three constructors pass context, attributes and default style
 * straight through, so it behaves as a plain TextView.
 */
package it.mediaset.meteo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view the app's layouts use for its labels.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
