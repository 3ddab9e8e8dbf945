package it.mediaset.meteo.listener;

import it.mediaset.meteo.model.entity.Forecast;

/**
 * Click callback for a day row in the forecast.
 */
public interface OnDayItemClickListener {
	
	/**
	 * Define the on day item clickable behavior.
	 * @param forecastDay the forecast of this day to be shows inside details.
	 */
	void onClick(Forecast forecastDay);
}
