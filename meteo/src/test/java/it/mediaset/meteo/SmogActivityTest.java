package it.mediaset.meteo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import it.mediaset.archetype.SdkTestEnv;
import it.mediaset.meteo.app.MeteoApplication;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MeteoApplication.class)
public class SmogActivityTest {

    /** A document that ends with tomorrow shows the missing day as "---", not a crash. */
    @Test
    public void aShortDocumentShowsDashesForTheMissingDay() throws Exception {
        SdkTestEnv.wifi(RuntimeEnvironment.getApplication());
        RecyclerView list = open(location(0, 30, 120));

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Scadente", text(list, 1, R.id.smg_dtl_desc));
        assertEquals("---", text(list, 2, R.id.smg_dtl_desc));
    }

    /** Days from today+first, each with the given air-quality index. */
    private static Location location(int first, double... qa) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Location location = new Location();
        location.id = "2";
        location.name = "Milano";
        location.listForecast = new ArrayList<>();
        for (int i = 0; i < qa.length; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, first + i);
            Forecast forecast = new Forecast();
            forecast.dateForecast = format.format(day.getTime());
            forecast.qA = qa[i];
            forecast.lu = format.format(day.getTime()) + "T06:00";
            location.listForecast.add(forecast);
        }
        return location;
    }

    private static RecyclerView open(Location location) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmogActivity.class);
        intent.putExtra("mLocation", location);
        SmogActivity activity = Robolectric.buildActivity(SmogActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.smog_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
