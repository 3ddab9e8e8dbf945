/*
 * Callbacks for a time picker: a chosen time, or removal of it.
 */
package it.mediaset.meteo.view;

import android.widget.TimePicker;

public interface CustomIntervalTimeListener {
    public void onTimeSet(TimePicker view, int hourOfDay, int minute);
    public void onTimeRemove();
}
