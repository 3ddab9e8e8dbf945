/*
 * Shows a scrolling list of daily forecasts for one locality under a collapsing app bar, with ad
 * rows mixed into the list. The host calls setData and setListener first. onViewCreated then reads
 * those fields to fill the title, the background image and the RecyclerView. DayAdapter turns the
 * forecasts into a mixed list through AdvStructureHelper. It binds Forecast entries with
 * DayViewHolder and ForecastADV entries with AdvViewHolder. Tapping a day row asks the listener to
 * show that day's hours, and the close button asks it to close the fragment.
 */
package it.mediaset.meteo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.mediaset.meteo.MainActivity;
import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.CollapsibleAppBarTitleListener;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.listener.OnDayItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.AdvStructureHelper;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastADV;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.publisher.PublisherDfpListener;
import it.mediaset.meteo.publisher.PublisherDfpManager;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.ImageUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.HorizontalDividerDecoration;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DayListForecastFragment extends Fragment {
    /**
     * Given to DayAdapter when the view is created, and read again when an ad row is bound: its
     * first element feeds the ad parameters.
     */
    private List<Forecast> mForecasts;
    /**
     * Supplies the title, the mountain flags, the timezone used for hours and the "today" check,
     * and the tracking context.
     */
    Locality mLocality;
    private ForecastFragmentAdapterListener mListener;
    private AppBarLayout mAppBarLayout;
    private LinearLayout mTitleContainer;
    private TextView mTitle;
    private ImageView mBackgroundImage;
    /**
     * File path read by ImageUtil.loadBitmapFromFile; when null, the layout's own background
     * stays.
     */
    private String mBackgroundImageUri;
    private TextView mShadowTitle;

    /**
     * Stores references only. It must run before the view is created, because onViewCreated
     * dereferences mLocality and hands mForecasts to the adapter.
     */
    public void setData(Locality locality, List<Forecast> forecasts, String backgroundImageUri) {
        mLocality = locality;
        mForecasts = forecasts;
        mBackgroundImageUri = backgroundImageUri;
    }

    /**
     * Receives closeFragment from the close button and onShowAllHoursClick from day taps; the
     * day-tap path checks it for null first.
     */
    public void setListener(ForecastFragmentAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The cast requires the host activity to be MainActivity. The coordinator is padded at the
        // top by the status bar height, so the content starts that far down.
        int statusBarHeight = ((MainActivity) getActivity()).getStatusBarHeight();

        view.findViewById(R.id.coordinator_layout).setPadding(0, statusBarHeight, 0, 0);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbarlayout);
        mTitleContainer = (LinearLayout) view.findViewById(R.id.title_container);
        mTitle = (TextView) view.findViewById(R.id.city);
        mShadowTitle = (TextView) view.findViewById(R.id.city_shadow);

        mBackgroundImage = (ImageView) view.findViewById(R.id.background_img);

        // Both the image view and a path are needed; otherwise nothing is loaded.
        if (mBackgroundImage != null && mBackgroundImageUri != null) {

            final Bitmap bitmap = ImageUtil.loadBitmapFromFile(mBackgroundImageUri);
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

            mBackgroundImage.setImageDrawable(d);

            if (bitmap != null && bitmap.isRecycled())
                bitmap.recycle();
        }

        final View closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AnalyticsManager.evnClickChiudi();
                mListener.closeFragment();
            }
        });

        // A null name gives an empty title. The mountain-top suffix wins over the valley one when
        // both flags are set. For example, a name "Cervinia" with isMountainTop gives "CERVINIA
        // (quota)".
        final String cityName = (mLocality.name != null ? mLocality.name : "").toUpperCase();
        final String cityTitleText;
        if (mLocality.isMountainTop) {
            cityTitleText = cityName + " (quota)";
        } else if (mLocality.isMountainBottom) {
            cityTitleText = cityName + " (valle)";
        } else {
            cityTitleText = cityName;
        }
        // The title and its shadow get the same text so the two views stay in step.
        mTitle.setText(cityTitleText);
        mShadowTitle.setText(cityTitleText);

        // Turns the tapped day into its hourly list, using the locality's timezone, and passes
        // both to the listener with no selected hour.
        final OnDayItemClickListener listener = new OnDayItemClickListener() {
            public void onClick(Forecast item) {
                if (mListener != null) {
                    List<ForecastHour> hours = MeteoUtil.getForecastHours(item, mLocality.timezone);
                    mListener.onShowAllHoursClick(item, null, hours, false, true);
                }
            }
        };
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new HorizontalDividerDecoration((int) getResources().getDimension(R.dimen.forecast_list_divider_size)));

        // The timezone lets each row decide whether its date is today, so its label can be
        // replaced.
        final DayAdapter dayAdapter = new DayAdapter(getContext(), mLocality.timezone, mForecasts, listener);
        recyclerView.setAdapter(dayAdapter);

        // When scrolling settles with the first row fully visible, the app bar is expanded again,
        // so the header is fully open whenever the list is back at its top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                        mAppBarLayout.setExpanded(true, true);
                    }
                }
            }
        });

        //evita che si possa cliccare sul layout (al di sotto della lista)
        view.setOnClickListener(null);

        // Pixel bounds for the collapsing title's text size and padding, handed to
        // CollapsibleAppBarTitleListener, which is told of every app bar offset change.
        final int max_size_collapsing_title = getResources().getDimensionPixelSize(R.dimen.title_max_size);
        final int min_size_collapsing_title = getResources().getDimensionPixelSize(R.dimen.title_min_size);
        final int padding_max = getResources().getDimensionPixelSize(R.dimen.padding_max);
        final int padding_min = getResources().getDimensionPixelSize(R.dimen.padding_min);

        mAppBarLayout.addOnOffsetChangedListener(new CollapsibleAppBarTitleListener(
                mTitleContainer, mTitle, null,
                max_size_collapsing_title, min_size_collapsing_title,
                padding_max, padding_min));

        // Starts with the header expanded, whatever state the app bar was in before.
        mAppBarLayout.setExpanded(true, true);

        // A screen view and a content view are logged each time the view is created.
        AnalyticsManager.screen("dettaglio prossimi giorni", mLocality);
        RTISdkFacebookManager.logContentView(mLocality, "NextDays");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all binding happens in onViewCreated, which runs after this.
        return inflater.inflate(R.layout.fragment_daylistforecast, container, false);
    }

    /**
     * mValues mixes Forecast and ForecastADV objects, and each row's view type is picked from the
     * runtime class of its entry.
     */
    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_DEFAULT = 0;
        private static final int TYPE_ADV = 1;

        private final Context mContext;
        private OnDayItemClickListener mListener;
        private TimeZone mTimeZone;
        List<Serializable> mValues;

        public DayAdapter(Context context, @Nullable TimeZone timezone, List<Forecast> items, OnDayItemClickListener listener) {
            super();
            mContext = context;
            mListener = listener;
            mTimeZone = timezone;

            // The helper builds the list from the forecasts, with ads inserted. Once ads are in,
            // positions in mValues no longer match indexes in items.
            AdvStructureHelper advStructureHelper = new AdvStructureHelper(null);
            advStructureHelper.setListDayListForecast(items, true);
            mValues = advStructureHelper.getStructure();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only TYPE_DEFAULT and TYPE_ADV are handled; getItemViewType returns nothing else.
            RecyclerView.ViewHolder vh = null;

            switch (viewType) {
                case TYPE_DEFAULT:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_daylistforecast_item, parent, false);
                    vh = new DayViewHolder(view);
                    break;
                case TYPE_ADV:
                    View viewAdv = LayoutInflater.from(mContext).inflate(R.layout.item_adv_square, parent, false);
                    vh = new AdvViewHolder(viewAdv);
                    break;
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_DEFAULT:
                    final Forecast forecast = (Forecast) mValues.get(position);
                    // This is the adapter position, so it counts any ad rows above; the click
                    // handler turns it into a tracking tag.
                    final int index = position;
                    ((DayViewHolder) holder).bindig(forecast, index);
                    
                    break;
                case TYPE_ADV:
                    AdvViewHolder vh = ((AdvViewHolder) holder);
                    // The ad parameters come from the locality and the first forecast, so this row
                    // type expects mForecasts to be non-empty.
                    HashMap<String, String> params = MeteoUtil.createParamsAdv(mLocality, mForecasts.get(0));
                    vh.bindig(mValues.get(position), params);
                    
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any entry that is not a ForecastADV is treated as a Forecast and cast to it in
            // onBindViewHolder.
            if(mValues.get(position) instanceof ForecastADV) {
                return TYPE_ADV;
            }
            return TYPE_DEFAULT;
        }

        /**
         * Holds the views of one day row; bindig fills them from a Forecast.
         */
        public class DayViewHolder extends RecyclerView.ViewHolder {
            TextView day;
            ImageView forecastIcon;
            TextView minTemperature;
            TextView maxTemperature;
            TextView humidity, wind, percentageView;

            public DayViewHolder(View view) {
                super(view);

                this.day = (TextView) view.findViewById(R.id.day);
                this.forecastIcon = (ImageView) view.findViewById(R.id.forecasticon);
                this.minTemperature = (TextView) view.findViewById(R.id.minTemperature);
                this.maxTemperature = (TextView) view.findViewById(R.id.maxTemperature);
                this.humidity = (TextView) view.findViewById(R.id.humidity);
                this.wind = (TextView) view.findViewById(R.id.wind);
                this.percentageView = (TextView) view.findViewById(R.id.percentageView);
            }

            public void bindig(final Forecast forecast, final int position) {
                if (forecast != null) {
                    // The icon drawable is found by name at runtime, "days_vertical_" followed by
                    // the suffix for the day's forecast code.
                    final String nameID = "days_vertical_" + TypeForecast.getTypeForecastFromCode(forecast.codeTodayPrevision).getSuffixIcon();
                    final int resID = mContext.getResources().getIdentifier(nameID, "drawable", mContext.getPackageName());
                    final String dataForecastStr = forecast.dateForecast;
                    String date_final = "";

                    // dateForecast is parsed as yyyyMMdd into a short Italian weekday plus the day
                    // of the month, then lower-cased. It becomes the name_today string when the
                    // date is today in the locality's timezone. An unparseable date leaves the
                    // label empty.
                    Date date = DateUtil.dateFromString(dataForecastStr, "yyyyMMdd");
                    if (date != null) {
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTime(date);
                        date_final = cal
                                .getDisplayName(Calendar.DAY_OF_WEEK,
                                        Calendar.SHORT, Locale.ITALIAN)
                                + " " + cal.get(Calendar.DAY_OF_MONTH);

                        if (DateUtil.isToday(date, mTimeZone)) {
                            date_final = mContext.getResources().getString(R.string.name_today);
                        }
                    }

                    date_final = (date_final != null ? date_final
                            .toLowerCase() : "");
                    day.setText(date_final);

                    // getIdentifier returns 0 when the resource is not found
                    final int id_drawable = (resID > 0 ? resID : R.drawable.days_vertical_error_placeholder);
                    // Icons are cached in memory only, decoded with power-of-two downsampling in
                    // ARGB_8888, and given a Handler created on the binding thread.
                    final DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .cacheOnDisk(false).cacheInMemory(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .handler(new Handler()).build();

                    ImageLoader.getInstance().displayImage("drawable://" + id_drawable, forecastIcon, options);

                    // the precipitation percentage is shown only for rain, thunder and snow codes
                    final int code = forecast.codeTodayPrevision;
                    // Besides these codes, the probability must be above 5. For example, code 8
                    // with 40 shows "40%", while code 8 with 5, or code 10 with any value, hides
                    // the view.
                    final boolean enableSymbolPercentage = (code >= 7 && code <= 9)
                            || (code >= 12 && code <= 20)
                            || (code >= 23 && code <= 25)
                            || (code >= 30 && code <= 36);

                    if (forecast.probabilityPrecipitation.intValue() > 5 && enableSymbolPercentage) {
                        percentageView.setVisibility(View.VISIBLE);
                        percentageView.setText(String.format(Locale.ITALIAN, "%d%%", forecast.probabilityPrecipitation));
                    } else {
                        percentageView.setVisibility(View.GONE);
                    }

                    // A value of -99 is shown as "---" instead of being converted.
                    final String temperatureMin = (forecast.temperatureMinC.intValue() == -99 ? "---" : MeteoUtil.getHumanTemperature(mContext, forecast.temperatureMinC.intValue()));
                    final String temperatureMax = (forecast.temperatureMaxC.intValue() == -99 ? "---" : MeteoUtil.getHumanTemperature(mContext, forecast.temperatureMaxC.intValue()));

                    if (minTemperature != null) {
                        minTemperature.setText(temperatureMin);
                        // Index 0 of getCompoundDrawables is the left drawable; setAlpha(0xB0)
                        // makes it partly transparent (176 of 255).
                        if(minTemperature.getCompoundDrawables()[0] != null) {
                            minTemperature.getCompoundDrawables()[0].setAlpha(0xB0);
                        }
                    }

                    if (maxTemperature != null) {
                        maxTemperature.setText(temperatureMax);
                        if(maxTemperature.getCompoundDrawables()[0] != null) {
                            maxTemperature.getCompoundDrawables()[0].setAlpha(0xB0);
                        }
                    }

                    // With a minimum of 60 and a maximum of 80 this gives " 60-80%", appended to
                    // the humidity label. Either side at -99 becomes "---".
                    String humidityStr = " " + (forecast.minPercHumidity.intValue() == -99 ? "---" : forecast.minPercHumidity) + "-"
                            + "" + (forecast.maxPercHumidity.intValue() == -99 ? "---" : forecast.maxPercHumidity) + "%";

                    humidity.setText(mContext.getResources().getString(R.string.detail_forecast_title_humidity) + humidityStr);

                    final String speedwind = MeteoUtil.getHumanVelocityWind(mContext, forecast.meanWindIntensity.intValue());
                    wind.setText(speedwind);

                    // The listener is told first, then a tag is logged from the position: 0 gives
                    // "ComingHours", 1 gives "Tomorrow", and 4 gives "+4".
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onClick(forecast);
                            String nameTag;
                            switch(position) {
                                case 0: nameTag = "ComingHours"; break;
                                case 1: nameTag = "Tomorrow"; break;
                                default: nameTag = "+" + position; break;
                            }
                            RTISdkFacebookManager.logContentView(mLocality, nameTag);
                        }
                    });
                }
            }
        }
    }

    /**
     * The row starts GONE and is shown only when the banner reports a loaded ad through onLoadAd.
     */
    public static class AdvViewHolder extends RecyclerView.ViewHolder {
        private static final String TAG = "AdvViewHolder";
        private LinearLayout adv;
        private View mView;

        public AdvViewHolder(View view) {
            super(view);
            adv = (LinearLayout) view.findViewById(R.id.adv_container);
            mView = view;
            mView.setVisibility(View.GONE);
        }

        public void bindig(final Serializable item, HashMap<String, String> params) {
            final ForecastADV advItem = (ForecastADV)item;
            String mpt = advItem.mpt;

            // The listener is registered on the instance returned by getInstance. Only onLoadAd
            // acts, making this row visible; the other callbacks do nothing.
            PublisherDfpManager.getInstance().setListener(new PublisherDfpListener() {
                @Override
                public void onError(String error) { }

                @Override
                public void onLoadAd() {
                    mView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLeftApp() { }

                @Override
                public void onClosedAd() { }
            });

            // Old banners are cleared first, so a recycled holder shows only the medium rectangle
            // banner requested for this row's mpt.
            adv.removeAllViews();
            adv.addView(PublisherDfpManager.getInstance().getDFPBanner(mpt, params, AdSize.MEDIUM_RECTANGLE), 0);
        }
    }

}
