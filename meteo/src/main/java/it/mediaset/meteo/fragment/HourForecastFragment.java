/*
 * Shows the detail page for one forecast hour of a locality: title, date, local time for places
 * outside Italy, weather icon, temperature, hour label, and a two-column grid of further values.
 * The host calls setData and setListener first, and onViewCreated reads those fields to fill the
 * layout. mFromMain picks the close icon and which analytics event the close button sends. In
 * either case the listener is then asked to close the fragment.
 */
package it.mediaset.meteo.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.mediaset.meteo.MainActivity;
import it.mediaset.meteo.R;
import it.mediaset.meteo.adapter.DetailAdapterItem;
import it.mediaset.meteo.adapter.ItemImageText;
import it.mediaset.meteo.listener.ForecastFragmentAdapterListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.ImageUtil;
import it.mediaset.meteo.util.MeteoUtil;
import it.mediaset.meteo.view.AdaptGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * La classe HourForecastFragment gestisce il layout e i dati necressari per la visualizzazione
 * del dettaglio della prossima ora
 */
public class HourForecastFragment extends Fragment {
    /**
     * Supplies the title, the mountain flags, the Italy flag and the timezone, and is passed to
     * the grid item builder and to analytics.
     */
    Locality mLocality;
    private Forecast mForecast;
    private ForecastHour mForecastHour;
    private ForecastFragmentAdapterListener mListener;
    private ImageView mBackgroundImage;
    private String mBackgroundImageUri;
    /**
     * The grid and its adapter are kept as fields. The adapter starts empty and is filled once in
     * onViewCreated.
     */
    private AdaptGridView gridDetailNextHours = null;
    private DetailAdapterItem detailAdapterItemNowHours = null;
    /**
     * True when opened from the main screen: the button then shows a cancel icon and logs a close
     * event, instead of a back icon and a back event.
     */
    private boolean mFromMain;

    /**
     * Stores references only; it must run before the view is created. A null fromMain throws
     * NullPointerException when unboxed into the boolean field.
     */
    public void setData(Locality locality, Forecast forecast, ForecastHour hour, String backgroundImageUri, Boolean fromMain) {
        mLocality = locality;
        mForecast = forecast;
        mForecastHour = hour;
        mBackgroundImageUri = backgroundImageUri;
        mFromMain = fromMain;
    }

    public void setListener(ForecastFragmentAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hour_forecast, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The cast requires the host activity to be MainActivity; the container is padded down by
        // the status bar height.
        int statusBarHeight = ((MainActivity)getActivity()).getStatusBarHeight();
        view.findViewById(R.id.hour_data_container).setPadding(0, statusBarHeight, 0, 0);

        mBackgroundImage = (ImageView) view.findViewById(R.id.background_img);
        if (mBackgroundImage != null && mBackgroundImageUri != null) {

            final Bitmap bitmap = ImageUtil.loadBitmapFromFile(mBackgroundImageUri);
            BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);

            mBackgroundImage.setImageDrawable(d);

            if (bitmap != null && bitmap.isRecycled())
                bitmap.recycle();
        }

        final ImageView closeButton = (ImageView) view.findViewById(R.id.close_button);
        closeButton.setImageResource(mFromMain ? R.drawable.cancel_white : R.drawable.back_white);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(mFromMain)
                {
                    AnalyticsManager.evnClickChiudi();
                }
                else
                {
                    AnalyticsManager.evnClickBack();
                }

