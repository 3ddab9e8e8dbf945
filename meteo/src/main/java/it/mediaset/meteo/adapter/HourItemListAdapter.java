/*
 * Binds a list of hourly forecasts into fixed-width items and forwards item clicks to an optional
 * listener. onCreateViewHolder measures the parent and stores both candidate widths in adapter
 * fields, and onBindViewHolder then reads those fields to size each item, so sizing follows the
 * width seen when a holder was last created. The inner holder does the per-item work: hour label,
 * temperature, precipitation percentage and an icon loaded through Universal Image Loader from a
 * drawable resource.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.OnHourItemClickListener;
import it.mediaset.meteo.model.entity.ForecastHour;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.MeteoUtil;

import java.util.List;
import java.util.Locale;

/**
 * Horizontal strip of hourly forecasts. In esa mode four items fill the width, otherwise five.
 */
public class HourItemListAdapter extends RecyclerView.Adapter<HourItemListAdapter.ViewHolder> {
    public static final int VISIBLE_ITEMS_ESA = 4;
    public static final int VISIBLE_ITEMS_HOURS = 5;
    private List<ForecastHour> mDataset;
    private Context mContext = null;
    private OnHourItemClickListener mListener = null;
    private int mFirstHour;
    private int mIdLayout = R.layout.item_next_hour;

    private boolean mIsEsa = false;
    private int mIndex = 0;

    /**
     * Zero until the first holder is created. Each onCreateViewHolder call overwrites both widths
     * with values from the current parent width.
     */
    private int widthEsa = 0;
    private int widthHours = 0;

    private int mVisibleItem = VISIBLE_ITEMS_HOURS;

    /**
     * The list is kept by reference, so clear() also empties the caller's list.
     */
    public HourItemListAdapter(List<ForecastHour> myDataset, boolean isEsa, Context context, int idLayout, OnHourItemClickListener listener, int firstHour) {
        mDataset = myDataset;
        mContext = context;
        mIsEsa = isEsa;
        mIdLayout = idLayout;
        mListener = listener;
        // Read only by the click callback, to tell the listener whether the tapped hour comes
        // before this hour.
        mFirstHour = firstHour;
    }

