package it.mediaset.archetype.rtiwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of RTIWebView's retry panel.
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
