/*
 * Lists air-quality forecasts for today and up to two following days, then a legend footer that
 * shows the last update time. structure, run once by the constructor, finds today's entry by its
 * dateForecast in yyyyMMdd form and copies the entries from there into a new list. It turns
 * entries with qA not above zero into null and appends one null slot for the footer. The last
 * position is always the footer, and the footer's text comes from the lu of the content row bound
 * most recently.
 */
package it.mediaset.meteo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.view.viewholder.ViewHolderSmogDetail;
import it.mediaset.meteo.view.viewholder.ViewHolderSmogFooter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final static int CONTENT = 0;
    private final static int FOOTER = 1;

    private final static String TAG = "SmogAdapter";

    List<Forecast> mListIqa;
    String lastUpdate;

    public SmogAdapter(List<Forecast> mListIqa) {
        structure(mListIqa);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View itemView = null;

        switch (viewType) {

            case CONTENT:
                itemView = mInflater.inflate(R.layout.smog_detail, parent, false);
                return new ViewHolderSmogDetail(itemView);

            case FOOTER:
                itemView = mInflater.inflate(R.layout.smog_legenda, parent, false);
                return new ViewHolderSmogFooter(itemView);
        }

        // Reached only for a view type other than CONTENT or FOOTER, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case CONTENT:
                ((ViewHolderSmogDetail) holder).binding(mListIqa.get(position));
                if (mListIqa != null && mListIqa.get(position) != null)
                    lastUpdate = mListIqa.get(position).lu;
                break;
            case FOOTER:
                ((ViewHolderSmogFooter) holder).binding(lastUpdate);
                break;
        }
    }

    @Override
    public int getItemViewType(int position){
        // The null entry that structure appends last is the footer slot.
        if( position == mListIqa.size()-1 ) {
            return FOOTER;
        }

        return CONTENT;
    }

    @Override
    public int getItemCount() {
        if (mListIqa != null) {
            return mListIqa.size();
        } else {
            return 0;
        }
    }

    private void structure(List<Forecast> mListIqa) {
        this.mListIqa = new ArrayList<Forecast>();

        // A null list gives one null content row plus the footer.
        if (mListIqa == null) {
            this.mListIqa.add(null);
        } else {

            // Stays 0 when no date is today, so the first entries are shown; when several dates
            // are today, the last one found wins.
            int todayIdx = 0; //idx del today

            for (Forecast iqa : mListIqa) {
                String dateString = iqa.dateForecast;
                Date date = null;
                if (!TextUtils.isEmpty(dateString)) {
                    date = DateUtil.dateFromString(dateString, "yyyyMMdd");
                }
                if (date != null && DateUtil.isToday(date)) {
                    todayIdx = mListIqa.indexOf(iqa);

                    Log.i(TAG, "Item position start at " + todayIdx);

                }
            }

            // The number of days after today decides the rows: today at 4 gives one row, at 3 two
            // rows, and at 0 to 2 three rows. The code reads up to todayIdx + 2, so with today at
            // 2 the input must hold at least five entries. Example: today at 3 in a list of five
            // gives rows for entries 3 and 4, then the footer.
            if (todayIdx == 4) {
                this.mListIqa.add(getItemInsert(mListIqa.get(todayIdx)));
            } else if (todayIdx == 3) {
                this.mListIqa.add(getItemInsert(mListIqa.get(todayIdx)));
                this.mListIqa.add(getItemInsert(mListIqa.get(todayIdx + 1)));
            } else if (todayIdx >= 0 && todayIdx <= 2) {
                this.mListIqa.add(getItemInsert(mListIqa.get(todayIdx)));
                this.mListIqa.add(getItemInsert(mListIqa.get(todayIdx + 1)));
                this.mListIqa.add(getItemInsert(mListIqa.get(todayIdx + 2)));
            } else {
                this.mListIqa.add(null);
            }
        }
    this.mListIqa.add(null);
    }


    private Forecast getItemInsert(Forecast iqa) {
        // Forecasts without a positive qA are replaced by null, so their row is bound with null.
        if(iqa != null && iqa.qA > 0.0)
            return iqa;
        return null;
    }

}