                mListener.closeFragment();
            }
        });

        // The same title rules as the daily list apply: an upper-cased name, with the mountain-top
        // suffix winning over the valley one.
        final String cityName = (mLocality.name != null ? mLocality.name : "").toUpperCase();
        final String cityTitleText;
        if (mLocality.isMountainTop) {
            cityTitleText = cityName + " (quota)";
        } else if (mLocality.isMountainBottom) {
            cityTitleText = cityName + " (valle)";
        } else {
            cityTitleText = cityName;
        }

        TextView city = (TextView) view.findViewById(R.id.city);
        city.setText(cityTitleText);

        String data_final = "";
        // dateForecast is parsed as yyyyMMdd into the Italian long weekday, the day number and the
        // long month name, then lower-cased. It stays empty when parsing fails.
        Date date = DateUtil.dateFromString(mForecast.dateForecast, "yyyyMMdd");
        if (date != null) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(date);
            data_final = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ITALIAN) + " " + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ITALIAN);
        }

        data_final = (data_final != null ? data_final.toLowerCase() : "");
        TextView textForecastDate = (TextView) view.findViewById(R.id.forecast_date);
        textForecastDate.setText(data_final);

        TextView textForecastForeignHour = (TextView) view.findViewById(R.id.forecast_foreign_hour);

        // Localities outside Italy show the current time there, taken from the locality's timezone
        // or the device default when none is set. Hour 9 and minute 5 become "09:05", appended to
        // the local_hour string.
        if (mLocality.isItaly) {
            textForecastForeignHour.setVisibility(View.GONE);
        } else {

            final Calendar calendar;

            if (mLocality.timezone != null) {
                calendar = new GregorianCalendar(mLocality.timezone);
            } else {
                calendar = new GregorianCalendar();
            }

            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int minute = calendar.get(Calendar.MINUTE);
            final String hourStr = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
            textForecastForeignHour.setText(getContext().getString(R.string.local_hour) + hourStr);
        }

        final ImageView iconView = (ImageView) view.findViewById(R.id.imageViewIcon);
        // The icon is looked up by the name "main_" plus the forecast code's suffix. Both the
        // initial -1 and a lookup result of 0 fall through to the placeholder.
        final String iconName = "main_" + TypeForecast.getTypeForecastFromCode(mForecastHour.codeForecast).getSuffixIcon();
        int id_drawable = -1;
        if (getContext().getResources() != null) {
            id_drawable = getContext().getResources().getIdentifier(iconName, "drawable", getContext().getPackageName());
        }

        // getIdentifier returns 0 when the resource is not found
        id_drawable = (id_drawable > 0 ? id_drawable : R.drawable.main_error_placeholder);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler())
                .build();

        ImageLoader.getInstance().displayImage("drawable://" + id_drawable, iconView, options);

        final TextView textViewTemp = (TextView) view.findViewById(R.id.textViewTemp);
        // "---" is shown when either the forecast code or the temperature is -99.
        final String temperatureStr = (mForecastHour.codeForecast.intValue() == -99 || mForecastHour.temperature.intValue() == -99 ? "---" : MeteoUtil.getHumanTemperature(getContext(), mForecastHour.temperature.intValue()));
        textViewTemp.setText(temperatureStr);

        final TextView textViewHour = (TextView) view.findViewById(R.id.textViewHour);

        String hourStrForecast;
        // For this kind of forecast, the hour label names the day slot: 0, 6, 12 and 18 map to
        // night, morning, afternoon and evening, and any other hour keeps the night string.
        // Otherwise it is a two-line time, so hour 9 gives "ore\n09:00".
        if (mForecast.isEsa) {
            hourStrForecast = getContext().getResources().getString(R.string.night_day);

            final int hourInt = mForecastHour.hour;
            switch (hourInt) {
                case 0:
                    hourStrForecast = getContext().getResources().getString(R.string.night_day);
                    break;
                case 6:
                    hourStrForecast = getContext().getResources().getString(R.string.moorning_day);
                    break;
                case 12:
                    hourStrForecast = getContext().getResources().getString(R.string.afternoon_day);
                    break;
                case 18:
                    hourStrForecast = getContext().getResources().getString(R.string.evening_day);
                    break;
                default:
                    break;
            }
            textViewHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_hour_detail_esa));

        } else {
            hourStrForecast = "ore\n" + (mForecastHour.hour < 10 ? "0" : "") + mForecastHour.hour + ":00";
            textViewHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_hour_detail));
            textViewHour.setLines(2);
        }

        // Lower-casing also applies to the day-slot strings taken from resources.
        hourStrForecast = hourStrForecast.toLowerCase();
        textViewHour.setText(hourStrForecast);

        gridDetailNextHours = (AdaptGridView) view.findViewById(R.id.gridDetailNextHours);
        detailAdapterItemNowHours = new DetailAdapterItem(getContext(), R.id.gridDetailNextHours, new ArrayList<ItemImageText>());
        // The grid is set to two columns and not focusable.
        gridDetailNextHours.setNumColumns(2);
        gridDetailNextHours.setFocusable(false);
        gridDetailNextHours.setAdapter(detailAdapterItemNowHours);
        // Returning false leaves every touch to the grid's normal handling.
        gridDetailNextHours.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The grid items are built from the locality, day and hour, then added to the adapter, and
        // notifyDataSetChanged makes the grid lay them out.
        List<ItemImageText> items = MeteoUtil.getValueFromForecast(getContext(), mLocality, mForecast, mForecastHour, false);
        detailAdapterItemNowHours.addItemsImageText(items);
        detailAdapterItemNowHours.notifyDataSetChanged();

        //evita che si possa cliccare sul layout (al di sotto della lista)
        view.setOnClickListener(null);

        // A screen view is logged each time the view is created.
        AnalyticsManager.screen("dettaglio orario", mLocality);
    }
}
