package it.mediaset.meteo.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Date picker with the buttons of CustomIntervalTimePickerDialog: OK sets the date, ANNULLA
 * closes, ELIMINA reports onDateRemove.
 */
public class CustomIntervalDatePickerDialog extends DatePickerDialog {

    CustomIntervalDatePickerListener mCustomIntervalDatePickerListener;

    public CustomIntervalDatePickerDialog(Context context, int themeResId, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, callBack, year, monthOfYear, dayOfMonth);
        setButton(BUTTON_POSITIVE, "OK", this);
        setButton(BUTTON_NEUTRAL, "ANNULLA", this);
        setButton(BUTTON_NEGATIVE, "ELIMINA", this);
        this.setIcon(0);
    }

    public void setCustomIntervalDatePickerListener(CustomIntervalDatePickerListener customIntervalDatePickerListener) {
        mCustomIntervalDatePickerListener = customIntervalDatePickerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case BUTTON_NEGATIVE:
            if (mCustomIntervalDatePickerListener != null) {
                mCustomIntervalDatePickerListener.onDateRemove();
            }
            break;
        case BUTTON_POSITIVE:
            super.onClick(dialog, which);
            break;
        default:
            break;
        }
    }
}