    /**
     * Resets the selection but does not notify. The caller must refresh the list.
     */
    public void clear() {
        if (mDataset != null)
            mDataset.clear();
        mIndex = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id comes from the constructor, so the holder's findViewById lookups depend on
        // that layout having these ids.
        View v = LayoutInflater.from(parent.getContext()).inflate(mIdLayout, parent, false);

        // Both widths are integer quotients of the parent's measured width. With 1080 px, the
        // hours width is 216 and the esa width is 270.
        widthHours = (int) Math.ceil(parent.getMeasuredWidth() / VISIBLE_ITEMS_HOURS);
        widthEsa = parent.getMeasuredWidth() / VISIBLE_ITEMS_ESA;

        // onBindViewHolder replaces these params on every bind, so the width that shows is the one
        // chosen there.
        v.setLayoutParams(new RecyclerView.LayoutParams((mIsEsa) ? widthHours : widthEsa, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The instanceof test also rejects null entries, so a null element leaves the recycled
        // view showing whatever it held before.
        Object fr = mDataset.get(position);
        if (fr != null && fr instanceof ForecastHour) {

            ForecastHour forecastHour = mDataset.get(position);


            // Example: with a measured parent width of 1080 px, esa mode gives 270 px and hours
            // mode gives 216 px.
            int itemWidth = (mIsEsa) ? widthEsa : widthHours;

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(lp);


            holder.binding(forecastHour);
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Non-static because binding reads the adapter's context, mode and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById gives null when the layout lacks an id. Of these views, only
         * temperatureView is checked for that before use.
         */
        private TextView textView;
        private TextView temperatureView;
        private TextView percentageView;
        private ImageView imageView;

        public ConstraintLayout container;

        private ViewHolder(View itemView) {
            super(itemView);

            container = (ConstraintLayout) itemView.findViewById(R.id.containerViewTempHourImg);
            textView = (TextView) itemView.findViewById(R.id.textViewTempHour);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewTempHour);
            temperatureView = (TextView) itemView.findViewById(R.id.textViewTemp);
            percentageView = (TextView) itemView.findViewById(R.id.percentageViewTempHour);
        }

        public void binding(final ForecastHour forecastHour) {
            TypeForecast type = TypeForecast.getTypeForecastFromCode(forecastHour.codeForecast);
            String nameIcon = "days_horizontal_" + type.getSuffixIcon();
            // getIdentifier returns 0 when no drawable has that name, which the check before
            // loading replaces with a placeholder.
            int idRes = mContext.getResources().getIdentifier(nameIcon, "drawable", mContext.getPackageName());

            // Zero-padded to two digits, for example 9 gives "09:00" and 14 gives "14:00".
            String data = ((forecastHour.hour < 10) ? "0" : "") + forecastHour.hour + ":00";

            // In esa mode, hours 0, 6, 12 and 18 get part-of-day labels. Any other hour falls back
            // to the night label.
            if (mIsEsa) {

                data = mContext.getResources().getString(R.string.night_day);

                switch (forecastHour.hour) {
                    case 0:
                        data = mContext.getResources().getString(R.string.night_day);
                        break;
                    case 6:
                        data = mContext.getResources().getString(R.string.moorning_day);
                        break;
                    case 12:
                        data = mContext.getResources().getString(R.string.afternoon_day);
                        break;
                    case 18:
                        data = mContext.getResources().getString(R.string.evening_day);
                        break;
                }

                // getDimension already returns pixels, so the size is set in px units to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_next_hours_esa));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_next_hours));
            }

            textView.setText(data);

            /// TEMPERATURA
            String stringTemperatureResult = forecastHour.temperature == -99 ? "---" : MeteoUtil.getHumanTemperature(mContext, forecastHour.temperature);
            // Example: a temperature of -99 shows "---", and any other value is formatted by
            // MeteoUtil.
            if (temperatureView != null) {
                temperatureView.setText(stringTemperatureResult);
            }

            int codeTypeForecast = forecastHour.codeForecast;

            // The percentage is shown only for these forecast codes and for probabilities above 5.
            // For example, 6 gives "6%", while 5 or a code outside these ranges shows nothing.
            boolean isPrecip = (codeTypeForecast >= 7 && codeTypeForecast <= 9) ||
                    (codeTypeForecast >= 12 && codeTypeForecast <= 20) ||
                    (codeTypeForecast >= 23 && codeTypeForecast <= 25) ||
                    (codeTypeForecast >= 30 && codeTypeForecast <= 36);


            // PERCENTUALE
            if (forecastHour.probabilityPrec > 5 && isPrecip) {
                // The doubled percent sign prints a literal "%". Locale.ITALIAN fixes the digits
                // regardless of the device locale.
                percentageView.setText(String.format(Locale.ITALIAN, "%d%%", forecastHour.probabilityPrec));
            } else
                percentageView.setText("");


            // The icon name is "days_horizontal_" plus the suffix for the forecast code, so an
            // unknown code or a missing drawable falls back here.
            if (idRes <= 0)
                idRes = R.drawable.days_horizontal_error_placeholder;

            // Images are cached in memory only, decoded as RGB_565 at two bytes per pixel, and
            // downsampled by powers of two. The Handler is built on the binding thread, so the
            // loader's callbacks come back on that thread.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(false)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .handler(new Handler())
                    .build();


            String image = "drawable://" + idRes;
            ImageLoader.getInstance().displayImage(image, imageView, options);

            // A new listener is set on every bind, so a recycled holder reports the hour it
            // currently shows, not the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no listener, taps are ignored.
                    if (mListener != null) {
                        // The second argument is true when the hour is earlier than the first hour
                        // given to the constructor.
                        mListener.onClick(forecastHour, (forecastHour.hour < mFirstHour));
                    }

                }
            });

        }


    }

}
