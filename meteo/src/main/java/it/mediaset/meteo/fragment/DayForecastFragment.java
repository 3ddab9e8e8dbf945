/*
 * Shows one day's forecast for a locality on a screen with a collapsing app bar: a header with
 * city name, date, local time, sunrise, sunset and moon phase, above a vertical list of hourly
 * rows. setData must run before the view is created; it copies the hourly list and, at the point
 * where the hours wrap past midnight, inserts the next day's Forecast as a divider entry.
 * onViewCreated builds the header and hands the list to the inner HourAdapter, which passes it
 * through AdvStructureHelper and renders hour, divider and advert rows according to each entry's
 * runtime type. Row taps and the close button report back through the
 * ForecastFragmentAdapterListener given to setListener.
 */
package it.mediaset.meteo.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import it.mediaset.meteo.listener.CollapsibleAppBarDetailsListener;
import it.mediaset.meteo.listener.CollapsibleAppBarTitleListener;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.listener.OnHourItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.AdvStructureHelper;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastADV;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.publisher.PublisherDfpListener;
import it.mediaset.meteo.publisher.PublisherDfpManager;
import it.mediaset.meteo.type.TypeDirectionWind;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.type.TypeMoon;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.ImageUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.HorizontalDividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every field read in onViewCreated is filled by setData, so setData must be called before the
 * fragment's view is created, or mForecast and mLocality will be null there.
 */
public class DayForecastFragment extends Fragment {

    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mBackgroundImage;
    private LinearLayout mTitleContainer;
    private TextView mTitle, mShadowTitle, mSubTitle, mShadowSubtitle;
    private LinearLayout mDetailsContainer;
    private ForecastFragmentAdapterListener mListener;
    /**
     * Mixed list of ForecastHour entries plus, at most, one Forecast used as a day divider; it is
     * typed as Serializable so both kinds can share it.
     */
    private List<Serializable> mForecastHourList;
    private Forecast mForecast, mTomorrowForecast;
    /**
     * Set only in setData when a divider was inserted; onViewCreated uses it to count one row at
     * divider height instead of hour-row height.
     */
    private boolean containsTomorrowForecasts = false;
    Locality   mLocality;
    private String             mBackgroundImageUri; //Uri alla bitmap immagine
    /**
     * Chooses the close icon (cancel or back), which analytics click event is sent and the tracked
     * screen name.
     */
    private boolean mFromMain;
    /**
     * Available height in pixels; it is compared with the estimated list height to decide
     * mIsShortList.
     */
    private int mScreenHeight;

    /**
     * True when the whole list fits in mScreenHeight; it then stops the scroll listener from
     * re-expanding the app bar.
     */
    private boolean mIsShortList = false;

    /**
     * Inseriamo i dati nel fragment
     *
     * @param forecast
     */
    public void setData(final Locality locality, final Forecast forecast, final Forecast tomorrowForecast, final List<ForecastHour> forecastHourList, final String backgroundImage, boolean fromMain, int screenHeight) {
        mLocality = locality;
        mForecast = forecast;
        mBackgroundImageUri = backgroundImage;
        mTomorrowForecast = tomorrowForecast;
        mFromMain = fromMain;
        mScreenHeight = screenHeight;

        // The list is copied, so inserting the divider below does not change the caller's
        // forecastHourList.
        mForecastHourList = new ArrayList<>();
        mForecastHourList.addAll(forecastHourList);
        if(mForecastHourList.size() > 1) {
            // The comparison reads the original forecastHourList, whose indices are not shifted by
            // the insertion, and break stops after the first wrap, so at most one divider is
            // added. Example: hours 18,21,0,3 wrap at i=2, giving 18,21,tomorrowForecast,0,3.
            for (int i = 1; i<mForecastHourList.size();i++){
                // Il primo orario che torna indietro segna l'inizio del giorno successivo
                if (forecastHourList.get(i).hour < forecastHourList.get(i - 1).hour) {
                    // The inserted Forecast is neither ForecastHour nor ForecastADV, so
                    // HourAdapter.getItemViewType renders it as a TYPE_DIVIDER row.
                    mForecastHourList.add(i, tomorrowForecast);
                    containsTomorrowForecasts = true;
                    break;
                }
            }
        }
    }

