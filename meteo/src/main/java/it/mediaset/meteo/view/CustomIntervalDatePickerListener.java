package it.mediaset.meteo.view;

import android.widget.DatePicker;

/**
 * Callbacks from the date picker; onDateRemove fires on its negative button.
 */
public interface CustomIntervalDatePickerListener {
    public void onDateSet(DatePicker view, int year, int month, int day);
    public void onDateRemove();
}
