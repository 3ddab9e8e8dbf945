/*
 * Shows a horizontal strip of day cells built from a list of forecasts, each with a short label
 * and an icon for that day's forecast code. Cells are sized so that exactly VISIBLE_ITEMS of them
 * share the parent's width. The cell at mIndex is drawn in white and the others in translucent
 * white; changeSelection moves the highlight and rebinds all cells. getForecast gives
 * bounds-checked access to the same list.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.type.TypeForecast;
import it.mediaset.meteo.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Number of cells that share the parent width in onCreateViewHolder.
     */
    public static final int VISIBLE_ITEMS = 4;
    private int idLayout = R.layout.item_temp_next_day;
    private List<Forecast> mDataset;
    private Context mContext = null;
    /**
     * When true, labels are drawn at text size 10.
     */
    private boolean mIsEsa = false;
    private int mIndex = 0;

    public HomePageAdapter(List<Forecast> myDataset, Context context) {
        mDataset = myDataset;
        mContext = context;
    }

    /**
     * Returns null for a null or empty list and for any out-of-range index instead of throwing.
     */
    public Forecast getForecast(int position) {

        if (mDataset == null || mDataset.isEmpty())
            return null;

        if (position <= -1 || position >= mDataset.size())
            return null;

        return mDataset.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(idLayout, parent, false);

        // Integer division: a 1080 px parent gives 270 px cells. A parent that has not been
        // measured yet has width 0, which gives zero-width cells.
        int calculatedWidth = parent.getWidth() / VISIBLE_ITEMS;

        v.setLayoutParams(new RecyclerView.LayoutParams(calculatedWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object fr = mDataset.get(position);
        // The instanceof test already rejects null.
        if(fr != null && fr instanceof Forecast) {
            Forecast forecast = mDataset.get(position);
            TypeForecast type = TypeForecast.getTypeForecastFromCode(forecast.codeTodayPrevision);
            String nameIcon = "hours_" + type.getSuffixIcon();
            // getIdentifier returns 0 when no drawable has the name "hours_" plus the suffix.
            int idRes = mContext.getResources().getIdentifier(nameIcon, "drawable", mContext.getPackageName());
            String date = forecast.dateForecast;

            String value = "";
            // Expects a yyyyMMdd string. If parsing fails, the label stays empty.
            Date dateNext = DateUtil.dateFromString(date, "yyyyMMdd");
            if (dateNext != null) {
                // entro se il forecast ha la data corretta
                Calendar c = GregorianCalendar.getInstance();
                c.setTime(dateNext);
                // Weekday short name in the default locale, followed by the day of month; for
                // example, the 15th on a Friday gives "Fri 15" in English before uppercasing.
                String dayWeek = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                int dayMonth = c.get(Calendar.DAY_OF_MONTH);

                value = dayWeek + " " + dayMonth;

                // The next calendar day shows the localized "tomorrow" string in place of the
                // weekday label.
                if (DateUtil.isTomorrow(dateNext)) {
                    value = mContext.getResources().getString(R.string.name_tomorrow);
                }
            }

            if (value != null)
                value = value.toUpperCase();

            holder.textView.setText(value);
            if (idRes > -1)
                holder.imageView.setImageResource(idRes);

            // Unselected labels use white at alpha 0x7A, about 48% opacity.
            if (position == mIndex)
                holder.textView.setTextColor(Color.WHITE);
            else
                holder.textView.setTextColor(Color.parseColor("#7AFFFFFF"));

            if (mIsEsa) {
                holder.textView.setTextSize(10);
            }
        }
    }

    // gestisce la selezione
    public void changeSelection(int index) {
        mIndex = index;

        // Rebinds every cell so the previous selection also loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void clear() {
        // Empties the list passed to the constructor, since the adapter keeps that same reference.
        if (mDataset != null)
            mDataset.clear();

        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Casts the clicked view to TextView and shows its text on one line in a short toast.
        TextView nextDay = (TextView) v;
        String date = nextDay.getText().toString().replace("\n", " ");
        Toast.makeText(v.getContext(), "You clicked on " + date, Toast.LENGTH_SHORT).show();
    }

    /**
     * Caches the icon and label views of one day cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;

        private ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageViewTempNextDay);
            textView = (TextView) itemView.findViewById(R.id.textViewTempNextDay);
        }
    }

}
