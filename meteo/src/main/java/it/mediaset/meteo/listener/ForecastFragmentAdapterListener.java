/*
 * Declares the callbacks a forecast view reports through: news and video clicks, with ids and a
 * user-click flag, closing, today and tomorrow menu actions, swipes, and requests to show all
 * days, all hours or one hour's details, passing the forecasts involved.
 */
package it.mediaset.meteo.listener;

import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;

import java.util.List;

public interface ForecastFragmentAdapterListener {

	public void onNewsClick();
	
	public void onVideoClick();
	
	public void onSingleNewsClick(String idNews, boolean click_by_user);
	
	public void onSingleVideoClick(String idVideo, boolean click_by_user);
	
	public void closeFragment();
	
	public void onActionMenuClickToday();
	
	public void onActionMenuClickTomorrow();
	
	public void onSwipeOnElement();
	
	public void onShowAllDaysClick(List<Forecast> allForecast, boolean isLocalityDaysVisualization);
	
	public void onShowAllHoursClick(Forecast forecastCurrent, Forecast forecastPrev, List<ForecastHour> listHours, boolean isLocalityDaysVisualization, boolean isDaysFragmentVisualizable);
	
	public void onShowHourDetails(Forecast forecastCurrent, ForecastHour hour, boolean isLocalityDaysVisualization, boolean isDaysFragmentVisualizable);

    public void onClickHpOneVideos();

    public void onClickHpOneNews();
}
