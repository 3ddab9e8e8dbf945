/*
 * The title and description are kept until onCreate inflates the layout and fills the two text
 * views. A tap anywhere on the container goes to the click listener as a positive-button click,
 * with this dialog as the source. Without a listener, taps do nothing.
 */
package it.mediaset.meteo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.mediaset.meteo.R;

/**
 * Shows a push message (title and text) over the current screen; a tap on it is handed to the
 * click listener.
 */
public class PushNotificationDialog extends Dialog {

    private final String mTitle;
    private final String mDescription;
    private DialogInterface.OnClickListener mOnClickListener = null;

    public PushNotificationDialog(Activity activity, String title, String description, String link) {
        super(activity);
        mTitle = title;
        mDescription = description;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_notification);
        ((TextView) findViewById(R.id.pushNotificationTitle)).setText(mTitle);
        ((TextView) findViewById(R.id.pushNotificationDescription)).setText(mDescription);
        findViewById(R.id.pushNotificationContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the dialog is shown still
                // receives taps.
                if (mOnClickListener != null)
                    mOnClickListener.onClick(PushNotificationDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }
}
