/*
 * Binds the "next hours" box: a NextHoursViewPager of hour groups with page dots, a show-all-hours
 * link and an optional snow-report link. The constructor hides the snow-report container,
 * underlines its text and calls init, which shows it only for a locality with a non-blank
 * idComprensorio when the configuration enables it for all or lists that id.
 * paintDataNextHoursToday then builds a fresh CustomViewPagerAdapter, replaces the page-change
 * listener, loads the hours and rebuilds the dots. Hour taps, swipes, touches and the show-all
 * link are forwarded to the ForecastFragmentAdapterListener, each use guarded by a null check.
 */
package it.mediaset.meteo.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.R;
import it.mediaset.meteo.WebViewActivity;
import it.mediaset.meteo.adapter.CustomViewPagerAdapter;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.listener.OnHourItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.view.NextHoursViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewNextHoursForecast extends RecyclerView.ViewHolder {

	public NextHoursViewPager mListHoursToday = null;

	private Context mContext = null;
	private Locality mLocality = null;

	private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;
	private CustomViewPagerAdapter mCustomViewPagerAdapter;
	private RelativeLayout mContainerSnowReport = null;
	private TextView mTextViewSnowReport = null;
	private LinearLayout dots = null;
	private TextView mTextViewShowAllHours = null;
	private TextView boxTitle = null;
	/**
	 * Kept so each repaint removes the previous listener before adding a new one; otherwise
	 * listeners would pile up across rebinds and each page change would be reported once per
	 * paint.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = null;

	public ViewNextHoursForecast(View view, Context context, Locality loc,
			final int currentDay,
			ForecastFragmentAdapterListener transition) {
		super(view);

		mListHoursToday = (NextHoursViewPager) view.findViewById(R.id.pagerHoursToday);
		mContainerSnowReport = (RelativeLayout) view.findViewById(R.id.containerSnowReport);
		mTextViewSnowReport = (TextView) view.findViewById(R.id.textSnowReport);
		dots = (LinearLayout) view.findViewById(R.id.dots);
		mTextViewShowAllHours = (TextView) view.findViewById(R.id.showAllHours);
		mForecastFragmentAdapterListener = transition;
		mContainerSnowReport.setVisibility(View.GONE);
		mContext = context;
		mLocality = loc;
		// Adds the underline flag to the current paint flags, keeping any others already set.
		mTextViewSnowReport.setPaintFlags(mTextViewSnowReport.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		boxTitle = (TextView) view.findViewById(R.id.title);
		init();
	}

	public TextView getBoxTitle() {
		return boxTitle;
	}
	/**
	 * Same rule as the days box: app.bn.button set to Boolean true enables the link for every
	 * locality, otherwise app.bn.whites must contain the id ignoring case; a missing context or
	 * locality, or a blank id, leaves it hidden.
	 */
	public void init() {
		if (mContext != null && mLocality != null && mLocality.idComprensorio != null && !mLocality.idComprensorio.trim().isEmpty()) {
			boolean whiteListed = false;

			if (RTIConfig.configuration != null && RTIConfig.configuration.containsKey("app.bn.button") && RTIConfig.configuration.get("app.bn.button") instanceof Boolean && (Boolean) RTIConfig.configuration.get("app.bn.button") == true) {
				whiteListed = true;
			} else if (RTIConfig.configuration != null && RTIConfig.configuration.containsKey("app.bn.whites") && RTIConfig.configuration.get("app.bn.whites") instanceof ArrayList) {

				ArrayList<String> whiteList = (ArrayList<String>) RTIConfig.configuration.get("app.bn.whites");

				if (whiteList != null && !whiteList.isEmpty()) {
					int i = 0;
					while (i < whiteList.size() && whiteListed != true) {
						String comprensorio = whiteList.get(i);

						if (comprensorio != null && comprensorio.equalsIgnoreCase(mLocality.idComprensorio)) {
							whiteListed = true;
						}

						i++;
					}

				}
			}

			if (whiteListed) {

				mContainerSnowReport.setVisibility(View.VISIBLE);

				mContainerSnowReport.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = null;

						// Template read at tap time; its {id_comprensorio} placeholder becomes the
						// lowercased id, and the Activity cast below requires an Activity context.
						if (RTIConfig.configuration.containsKey("app.bn.url")) {
							url = (String) RTIConfig.configuration.get("app.bn.url");
						}

						if (mContext != null && mLocality.idComprensorio != null && url != null && !url.trim().isEmpty()) {
							//Sostituisci le variabili nell'url
							url = url.replace("{id_comprensorio}", mLocality.idComprensorio.toLowerCase());

							Intent i = new Intent(mContext, WebViewActivity.class);
							i.putExtra("title", mContext.getString(R.string.webview_title_snow_report));
							i.putExtra("url", url);
							mContext.startActivity(i);
							((Activity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation);

							AnalyticsManager.evnClickBollettinoNeve(mLocality != null ? mLocality.name : "");
						}
					}
				});
			}
		}
	}

	/**
	 * forecast must be non-null since isEsa is read before any check; with null hours or no
	 * context only the old adapter reference is dropped and the pager is left as it was.
	 * tomorrowForecast may be null.
	 */
	public void paintDataNextHoursToday(final Forecast forecast, final List<ForecastHour> hours, final Forecast tomorrowForecast) {
		if (mListHoursToday != null) {
			mListHoursToday.invalidate();

			if (mCustomViewPagerAdapter != null) {
				mCustomViewPagerAdapter = null;
			}
		}

		final boolean isEsa = forecast.isEsa;

		if (hours != null && mContext != null) {

			// Group size passed to the adapter: 4 when isEsa is set, 5 otherwise.
			int numberOfItems = isEsa ? 4 : 5;
			// Created with an empty list; the hours are loaded by updateItems only after the
			// listeners are attached.
			mCustomViewPagerAdapter = new CustomViewPagerAdapter(new ArrayList<>(), isEsa, mContext, R.layout.item_temp_next_hour_group, numberOfItems, new OnHourItemClickListener() {

				@Override
				public void onClick(ForecastHour hour, boolean isTomorrow) {

					// A tomorrow hour uses tomorrowForecast when one was given, else today's
					// forecast; its analytics label gets a plus sign, e.g. hour 3 of tomorrow is
					// sent as "+3".
					final Forecast cf = isTomorrow && null != tomorrowForecast ? tomorrowForecast : forecast;
					String hourStr = String.valueOf(hour.hour);
					if (isTomorrow) {
						hourStr = "+" + hourStr;
					}

					AnalyticsManager.evnClickHourHomepage(hourStr);
					if (null != mForecastFragmentAdapterListener) {
						mForecastFragmentAdapterListener.onShowHourDetails(cf, hour, true, true);
					}
				}
			});
			mListHoursToday.setAdapter(mCustomViewPagerAdapter);
			// Keeps up to two pages on each side of the current one alive.
			mListHoursToday.setOffscreenPageLimit(2);
			mListHoursToday.setForecastFragmentAdapterListener(mForecastFragmentAdapterListener);

			if (mPageChangeListener != null) {
				mListHoursToday.removeOnPageChangeListener(mPageChangeListener);
			}
			mPageChangeListener = new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// Each scroll callback reports a swipe, so the listener may be called many
					// times per gesture.
					if (mForecastFragmentAdapterListener != null) {
						mForecastFragmentAdapterListener.onSwipeOnElement();
					}
				}

				@Override
				public void onPageSelected(int page) {

					if (null != dots) {
						for (int i = 0; i < dots.getChildCount(); i++) {
							// Only the dot whose index equals the selected page is marked
							// selected.
							dots.getChildAt(i).setSelected((i == page));
						}
					}
					// Reported one-based: the first page is sent as 1.
					AnalyticsManager.evnSwipeNextHours(page + 1);
				}
			};
			mListHoursToday.addOnPageChangeListener(mPageChangeListener);

			mCustomViewPagerAdapter.updateItems(hours);

			// Dots appear only when isEsa is false and there is at least one page; old dots are
			// removed, one point view is inflated per page, and the first is selected to match
			// page 0.
			if (!isEsa && mCustomViewPagerAdapter.getCount() > 0) {
				dots.setVisibility(View.VISIBLE);
				if (dots.getChildCount() > 0)
					dots.removeAllViewsInLayout();
				for (int j = 0; j < mCustomViewPagerAdapter.getCount(); j++) {
					View point = LayoutInflater.from(mContext).inflate(R.layout.point, null);
					dots.addView(point);
				}

				dots.getChildAt(0).setSelected(true);
			} else {
				dots.setVisibility(View.GONE);
			}

			mListHoursToday.setFocusable(false);

			mListHoursToday.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mForecastFragmentAdapterListener != null)
						mForecastFragmentAdapterListener.onSwipeOnElement();
					// Returning false leaves the event to the pager, so swiping still works; this
					// listener only observes.
					return false;
				}
			});

			mTextViewShowAllHours.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsManager.evnClickAllHour();
					// Forwards the same forecasts and hours this paint received.
					RTISdkFacebookManager.logContentView(mLocality, "ComingHours");
					if (mForecastFragmentAdapterListener != null) {
						mForecastFragmentAdapterListener.onShowAllHoursClick(forecast, tomorrowForecast, hours, true, true);
					}
				}
			});
		}
	}
}
