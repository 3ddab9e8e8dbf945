/*
 * Fills RecyclerView rows with daily forecasts: a date label, a condition icon, the minimum and
 * maximum temperatures, and a click handler that logs analytics and hands the Forecast to the
 * listener. The constructor copies the dataset into the adapter's own list and caps the displayed
 * rows at MAX_ITEMS. Each icon is found by resource name and loaded through Universal Image
 * Loader's drawable scheme, with a placeholder when the name does not resolve. minItems is only
 * reported by getMinItems and does not limit the row count.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.OnDayItemClickListener;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.manager.RTISdkFacebookManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DayItemListAdapter extends RecyclerView.Adapter<DayItemListAdapter.ViewHolder> {

    private Context mContext = null;
    public static final int MIN_ITEMS = 5;
    public static final int MAX_ITEMS = 10;

    private int minItems;
    private int maxItems;
    private int idLayout = R.layout.item_temp_next_day;
    private TimeZone mTimeZone = null;
    private OnDayItemClickListener mListener = null;
    /**
     * The constructor fills this separate list with addAll, so later adds or removes on the
     * caller's list do not change what the adapter shows.
     */
    private List<Forecast> mDataset = new ArrayList<>();

    public DayItemListAdapter(List<Forecast> dataset, Context context, TimeZone timezone, OnDayItemClickListener onClickListener) {

        mDataset.addAll(dataset);
        mContext = context;
        minItems = MIN_ITEMS;
        // Fixed at construction. For example, 14 forecasts give 10 rows and 3 forecasts give 3.
        maxItems = Math.min(mDataset.size(), MAX_ITEMS);
        mTimeZone = timezone;
        mListener = onClickListener;
    }

    /**
     * Caches the row's views. The temperature views are checked for null at bind time, so layouts
     * without them still work.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView imageView;
        public TextView textView;
        public TextView textViewTempMin;
        public TextView textViewTempMax;
        public ImageView imageViewGoNextDay;

        private ViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.containerViewTempDayImg);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewTempNextDay);
            textView = (TextView) itemView.findViewById(R.id.textViewTempNextDay);
            textViewTempMax = (TextView) itemView.findViewById(R.id.textViewTempMaxNextDay);
            textViewTempMin = (TextView) itemView.findViewById(R.id.textViewTempMinNextDay);

            imageViewGoNextDay = (ImageView) itemView.findViewById(R.id.imageViewGoNextDay);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(idLayout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Forecast f = mDataset.get(position);

        String daysVerticalIconPrefix = "days_vertical_";
        // Builds the name "days_vertical_" plus the suffix for the forecast code. getIdentifier
        // returns 0 when no drawable has that name.
        String iconName = daysVerticalIconPrefix + TypeForecast.getTypeForecastFromCode(f.codeTodayPrevision).getSuffixIcon();
        int idIcon = mContext.getResources().getIdentifier(iconName, "drawable", mContext.getPackageName());

        String date = null;
        String dateForecast = f.dateForecast;
        // Parses the date as yyyyMMdd. A null result leaves the label empty.
        Date d = DateUtil.dateFromString(dateForecast, "yyyyMMdd");

        if (d != null) {
            Calendar now = GregorianCalendar.getInstance();
            now.setTime(d);

            // Uses the Italian short weekday name followed by the day of the month, for example an
            // abbreviated weekday and then 5 for the fifth.
            date = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ITALIAN) + " " + now.get(Calendar.DAY_OF_MONTH);
            // Today's date is replaced by the name_today string, and the check is made in
            // mTimeZone rather than the calendar's default zone.
            if (DateUtil.isToday(d, mTimeZone)) {
                date = mContext.getResources().getString(R.string.name_today);
            }
        }
        if (date != null) {
            // Lowercases whichever label was chosen, including the today string.
            date = date.toLowerCase();
        }

        if (date == null) {
            date = "";
        }

        holder.textView.setText(date);

        // A value of 0 from getIdentifier falls back to the error placeholder.
        if (idIcon <= 0) {
            idIcon = R.drawable.days_vertical_error_placeholder;
        }

        // Images are cached in memory only and decoded as ARGB_8888. The Handler is created on the
        // thread that calls onBindViewHolder.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler()).build();

        // Wraps the resource id as a drawable-scheme URI so the image loader can load a local
        // resource.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap("" + idIcon), holder.imageView, displayImageOptions);

        // -99 marks a missing temperature and is shown as "---".
        String tempMinStr = f.temperatureMinC.intValue() == -99 ? "---" : MeteoUtil.getHumanTemperature(mContext, f.temperatureMinC.intValue());
        String tempMaxStr = f.temperatureMaxC.intValue() == -99 ? "---" : MeteoUtil.getHumanTemperature(mContext, f.temperatureMaxC.intValue());

        if (holder.textViewTempMin != null) {
            holder.textViewTempMin.setText(tempMinStr);
        }

        if (holder.textViewTempMax != null) {
            holder.textViewTempMax.setText(tempMaxStr);
        }

        // position is captured when the row is bound. Position 0 logs "ComingHours", position 1
        // logs "Tomorrow", and any other position logs "+" and its index, so position 3 logs "+3".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // track event
                AnalyticsManager.evnClickDayHomepage(String.valueOf(position));
                switch (position) {
                    case 0:
                        RTISdkFacebookManager.logContentView("ComingHours");
                        break;
                    case 1:
                        RTISdkFacebookManager.logContentView("Tomorrow");
                        break;
                    default:
                        RTISdkFacebookManager.logContentView("+" + position);
                        break;
                }

                // mListener is called without a null check, so a listener must be supplied to the
                // constructor.
                mListener.onClick(f);
            }
        });
    }

    @Override
    public int getItemCount() {
        // never report more rows than the dataset holds (e.g. after clear())
        return Math.min(maxItems, mDataset.size());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Empties the adapter's own copy. maxItems is left unchanged, and getItemCount then returns 0
     * through Math.min.
     */
    public void clear() {
        if (mDataset != null) {
            mDataset.clear();
        }

        notifyDataSetChanged();
    }


    /**
     * Returns the cap computed in the constructor, not the current row count.
     */
    public int getMaxItems() {
        return maxItems;
    }

    public int getMinItems() {
        return minItems;
    }
}
