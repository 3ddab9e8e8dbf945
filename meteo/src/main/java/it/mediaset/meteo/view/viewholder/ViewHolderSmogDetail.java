/*
 * Fills one row of a per-day air-quality list with a day label, a band description and a tinted
 * cloud icon, all derived from a Forecast's qA value. A missing forecast or a negative value shows
 * dashes instead.
 */
package it.mediaset.meteo.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.mediaset.meteo.R;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ViewHolderSmogDetail extends RecyclerView.ViewHolder {

    private Context mContext;

    private ImageView cloud;
    private TextView day;
    private TextView desc;

    public ViewHolderSmogDetail(View view) {
        super(view);
        this.mContext = view.getContext();
        cloud = (ImageView) view.findViewById(R.id.cmg_dtl_cloud);
        day = (TextView) view.findViewById(R.id.smg_dtl_day);
        desc = (TextView) view.findViewById(R.id.smg_dtl_desc);
    }

    /**
     * A null forecast or a negative qA shows dashes. setError also clears the cloud's tint.
     */
    public void binding(Forecast forecast) {
        if (forecast == null){
            setError();
            return;
        }
        double iqa = forecast.qA; // check if there's an error on Forecast
        if ( iqa < 0 ){
            setError();
            return;
        }

        // The label is the Italian short weekday name followed by the day of month, lowercased.
        // When DateUtil.isToday reports the date as today, the name_today string replaces it. That
        // check takes no timezone argument. An unparseable date leaves the label empty.
        String dateString = forecast.dateForecast;
        String formatDate = "";
        Date date = DateUtil.dateFromString(dateString, "yyyyMMdd");
        if(date != null) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(date);
            String dayOfWeek = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ITALIAN);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            formatDate = dayOfWeek + " " + dayOfMonth;
            if( DateUtil.isToday(date) ){
                formatDate = mContext.getResources().getString(R.string.name_today);
            }
        }

        if (formatDate != null) {
            formatDate = formatDate.toLowerCase();
        }
        day.setText(formatDate);
        // The ottima string and color are the defaults, so the iqa < 20 case needs no
        // reassignment. Each other band overwrites both values, and the final setColorFilter
        // applies whichever color won. For example, 120 falls in the 100–150 band and gets the
        // scadente text and color.
        String qA = mContext.getResources().getString(R.string.ottima);
        int color = mContext.getResources().getColor(R.color.ottima);
        if (iqa < 20) {
            cloud.setColorFilter(color);
        } else if (iqa >= 20 && iqa <= 50) {
            qA = mContext.getResources().getString(R.string.buona);
            color = mContext.getResources().getColor(R.color.buona);
        } else if (iqa > 50 && iqa <= 80) {
            qA = mContext.getResources().getString(R.string.accettabile);
            color = mContext.getResources().getColor(R.color.accettabile);
        } else if (iqa > 80 && iqa <= 100) {
            qA = mContext.getResources().getString(R.string.mediocre);
            color = mContext.getResources().getColor(R.color.mediocre);
        } else if (iqa > 100 && iqa <= 150) {
            qA = mContext.getResources().getString(R.string.scadente);
            color = mContext.getResources().getColor(R.color.scadente);
        } else if (iqa > 150) {
            qA = mContext.getResources().getString(R.string.pessima);
            color = mContext.getResources().getColor(R.color.pessima);
        }
        desc.setText(TextUtils.isEmpty(qA)? "" : qA);
        cloud.setColorFilter(color);
    }

    /**
     * Clearing the filter keeps a recycled row from showing a previous row's band color.
     */
    private void setError() {
        day.setText("---");
        desc.setText("---");
        cloud.clearColorFilter();
    }
}
