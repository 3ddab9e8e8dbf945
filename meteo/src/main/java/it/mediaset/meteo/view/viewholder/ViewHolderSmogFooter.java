/*
 * Writes an Italian "data updated" line into a footer text view from an update timestamp string. A
 * null or unparseable string leaves the current text unchanged.
 */
package it.mediaset.meteo.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.mediaset.meteo.R;
import it.mediaset.meteo.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ViewHolderSmogFooter extends RecyclerView.ViewHolder {

    /**
     * The placeholders are filled in order with day of month, month name, year, hour and minute.
     * The last two are zero-padded to two digits.
     */
    private static final String FORMAT = "Dati aggiornati al %s %s %s alle %02d:%02d";
    private TextView lu;
    private Context mContext;

    public ViewHolderSmogFooter(View view) {
        super(view);
        this.mContext = view.getContext();
        lu = (TextView) view.findViewById(R.id.textLu);
    }

    public void binding(String dateUpdate) {
        if ( dateUpdate == null ){
            return;
        }
        // The string is parsed with this exact pattern, and any input that DateUtil cannot parse
        // gives null, which skips the update.
        Date date = DateUtil.dateFromString(dateUpdate, "yyyyMMddd'T'HH:mm");
        if(date != null) {
            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(date);

            String dayOfWeekName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ITALIAN);
            if(dayOfWeekName != null){
                dayOfWeekName = dayOfWeekName.toLowerCase();
            }
            String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ITALIAN);
            // Formatting uses the Italian locale, so the month name is Italian. A time of 9:05
            // prints as "09:05".
            String text = String.format(Locale.ITALIAN, FORMAT, cal.get(Calendar.DAY_OF_MONTH), monthName, cal.get(Calendar.YEAR),
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            lu.setText( text );

        }
    }
}
