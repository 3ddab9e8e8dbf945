package it.mediaset.meteo.listener;

import it.mediaset.meteo.model.entity.ForecastHour;

/**
 * Click callback for an hour row in the forecast.
 */
public interface OnHourItemClickListener {
	
	/**
	 * 
	 * @param forecastHour forecast hour object to be showed in details
	 * @param toMaximize true if the item must be maximized or closed, false the opposite
	 */
	void onClick(ForecastHour forecastHour, boolean toMaximize);
}
