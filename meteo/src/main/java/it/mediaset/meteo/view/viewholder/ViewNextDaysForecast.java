/*
 * Binds the "next days" box of the forecast list: a vertical RecyclerView of day rows whose height
 * toggles between a collapsed and an expanded row count, plus an optional snow-report link. The
 * constructor looks up the child views and calls init, which sets the layout manager and shows the
 * snow-report container only for a locality with a non-blank idComprensorio that passes
 * isWhitelisted. paintDataNextDays is then called with the day list; it rebuilds the adapter,
 * wires the show-all and toggle buttons and resets the collapsed state. Day-row taps come back
 * through onClick and, like the show-all button, are forwarded to the
 * ForecastFragmentAdapterListener.
 */
package it.mediaset.meteo.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.R;
import it.mediaset.meteo.WebViewActivity;
import it.mediaset.meteo.adapter.DayItemListAdapter;
import it.mediaset.meteo.animation.HeightResizeAnimation;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.listener.OnDayItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewNextDaysForecast extends RecyclerView.ViewHolder implements OnDayItemClickListener
{
	/**
	 * Root view of the holder, the same view passed to super.
	 */
	private View mView = null;
	
	public RecyclerView mListNextDays = null;	
	private RelativeLayout mContainerSnowReport = null;
	
	private Context mContext = null;
	private LinearLayoutManager mLayoutManagerDays = null;
	
	/**
	 * Read for idComprensorio, name and timezone; paintDataNextDays and onClick dereference it
	 * without a null check, so it must be set whenever a non-empty forecast is painted or a day is
	 * tapped.
	 */
	private Locality mLocality = null;
	
	/**
	 * Rebuilt on each paint; null until the first non-empty forecast arrives.
	 */
	private DayItemListAdapter mDaysItemListAdapter = null;
	
	private RelativeLayout mShowMoreToggle = null;
	private TextView mShowMoreDays = null;
	private TextView mShowLessDays = null;
	
	/**
	 * Receiver of the navigation events from this box; each use checks it for null, so a null
	 * listener just disables navigation.
	 */
	private ForecastFragmentAdapterListener mForecastFragmentAdapterListener = null;
	private View showAllDays = null;
	private TextView boxTitle = null;
	
	public ViewNextDaysForecast(View parent, Context context, Locality loc, ForecastFragmentAdapterListener transition)
	{
		super(parent);
		
		this.mContext = context;
		this.mLocality = loc;
		
		mView = parent;
		mForecastFragmentAdapterListener = transition;
		mListNextDays = (RecyclerView) mView.findViewById(R.id.recycleViewNextDays);			
		mContainerSnowReport = (RelativeLayout)mView.findViewById(R.id.containerSnowReport);
		mShowMoreToggle = (RelativeLayout) mView.findViewById(R.id.showMoreToggle);
		mShowMoreDays = (TextView) mView.findViewById(R.id.showMoreDays);
		mShowLessDays = (TextView) mView.findViewById(R.id.showLessDays);
		showAllDays = parent.findViewById(R.id.showAllDays);
		boxTitle = (TextView) mView.findViewById(R.id.title);
		init();
	}
	public TextView getBoxTitle() {
		return boxTitle;
	}
	/**
	 * Without a context nothing is configured: the list gets no layout manager and the snow-report
	 * link stays hidden.
	 */
	public void init()
	{
		// Hidden first so a recycled or non-qualifying locality never shows the link; it becomes
		// visible only after the checks below.
		mContainerSnowReport.setVisibility(View.GONE);
		if (mContext != null)
		{
			mLayoutManagerDays = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
			mListNextDays.setFocusable(false);
			mListNextDays.setLayoutManager(mLayoutManagerDays);
			
			if(mLocality != null && mLocality.idComprensorio != null && !mLocality.idComprensorio.trim().isEmpty() && isWhitelisted(mLocality))
			{
				mContainerSnowReport.setVisibility(View.VISIBLE);
				
				mContainerSnowReport.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						String url = null;
						
						// The URL template is read at tap time from the configuration, not at bind
						// time.
						if(RTIConfig.configuration.containsKey("app.bn.url"))
						{
							url = (String)RTIConfig.configuration.get("app.bn.url");
						}

						// Nothing happens unless a non-blank template is configured; its
						// {id_comprensorio} placeholder is replaced by the lowercased id, e.g. an
						// id of "ABC" puts "abc" in the URL, and the cast to Activity below
						// requires mContext to be an Activity.
						if(mContext != null && mLocality.idComprensorio != null && url != null && !url.trim().isEmpty())
						{
							//Sostituisci le variabili nell'url
							url = url.replace("{id_comprensorio}", mLocality.idComprensorio.toLowerCase() );
							
							Intent i = new Intent(mContext, WebViewActivity.class);
							i.putExtra("title", mContext.getString(R.string.webview_title_snow_report));
							i.putExtra("url",url);					
							mContext.startActivity(i);						
							((Activity) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.no_animation);
							
							// Event tagged with the locality name, or an empty string when the
							// locality is null.
							AnalyticsManager.evnClickBollettinoNeve(mLocality != null ? mLocality.name : "");
						}
					}
				});
			}
		}
	}
	
	/**
	 * A Boolean true under app.bn.button enables the link for every locality; otherwise it is
	 * enabled only if the app.bn.whites list holds an entry equal to loc.idComprensorio ignoring
	 * case, e.g. ["abc"] matches "ABC". A missing configuration, values of other types or an empty
	 * list give false.
	 */
	private boolean isWhitelisted(Locality loc)
	{
		boolean whiteListed = false;
		
		if(RTIConfig.configuration != null && RTIConfig.configuration.containsKey("app.bn.button") && RTIConfig.configuration.get("app.bn.button") instanceof Boolean && (Boolean)RTIConfig.configuration.get("app.bn.button")== true )
		{
			whiteListed = true;
		}
		else if(RTIConfig.configuration != null && RTIConfig.configuration.containsKey("app.bn.whites") && RTIConfig.configuration.get("app.bn.whites") instanceof ArrayList )
		{
			ArrayList<String> whiteList = (ArrayList<String>)RTIConfig.configuration.get("app.bn.whites");
			
			if(whiteList != null && !whiteList.isEmpty())
			{				
				int i = 0;
				// Stops at the first match; null entries are skipped.
				while(i < whiteList.size() && !whiteListed)
				{
					String comprensorio = whiteList.get(i);
					
					if(comprensorio != null && comprensorio.equalsIgnoreCase(loc.idComprensorio))
					{
						whiteListed = true;
					}
					
					i++;
				}
			}
		}
		
		return whiteListed;
	}
	
	/**
	 * The old adapter is cleared and dropped first; if forecast is null or empty, or there is no
	 * context, nothing else is done and no new adapter is set.
	 */
	public void paintDataNextDays(final List<Forecast> forecast)
    {
    	if(mListNextDays != null)
    	{
    		mListNextDays.invalidate();
    		
    		if(mDaysItemListAdapter != null)
    		{
    			mDaysItemListAdapter.clear();
    			mDaysItemListAdapter = null;
    		}
    	}
    	
		if (forecast != null && !forecast.isEmpty() && mContext != null)
		{						
			mDaysItemListAdapter = new DayItemListAdapter(forecast, mContext, mLocality.timezone, this);
	    	mListNextDays.setAdapter(mDaysItemListAdapter);
			// The listener captures this call's list, so show-all always forwards the days of the
			// latest non-empty paint.
			showAllDays.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsManager.evnClickAllDay();
					if (null != mForecastFragmentAdapterListener) {
						mForecastFragmentAdapterListener.onShowAllDaysClick(forecast, true);
					}
				}
			});

			final int heightOfDayItem = mContext.getResources().getDimensionPixelSize(R.dimen.day_item_height);
			// Heights are whole rows: with a day_item_height of 100 px, getMaxItems 7 and
			// getMinItems 3, the list expands to 700 px and collapses to 300 px.
			final int expandedHeight = mDaysItemListAdapter.getMaxItems() * heightOfDayItem;
			final int collapsedHeight = mDaysItemListAdapter.getMinItems()*heightOfDayItem;
			
			android.view.ViewGroup.LayoutParams layoutParams = mListNextDays.getLayoutParams();

			// Every paint starts collapsed, matching the visible "more" label and the reset of
			// expanded below.
			layoutParams.height = collapsedHeight;
			mListNextDays.setLayoutParams(layoutParams);
			
			// Labels carry the row counts, e.g. "7 giorni" for more and "3 giorni" for less; only
			// the "more" label is visible while collapsed.
			mShowMoreDays.setText(String.format(Locale.ITALIAN, "%d giorni", mDaysItemListAdapter.getMaxItems() ));
			mShowLessDays.setText(String.format(Locale.ITALIAN, "%d giorni", mDaysItemListAdapter.getMinItems() ));
			mShowMoreDays.setVisibility(View.VISIBLE);
			mShowLessDays.setVisibility(View.INVISIBLE);
			
			
			// Reset so the first toggle tap after a repaint takes the expand branch.
			expanded = false;
			
			mShowMoreToggle.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(final View etch)
				{
					// Collapse branch: runs the resize animation, swaps the labels, and after the
					// animation's duration sets the final height and label visibility directly.
					if ( expanded )
					{
						AnalyticsManager.evnClickToggleDays(false);
						HeightResizeAnimation anim = new HeightResizeAnimation(mListNextDays, collapsedHeight, expandedHeight);						
						etch.startAnimation(anim);						

						ViewUtils.animateTextViewSwap(mShowLessDays, mShowMoreDays, anim.getDuration());
						
						// Posted on the tapped toggle view with the animation's duration as delay,
						// so the layout params get their final collapsed height once the animation
						// has run.
						etch.postDelayed(new Runnable()
						{							
							@Override
							public void run()
							{
								ViewGroup.LayoutParams layoutParams2 = mListNextDays.getLayoutParams();
								
								layoutParams2.height = collapsedHeight;
								
								mListNextDays.setLayoutParams(layoutParams2);
								mShowMoreDays.setVisibility(View.VISIBLE);
								mShowLessDays.setVisibility(View.INVISIBLE);								
							}
						}, anim.getDuration());
					}
					else
					{
						// Expand branch, the mirror of the one above, ending at expandedHeight
						// with the "less" label visible.
						AnalyticsManager.evnClickToggleDays(true);
						HeightResizeAnimation anim = new HeightResizeAnimation(mListNextDays, expandedHeight, collapsedHeight);						
						etch.startAnimation(anim);						

						ViewUtils.animateTextViewSwap(mShowMoreDays, mShowLessDays, anim.getDuration());
						
						etch.postDelayed(new Runnable()
						{							
							@Override
							public void run()
							{
								ViewGroup.LayoutParams layoutParams2 = mListNextDays.getLayoutParams();
								
								layoutParams2.height = expandedHeight;
								
								mListNextDays.setLayoutParams(layoutParams2);
								mShowMoreDays.setVisibility(View.INVISIBLE);
								mShowLessDays.setVisibility(View.VISIBLE);								
							}
						}, anim.getDuration());
					}
					
					// Flipped at tap time, before the delayed height update runs, so the next tap
					// picks the opposite branch.
					expanded = !expanded;
				}
			});
		}
    }
	
	/**
	 * Whether the list is shown at expandedHeight; shared by the toggle listener and reset by each
	 * paint.
	 */
	private boolean expanded = false;

	/**
	 * Called by the day adapter on a row tap: derives that day's hours with the locality's
	 * timezone and opens the hours view with both flags true; without a listener the tap is
	 * ignored.
	 */
	@Override
	public void onClick(final Forecast forecast)
	{
		if(mForecastFragmentAdapterListener != null)
		{
			List<ForecastHour> hours = MeteoUtil.getForecastHours(forecast, mLocality.timezone);
			
			mForecastFragmentAdapterListener.onShowAllHoursClick(forecast, null, hours, true, true);
		}
	}
}