    /**
     * Inseriamo il listener
     *
     * @param listener
     */
    public void setListener(ForecastFragmentAdapterListener listener) {
        // Must be set before the close button can be tapped, because its click handler calls
        // mListener without a null check; the hour-row handler does check for null.
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dayforecast, container, false);
    }

    /**
     * First marks the forecast as ESA when it has no hour value; the adapter reads isEsa to choose
     * the row layout and the time-of-day labels, so this must happen before the adapter is
     * created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        //Controllo se le previsioni sono ESA
        mForecast.isEsa = mForecast.hour == null;

        // The cast assumes the host activity is MainActivity; the status bar height is applied as
        // top padding so the content starts below it.
        int statusbarOffset = ((MainActivity)getActivity()).getStatusBarHeight();
        view.findViewById(R.id.coordinator_layout).setPadding(0, statusbarOffset, 0, 0);

        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbarlayout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsingToolbarLayout);

        mTitleContainer = (LinearLayout) view.findViewById(R.id.title_container);
        mTitle = (TextView) view.findViewById(R.id.city);
        mShadowTitle = (TextView) view.findViewById(R.id.city_shadow);
        mSubTitle = (TextView) view.findViewById(R.id.forecast_date);
        mShadowSubtitle = (TextView) view.findViewById(R.id.forecast_date_shadow);
        mDetailsContainer = (LinearLayout) view.findViewById(R.id.details_container);

        int maxTitleSize,minTitleSize,maxTitlePadding,minTitlePadding;

        maxTitleSize = getResources().getDimensionPixelSize(R.dimen.title_max_size);
        minTitleSize = getResources().getDimensionPixelSize(R.dimen.title_min_size);
        maxTitlePadding = getResources().getDimensionPixelSize(R.dimen.padding_max);
        minTitlePadding = getResources().getDimensionPixelSize(R.dimen.padding_min);

        // Two listeners watch the same app bar offset: one resizes the title text and padding
        // between the min and max dimens, and the other drives the details container.
        CollapsibleAppBarTitleListener offsetListener = new CollapsibleAppBarTitleListener(mTitleContainer,mTitle,mSubTitle, maxTitleSize, minTitleSize, maxTitlePadding, minTitlePadding);
        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
        CollapsibleAppBarDetailsListener offsetDetailsListener = new CollapsibleAppBarDetailsListener(mDetailsContainer);
        mAppBarLayout.addOnOffsetChangedListener(offsetDetailsListener);

        // Starts expanded; the scroll listener further down is the only other code here that
        // expands it again.
        mAppBarLayout.setExpanded(true,true);

        // Background image is optional
        mBackgroundImage = (ImageView) view.findViewById(R.id.background_img);
        // Runs only when both the ImageView exists in the layout and setData received a path; the
        // bitmap is read from that file path.
        if (mBackgroundImage != null && mBackgroundImageUri != null) {
            Bitmap tmp = ImageUtil.loadBitmapFromFile(mBackgroundImageUri);
            BitmapDrawable scaledBitmap = new BitmapDrawable(getResources(), tmp);
            mBackgroundImage.setImageDrawable(scaledBitmap);
            if (tmp != null && tmp.isRecycled() ) tmp.recycle();
        }

        // Close button
        ImageView close_button = (ImageView) view.findViewById(R.id.close_button);
        // The icon and the analytics event both depend on mFromMain, but either branch ends in
        // mListener.closeFragment().
        close_button.setImageResource(mFromMain ? R.drawable.cancel_white : R.drawable.back_white);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFromMain) {
                    AnalyticsManager.evnClickChiudi();
                } else {
                    AnalyticsManager.evnClickBack();
                }
                mListener.closeFragment();
            }
        });


        // Title

        // Immediate title value
        String cityNameValue = mLocality.name != null ? mLocality.name : "";
        // The name is upper-cased, and one of two suffixes is appended for mountain localities,
        // with isMountainTop taking precedence over isMountainBottom; a null name becomes an empty
        // title plus any suffix.
        cityNameValue = cityNameValue.toUpperCase();
        // other info
        if (mLocality.isMountainTop) {
            cityNameValue += " (quota)";
        } else if (mLocality.isMountainBottom) {
            cityNameValue += " (valle)";
        }
        // set content
        mTitle.setText(cityNameValue);
        mShadowTitle.setText(cityNameValue);

        // date
        String subTitle = "";
        // dateForecast is parsed as yyyyMMdd; if parsing returns null the subtitle stays empty,
        // otherwise it is the Italian weekday name, the day number and the Italian month name,
        // lower-cased.
        Date date = DateUtil.dateFromString(mForecast.dateForecast, "yyyyMMdd");
        if (date != null) {
            Calendar forecastCalendar = GregorianCalendar.getInstance();
            forecastCalendar.setTime(date);
            subTitle += forecastCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ITALIAN);
            subTitle += " " + forecastCalendar.get(Calendar.DAY_OF_MONTH);
            subTitle += " " + forecastCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ITALIAN);
        }
        mSubTitle.setText(subTitle.toLowerCase());
        mShadowSubtitle.setText(subTitle.toLowerCase());

        // Orario estero
        TextView forecastLocalHour = (TextView) view.findViewById(R.id.forecast_foreign_hour);
        // Local time is shown only for places outside Italy, computed from the locality's
        // timezone, or from the device default when timezone is null.
        if (mLocality.isItaly) {
            forecastLocalHour.setVisibility(View.GONE);
        } else {
            GregorianCalendar localCalendar;
            if (mLocality.timezone != null) {
                localCalendar = new GregorianCalendar(mLocality.timezone);
            } else {
                localCalendar = new GregorianCalendar();
            }
            int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes = localCalendar.get(Calendar.MINUTE);
            // Zero-pads both parts by hand, e.g. hour 9 and minute 5 give "09:05".
            String time = (hour < 10 ? "0" : "") + hour + ":" + (minutes < 10 ? "0" : "") + minutes;
            String completeLabel = getContext().getString(R.string.local_hour) + time;
            forecastLocalHour.setText(completeLabel);
        }

        // dettagli del collapsing

        // sunrise
        ((TextView) view.findViewById(R.id.sunrise_time)).setText(mForecast.hoursMinutesSunrise);
        // sunset
        ((TextView) view.findViewById(R.id.sunset_time)).setText(mForecast.hoursMinutesSunset);
        // moon
        TextView moonTextView = (TextView) view.findViewById(R.id.moon_phase);
        // Maps the numeric moon phase code through TypeMoon to its display description.
        moonTextView.setText(TypeMoon.getTypeForecastFromCode(mForecast.faseMoon).getDesc());

        // isHourToAdd selects which day's Forecast goes with the tapped hour: mTomorrowForecast
        // for hours after the midnight wrap, otherwise mForecast.
        OnHourItemClickListener listener = new OnHourItemClickListener() {
            @Override
            public void onClick(ForecastHour forecastHour, boolean isHourToAdd) {
                if (mListener != null) mListener.onShowHourDetails(isHourToAdd ? mTomorrowForecast : mForecast, forecastHour, false, true);
            }
        };

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Define list layout
        LinearLayoutManager voteLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(voteLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerDecoration((int) getResources().getDimension(R.dimen.forecast_list_divider_size)));

        // The adapter receives the fragment's list, but it renders the structure
        // AdvStructureHelper builds from that list, not the list itself.
        HourAdapter adapter = new HourAdapter(getContext(),mLocality.timezone, mForecastHourList, listener);
        recyclerView.setAdapter(adapter);

        int itemcount = adapter.getItemCount();

        int totalListHeight = 0;
        //calcolo in pixel
        if(itemcount>0) {
            if (containsTomorrowForecasts) {
                totalListHeight =
                        (itemcount - 1) * getResources().getDimensionPixelSize(R.dimen.dayforecast_item_height)
                                + (itemcount - 1) * getResources().getDimensionPixelSize(R.dimen.forecast_list_divider_size) +
                                getResources().getDimensionPixelSize(R.dimen.dayforecast_day_divider_height);
            } else {
                totalListHeight =
                        itemcount * getResources().getDimensionPixelSize(R.dimen.dayforecast_item_height)
                                + (itemcount - 1) * getResources().getDimensionPixelSize(R.dimen.forecast_list_divider_size);
            }
        }

        // A list that fits on screen never triggers the re-expand below, so the app bar is left
        // where the user dragged it.
        mIsShortList = totalListHeight < mScreenHeight;

        // Riespande l'app bar quando la lista torna in cima, se la lista non è corta
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only once scrolling stops: if the first row is fully visible again and
                // the list is long, the app bar is expanded with animation.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int items = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if(items == 0 && !mIsShortList){
                        mAppBarLayout.setExpanded(true,true);
                    }
                }
            }
        });

        // This prevent click pass through fragment
        view.setOnClickListener(null);

        // Tracking
        AnalyticsManager.screen(mFromMain ? "dettaglio prossime ore" : "dettaglio giorno", mLocality);
    }


    /**
     * Non-static inner adapter: it reads the fragment's mForecast.isEsa, mLocality and
     * mForecastHourList directly, alongside its own mValues structure.
     */
    private class HourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private static final int TYPE_HOUR = 0;
        private static final int TYPE_DIVIDER = 1;
        private static final int TYPE_ADV = 2;
        private final Context              mContext;
        private TimeZone mTimeZone;
        private OnHourItemClickListener mListener;
        List<Serializable> mValues;

        public HourAdapter(Context context,  TimeZone timeZone, List<Serializable> values, OnHourItemClickListener listener) {
            mContext = context;
            mListener = listener;
            mTimeZone = timeZone;
            // mValues is whatever structure the helper returns for the given list; positions in it
            // can differ from positions in mForecastHourList.
            AdvStructureHelper helper = new AdvStructureHelper(values);
            mValues = helper.getStructure();
        }

       @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The hour layout is fixed per fragment by isEsa, so every hour row in one list uses
            // the same layout.
            switch (viewType) {
                case TYPE_HOUR: {
                    View view;
                    if (mForecast.isEsa) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dayforecast_item_esa, parent,false);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dayforecast_item_1, parent, false);
                    }
                    return new HourViewHolder(view);
                }
                case TYPE_DIVIDER: {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dayforecast_item_divider, parent, false);
                    return new DividerViewHolder(view);
                }
                case TYPE_ADV: {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_adv_square, parent, false);
                    return new AdvViewHolder(view);
                }
            }
            // Only reached for a type code other than the three that getItemViewType returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each branch casts both the holder and the mValues entry to the class that
                // getItemViewType matched for this position.
                switch (getItemViewType(position)) {
                    case TYPE_HOUR: {
                        final ForecastHour forecastHour = (ForecastHour) mValues.get(position);
                        HourViewHolder hourHolder = (HourViewHolder) holder;
                        if (forecastHour != null) {
                            // Set data into views
                            String nightDayLabel;
                            // In ESA mode the label depends on the hour: 0, 6, 12 and 18 get their
                            // own strings, and any other hour keeps the night string set as the
                            // default.
                            if (mForecast.isEsa) {
                                nightDayLabel = getContext().getResources().getString(R.string.night_day);
                                switch (forecastHour.hour) {
                                    case 0:
                                        nightDayLabel = getContext().getResources().getString(R.string.night_day);
                                        break;
                                    case 6:
                                        nightDayLabel = getContext().getResources().getString(R.string.moorning_day);
                                        break;
                                    case 12:
                                        nightDayLabel = getContext().getResources().getString(R.string.afternoon_day);
                                        break;
                                    case 18:
                                        nightDayLabel = getContext().getResources().getString(R.string.evening_day);
                                        break;
                                }
                            } else {
                                // Hourly mode pads the hour to two digits, e.g. hour 7 becomes
                                // "07:00".
                                nightDayLabel = (forecastHour.hour < 10 ? "0" : "") + forecastHour.hour + ":" + "00";
                            }
                            hourHolder.time.setText(nightDayLabel);
                            
                            // The drawable name is built from the forecast type's icon suffix;
                            // getIdentifier returns 0 when no drawable has that name, and the
                            // placeholder is then used instead.
                            TypeForecast typeForecast = TypeForecast.getTypeForecastFromCode(forecastHour.codeForecast);
                            String forecastIconName = "days_vertical_" + typeForecast.getSuffixIcon();
                            int forecastIconResourceId = mContext.getResources().getIdentifier(forecastIconName, "drawable", mContext.getPackageName());
                            if (forecastIconResourceId <= 0) forecastIconResourceId = R.drawable.days_vertical_error_placeholder;

                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .cacheOnDisk(false)
                                    .cacheInMemory(true)
                                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .handler(new Handler())
                                    .build();

                            // Set forecast drawable
                            ImageLoader.getInstance()
                                    .displayImage(
                                            "drawable://" + forecastIconResourceId,
                                            hourHolder.forecastIcon,
                                            options);

                            // Percentage detail
                            boolean containsRain = (forecastHour.codeForecast >= 7 && forecastHour.codeForecast <= 9) ||
                                    (forecastHour.codeForecast >= 12 && forecastHour.codeForecast <= 20) ||
                                    (forecastHour.codeForecast >= 23 && forecastHour.codeForecast <= 25) ||
                                    (forecastHour.codeForecast >= 30 && forecastHour.codeForecast <= 36);

                            // The percentage view can be absent from the row layout, so it is
                            // checked for null. It is shown only when the code lies in one of the
                            // listed ranges and the probability is above 5, e.g. code 8 with 40
                            // shows "40%", while code 8 with 5 hides it.
                            if (hourHolder.percentageView != null) {
                                if (forecastHour.probabilityPrec > 5 && containsRain) {
                                    hourHolder.percentageView.setVisibility(View.VISIBLE);
                                    hourHolder.percentageView.setText(String.format(Locale.ITALIAN,"%d%%", forecastHour.probabilityPrec));
                                } else {
                                    hourHolder.percentageView.setVisibility(View.GONE);
                                }
                            }


                            // Temperature detail
                            String temperatureValue = forecastHour.temperature == -99 ? "---" : MeteoUtil.getHumanTemperature(mContext, forecastHour.temperature);
                            // A temperature of -99 is shown as "---"; any other value is formatted
                            // by MeteoUtil.
                            hourHolder.temperature.setText(temperatureValue);

                            // Humidity detail
                            String humidityValue = mContext.getResources().getString(R.string.detail_forecast_title_humidity) + " " + (forecastHour.humidity == -99 ? "---" : forecastHour.humidity) + "%";
                            // Humidity is shown as the label, a space, the value and "%", with -99
                            // replaced by "---".
                            hourHolder.humidity.setText(humidityValue);

                            // Intensita' e Direzione Vento
                            String speedWindValue = MeteoUtil.getHumanVelocityWind(
                                    mContext,
                                    forecastHour.intensityWind);
                            // The direction text is appended only when directionWind is not -99;
                            // otherwise only the speed is shown.
                            String strWind = (forecastHour.directionWind != -99)
                                    ? speedWindValue + " " + TypeDirectionWind.getTypeForecastFromCode(forecastHour.directionWind).getDesc()
                                    : speedWindValue;

                            hourHolder.wind.setText(strWind);

                            hourHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mListener != null) {
                                        // Index 0 of the fragment's list is always a ForecastHour,
                                        // because setData only inserts the divider at index 1 or
                                        // later.
                                        ForecastHour firstHourForDay = (ForecastHour) mForecastHourList.get(0);
                                        // An hour earlier than the list's first hour must come
                                        // after the midnight wrap, e.g. first hour 18 and tapped
                                        // hour 3 gives true, so tomorrow's forecast is used.
                                        final boolean isHourToAdd = forecastHour.hour < firstHourForDay.hour;
                                        mListener.onClick(forecastHour, isHourToAdd);
                                    }
                                }
                            });
                        }
                        break;
                    }
                    case TYPE_DIVIDER: {
                        // A divider row is the tomorrow Forecast inserted by setData, labelled
                        // with its own date in the same format as the header subtitle.
                        final Forecast forecast = (Forecast) mValues.get(position);
                        DividerViewHolder dividerHolder = (DividerViewHolder) holder;
                        if (forecast != null) {
                            // Day of week
                            String newday = "";
                            Date date = DateUtil.dateFromString(forecast.dateForecast, "yyyyMMdd");
                            if (date != null) {
                                Calendar forecastCalendar = GregorianCalendar.getInstance();
                                forecastCalendar.setTime(date);
                                newday += forecastCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ITALIAN);
                                newday += " " + forecastCalendar.get(Calendar.DAY_OF_MONTH);
                                newday += " " + forecastCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ITALIAN);
                            }
                            dividerHolder.newday.setText(newday.toLowerCase());
                        }

                        break;
                    }
                    case TYPE_ADV: {
                        final AdvViewHolder advHolder = (AdvViewHolder) holder;
                        // Ad targeting parameters are rebuilt from the current locality and
                        // forecast on every bind.
                        final HashMap<String, String> customTargeting = MeteoUtil.createParamsAdv(mLocality, mForecast);
                        advHolder.bindig(mValues.get(position),customTargeting);
                        break;
                    }

            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null structure from AdvStructureHelper by reporting zero rows.
            return mValues != null ? mValues.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The type is decided by the entry's runtime class; anything that is neither
            // ForecastHour nor ForecastADV is treated as a divider.
            if(mValues.get(position) instanceof ForecastHour){
                return TYPE_HOUR;
            } else if(mValues.get(position) instanceof ForecastADV) {
                return TYPE_ADV;
            } else {
                return TYPE_DIVIDER;
            }

        }


        /**
         * Holds the row's views, looked up once per holder; percentageView may be null, and the
         * bind step allows for that.
         */
        public class HourViewHolder extends RecyclerView.ViewHolder {

            TextView time, percentageView, wind, temperature, humidity;
            ImageView forecastIcon;

            public HourViewHolder(View view) {
                super(view);
                time = (TextView) view.findViewById(R.id.time);
                forecastIcon = (ImageView) view.findViewById(R.id.forecasticon);
                percentageView = (TextView) view.findViewById(R.id.percentageView);
                temperature = (TextView) view.findViewById(R.id.temperature);
                humidity = (TextView) view.findViewById(R.id.humidity);
                wind = (TextView) view.findViewById(R.id.wind);
            }
        }

        public class DividerViewHolder extends RecyclerView.ViewHolder {

            TextView newday;

            public DividerViewHolder(View view) {
                super(view);
                // The divider layout's root view must itself be a TextView, since it is cast
                // directly.
                newday = (TextView) view;
            }
        }

    }




    /**
     * Static holder for advert rows; the row stays hidden from construction until an ad reports
     * that it has loaded.
     */
    public static class AdvViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "AdvViewHolder";


        private LinearLayout adv;

        private View mView;

        public AdvViewHolder(View view) {
            super(view);

            adv = (LinearLayout) view.findViewById(R.id.adv_container);
            mView = view;
            //Nascondo l'ADV finché il banner non viene caricato
            mView.setVisibility(View.GONE);

        }

        /**
         * Expects a ForecastADV item and uses its mpt value, together with the given targeting
         * map, to request a medium-rectangle banner.
         */
        public void bindig(Serializable item,HashMap<String,String> customtargeting) {
            ForecastADV forecastADV = ((ForecastADV) item);
            String mpt = forecastADV.mpt;

            // Registers a listener on the shared PublisherDfpManager singleton; only onLoadAd
            // acts, making this row visible, and the other callbacks do nothing.
            PublisherDfpManager.getInstance().setListener(new PublisherDfpListener() {
                @Override
                public void onLoadAd() {
                    mView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onClosedAd() {}
                @Override
                public void onError(String error) {}
                @Override
                public void onLeftApp() {}
            });
            // Clears the container first so a recycled holder does not keep an earlier banner
            // before the new one is added at index 0.
            adv.removeAllViews();
            adv.addView(PublisherDfpManager.getInstance().getDFPBanner(mpt, customtargeting, AdSize.MEDIUM_RECTANGLE), 0);
        }
    }
}
