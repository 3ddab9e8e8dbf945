/*
 * Shows a medium-rectangle DFP banner in a forecast row, sending the locality and forecast as
 * targeting key-values. The row and its container start hidden. The listener given to the shared
 * PublisherDfpManager shows both when an ad loads and hides them again on error. paintADV reads
 * the enable flag and the MPT from RTIConfig and swaps out the previously added banner on each
 * call.
 */
package it.mediaset.meteo.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.publisher.PublisherDfpListener;
import it.mediaset.meteo.publisher.PublisherDfpManager;
import it.mediaset.meteo.util.MeteoUtil;

import java.util.HashMap;
import java.util.List;

public class ViewADVForecast extends RecyclerView.ViewHolder {

	private final static String TAG = "ViewADVForecast";
	public LinearLayout containerBannerADV = null;
	private View bannerADV = null;

	public ViewADVForecast(Context context, View item) {
		super(item);
		containerBannerADV = item.findViewById(R.id.bannerAdvContainer);
		item.setVisibility(View.GONE);
		containerBannerADV.setVisibility(View.GONE);
	}

	public void paintADV(Locality locality, Forecast forecast, List<ForecastHour> listForecastHour){
		// Ads count as enabled only when the configuration exists, contains the key, and the value
		// casts to true.
		boolean ad = RTIConfig.configuration != null &&
				RTIConfig.configuration.containsKey("google.mobile.ads.enabled") &&
				(boolean) RTIConfig.configuration.get("google.mobile.ads.enabled");
		String mptSessPrev = RTIConfig.configuration != null
				? (String) RTIConfig.configuration.get("google.mobile.ads.home.first.mpt") : null;
		// A missing MPT ends the call before the enable flag is checked, so the row stays hidden
		// either way.
		if (TextUtils.isEmpty(mptSessPrev)){
			Log.e(TAG, "MPT is missing");
			return;
		}
		if (ad){
			HashMap<String, String> map = new HashMap<>();
			// The region key is sent only for Italian localities, with an empty string when the
			// abbreviation is null.
			if (locality.isItaly)
				map.put("location_id_r1_sigla", locality.abbrevationRegion != null ? locality.abbrevationRegion.toLowerCase() : "");
			if (locality.abbrevationProvince != null)
				map.put("location_id_r2_sigla", locality.abbrevationProvince.toLowerCase() + "");
			map.put("locationId_Nl", locality.name != null ? locality.name.toLowerCase() : "");
			map.put("location_id", locality.id);
			if (locality != null)
				map.put("location_tloc", locality.idTypeLocality != null ? locality.idTypeLocality + "" : "");
			if (forecast != null) {
				map.put("meteo_TMIN", forecast.temperatureMinC + "");
				map.put("meteo_TMAX", forecast.temperatureMaxC + "");
			}
			// Today's hourly entry, resolved in the locality's timezone, supplies the current
			// temperature, sky code, humidity, UV and wind values.
			ForecastHour forecastHour = MeteoUtil.getTodayForecastHourFromForecast(forecast, locality.timezone);
			map.put("meteo_T", forecastHour.temperature + "");
			map.put("meteo_S", forecastHour.codeForecast + "");
			map.put("meteo_U", forecastHour.humidity + "");
			map.put("meteo_UV", forecastHour.uv + "");
			map.put("meteo_V",  forecastHour.intensityWind+"");
            // Wave height is scaled by ten before sending, e.g. 1.5 becomes "15.0".
            if (locality.isSea)
                map.put("meteo_M",  (forecastHour.heightSeaWave * 10f)+"");
			PublisherDfpManager.getInstance().setListener(new PublisherDfpListener() {
				@Override
				public void onError(String error) {
					Log.i(TAG, error);
					itemView.setVisibility(View.GONE);
                    containerBannerADV.setVisibility(View.GONE);
				}

				@Override
				public void onLoadAd() {
					itemView.setVisibility(View.VISIBLE);
                    containerBannerADV.setVisibility(View.VISIBLE);
				}

				@Override
				public void onClosedAd() {

				}

				@Override
				public void onLeftApp() {

				}
			});
			// Each call replaces the previous banner, inserting the new one at index 0, ahead of any other children.
			if (bannerADV != null)
				containerBannerADV.removeView(bannerADV);
			// The banner reference is kept so the next call can remove it before adding its
			// replacement.
			bannerADV = PublisherDfpManager.getInstance()
					.getDFPBanner(mptSessPrev, map, AdSize.MEDIUM_RECTANGLE);
			containerBannerADV.addView(bannerADV, 0);
		}
	}
}
