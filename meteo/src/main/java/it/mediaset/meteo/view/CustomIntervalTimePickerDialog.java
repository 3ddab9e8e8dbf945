/*
 * A time picker dialog whose minute wheel steps in a fixed interval, plus a third button that asks
 * for the time to be removed. The wheel holds a minute index, not a minute. The constructor passes
 * minute / interval to the base dialog. onCreate relabels the wheel. onTimeChanged and the OK
 * click multiply the index back by the interval. Optional min and max bounds clamp the hour as the
 * user scrolls, and the title shows the picked time. The remove request goes to a separate
 * listener set with setCustomIntervalTimeListener.
 */
package it.mediaset.meteo.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import it.mediaset.meteo.R;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomIntervalTimePickerDialog extends TimePickerDialog {

	final TimePickerDialog.OnTimeSetListener mCallback;
	/**
	 * The interval in minutes; every minute index is multiplied or divided by it.
	 */
	TimePicker mTimePicker; final int increment;
	CustomIntervalTimeListener mCustomIntervalTimeListener;
	private int minHour = -1;
	private int minMinute = -1;
	/**
	 * -1 and 25 are out of the 0–23 hour range, so by default no clamping occurs.
	 */
	private int maxHour = 25;
	private int maxMinute = 25;
	private int currentHour = 0;
	private int currentMinute = 0;
	private Calendar calendar = Calendar.getInstance();
	private DateFormat dateFormat;
	private boolean mEventIgnored = false;
	   
    public CustomIntervalTimePickerDialog(Context context, 
            OnTimeSetListener callBack, int hourOfDay, int minute, 
            boolean is24HourView, int minuteInterval) {
        super(context, R.style.TimePickerDialogTheme, callBack, hourOfDay, minute / minuteInterval, is24HourView);
        mCallback = callBack;
        increment = minuteInterval;
        currentHour = hourOfDay;
        currentMinute = minute;
        dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);   
        setButton(BUTTON_POSITIVE, "OK", this);
		setButton(BUTTON_NEUTRAL, "ANNULLA", this);
		// Only OK and the remove button reach a listener in onClick; the cancel button falls to
		// the default branch.
		setButton(BUTTON_NEGATIVE, "ELIMINA", this);
		this.setIcon(0);
    }
    
    public void setCustomIntervalTimeListener(CustomIntervalTimeListener customIntervalTimeListener) {
    	mCustomIntervalTimeListener = customIntervalTimeListener;
    }
         
    @Override
    public void onClick(DialogInterface dialog, int which) {    	
    	switch (which) {
		case BUTTON_NEGATIVE:
			if (mCustomIntervalTimeListener != null) {
				mCustomIntervalTimeListener.onTimeRemove();
			}
			break;
		case BUTTON_POSITIVE:
			if (mCallback != null && mTimePicker != null) {
				mTimePicker.clearFocus();
				// The wheel reports an index, so multiplying by the interval restores real
				// minutes, e.g. index 2 with interval 15 gives 30. mTimePicker stays null if the
				// lookup in onCreate failed, and then no callback is made.
				int minute = getRoundedMinute(mTimePicker.getCurrentMinute() * increment);
				mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), minute);
			}
			break;
		default:
			break;
		}
    } 
    
    public void setMin(int hour, int minute) {
    	minHour = hour;
    	minMinute = minute;
    }
    
    public void setMax(int hour, int minute) {
    	maxHour = hour;
    	maxMinute = minute;
    }
        
    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
        minute = minute * increment;
        int newMinute = minute;
        // updateTime below fires onTimeChanged again, so this flag stops that nested call from
        // running the clamping a second time.
        if (!mEventIgnored) {
        	mEventIgnored = true;
        	boolean isInRange = true;
        	// When out of range, only the hour is clamped; currentMinute keeps its previous value
        	// unless it is reset below.
        	if (hour < minHour || (hour == minHour && minute < minMinute)) {
        		isInRange = false;
        		currentHour = minHour;
        	} 
        	if (hour > maxHour || (hour == maxHour && minute > maxMinute)) {
        		isInRange = false;
        		currentHour = maxHour;
        	}
        	if (minute % increment != 0){
        		int resto = minute % increment;
        		newMinute = (minute - resto);
        		newMinute = newMinute + (minute == (newMinute + 1) ? increment : 0);
        		if (newMinute == 60) 
        			newMinute = 0;
        		currentMinute = newMinute;
        	}     	               
	        if (isInRange) {
	        	currentHour = hour;
	        	currentMinute = newMinute;
	        }
        	// The minute goes back to the picker as an index, hence the division by the interval.
        	updateTime(currentHour, currentMinute / increment);        	        	
        	updateDialogTitle(timePicker, currentHour, currentMinute);
        	mEventIgnored = false;
        }               
    }
             
    /* Updates title for TimePickerDialog */
    private void updateDialogTitle(TimePicker timePicker, int hour, int minute) {
        // Reuses one Calendar, so the date part stays fixed and only the hour and minute change;
        // the format is the locale's short time style.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String title = dateFormat.format(calendar.getTime());    
        setTitle(title);
    }
    
    /**
     * Rounds down to a multiple of the interval, except one minute past a multiple, which rounds
     * up. With interval 15, minute 31 gives 45 and 44 gives 30. A result of 60 wraps to 0.
     */
    private int getRoundedMinute(int minute) {
    	int roundedMinute = minute;
    	if (minute % increment != 0){
    		int resto = minute % increment;
    		roundedMinute = (minute - resto);
    		roundedMinute = roundedMinute + (minute == (roundedMinute + 1) ? increment : 0);
    		if (roundedMinute == 60) 
    			roundedMinute = 0;
    	}     	               
    	return roundedMinute;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Finds the built-in picker and its minute wheel through the platform's internal id
            // class by reflection. If that fails, the error is printed and the stock wheel stays
            // unchanged.
            Class<?> classForId = Class.forName("com.android.internal.R$id");
            Field timePickerField = classForId.getField("timePicker");
            this.mTimePicker = (TimePicker) findViewById(timePickerField.getInt(null));
            Field field = classForId.getField("minute");
            NumberPicker mMinuteSpinner = (NumberPicker) mTimePicker
                    .findViewById(field.getInt(null));
            if (mMinuteSpinner != null) {
                mMinuteSpinner.setMinValue(0);
                // The wheel gets one entry per interval step, e.g. interval 15 gives indexes 0–3
                // labelled 00, 15, 30, 45.
                mMinuteSpinner.setMaxValue((60 / increment)-1);
                List<String> displayedValues = new ArrayList<String>();
                for (int i = 0; i < 60; i += increment) {
                    displayedValues.add(String.format("%02d", i));
                }
                mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The empty body means the base onStop is never run.
     */
    @Override
    protected void onStop() {
    }   
}
