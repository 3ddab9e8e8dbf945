/*
 * The dialog's buttons are replaced: positive confirms, neutral only closes, and negative asks the
 * listener to remove the date. On confirm, both the constructor's OnDateSetListener and the custom
 * listener receive the picked date.
 */
package it.mediaset.meteo.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * Date picker with a third button that removes the date, like CustomIntervalTimePickerDialog.
 */
public class CustomIntervalDatePickerDialog extends DatePickerDialog {

    private CustomIntervalDatePickerListener mCustomIntervalDatePickerListener;

    public CustomIntervalDatePickerDialog(Context context, int themeResId, OnDateSetListener callBack,
                                          int year, int month, int dayOfMonth) {
        super(context, themeResId, callBack, year, month, dayOfMonth);
        // All three buttons route to this dialog's own onClick, which decides what each one does.
        setButton(BUTTON_POSITIVE, "OK", this);
        setButton(BUTTON_NEUTRAL, "ANNULLA", this);
        setButton(BUTTON_NEGATIVE, "ELIMINA", this);
    }

    public void setCustomIntervalDatePickerListener(CustomIntervalDatePickerListener listener) {
        mCustomIntervalDatePickerListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                if (mCustomIntervalDatePickerListener != null)
                    mCustomIntervalDatePickerListener.onDateRemove();
                break;
            case BUTTON_POSITIVE:
                // The superclass serves the constructor's OnDateSetListener first. The custom
                // listener then gets the same values, read back from the picker.
                super.onClick(dialog, which);
                if (mCustomIntervalDatePickerListener != null) {
                    DatePicker picker = getDatePicker();
                    mCustomIntervalDatePickerListener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                }
                break;
            // The neutral button lands here, and nothing is reported to either listener.
            default:
                break;
        }
    }
}
