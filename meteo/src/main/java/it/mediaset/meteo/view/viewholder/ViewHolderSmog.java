/*
 * Shows or collapses a list row with a tinted air-quality icon for one locality. The constructor
 * starts the row hidden, loads the locality's stored location data on a new thread, and on the
 * main thread keeps it in mLocation and paints today's forecast through setIQA. binding may reload
 * mLocation through refreshLocatio, then paints the forecast it is given. A click opens
 * SmogActivity with whatever mLocation holds; it stays null until the first load delivers.
 */
package it.mediaset.meteo.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.R;
import it.mediaset.meteo.SmogActivity;
import it.mediaset.meteo.manager.AnalyticsManager;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.Locality;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.util.DateUtil;
import it.mediaset.meteo.util.FileUtil;
import it.mediaset.meteo.util.MeteoUtil;

import java.util.Date;
import java.util.List;

public class ViewHolderSmog extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "ViewHolderSmog";

    private ImageView imageIqa;
    private Context mContext;
    private Locality mLocality;
    private Location mLocation;

    /**
     * The row is hidden before any data exists, so it takes no space until setIQA finds a usable
     * value. itemView's layout params must already be RecyclerView.LayoutParams, because
     * setVisibility casts them.
     */
    public ViewHolderSmog(View itemView, Locality locality) {
        super(itemView);
        setVisibility(false);
        this.mContext  = itemView.getContext();
        this.mLocality = locality;
        itemView.setOnClickListener(this);

        imageIqa = (ImageView) itemView.findViewById(R.id.smog_iqa);
        // onNext calls setIQA(null), so the first paint comes from today's entry in the loaded
        // data. A load failure is only logged, which leaves the row hidden.
        getLocationForecast(locality.id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Location>() {
                    @Override public void onSubscribe(Disposable d) { }
                    @Override public void onNext(Location location) {
                        mLocation = location;
                        setIQA(null);
                    }
                    @Override public void onError(Throwable e) {
                        Log.d(TAG, "Error on retreive mLocaion");
                    }
                    @Override public void onComplete() { }
                });
    }

    /**
     * A null forecast falls back to getToday. When no forecast is found, iqa keeps -99, which the
     * negative check treats as no data. When the app.smog.hide config value parses as "true", the
     * row is hidden whatever the value is. The bands are lower-exclusive and upper-inclusive, so
     * 20 is buona, 50 is buona, 65 is accettabile and 150 is scadente.
     */
    private void setIQA(Forecast forecast) {
        if (forecast == null){
            forecast = getToday();
        }
        double iqa = -99;
        if (forecast != null) {
            iqa = forecast.qA;
        }
        String mediaHide = RTIConfig.configuration.get("app.smog.hide").toString();
        boolean check = Boolean.parseBoolean(mediaHide);
        if (iqa < 0 || check) {
            Log.w(TAG, "No IQA for Locality " + (mLocality == null ? "no locality name" : mLocality.name));
            setVisibility(false);
            return;
        }
        setVisibility(true);
        if (iqa < 20) {
            imageIqa.setColorFilter(mContext.getResources().getColor(R.color.ottima));
        } else if (iqa >= 20 && iqa <= 50) {
            imageIqa.setColorFilter(mContext.getResources().getColor(R.color.buona));
        } else if (iqa > 50 && iqa <= 80) {
            imageIqa.setColorFilter(mContext.getResources().getColor(R.color.accettabile));
        } else if (iqa > 80 && iqa <= 100) {
            imageIqa.setColorFilter(mContext.getResources().getColor(R.color.mediocre));
        } else if (iqa > 100 && iqa <= 150) {
            imageIqa.setColorFilter(mContext.getResources().getColor(R.color.scadente));
        } else if (iqa > 150) {
            imageIqa.setColorFilter(mContext.getResources().getColor(R.color.pessima));
        }
    }

    /**
     * Walks every forecast and returns the last one whose yyyyMMdd date is today in mLocality's
     * timezone, so mLocality must be non-null. As a side effect, each entry with a parseable date
     * gets isEsa set to true when its hour is null or empty. It returns null when mLocation or its
     * list is missing.
     */
    private Forecast getToday(){
        if ( mLocation == null ){
            return null;
        }
        List<Forecast> forecasts = mLocation.listForecast;
        if ( forecasts == null) {
            Log.w(TAG, "List Forecasts is missing");
            return null;
        }

        Forecast todayForecast = null;
        for (Forecast forecast : forecasts) {
            String dateString = forecast.dateForecast;
            if(!TextUtils.isEmpty(dateString)) {
                Date date = DateUtil.dateFromString(dateString, "yyyyMMdd");

                if(date != null) {
                    forecast.isEsa = (forecast.hour == null || forecast.hour.isEmpty());
                    if ( DateUtil.isToday(date, mLocality.timezone)){
                        todayForecast = forecast;
                    }
                }
            }
        }
        return todayForecast;
    }

    /**
     * Nothing runs until subscription. The loader then reads the file named by id from the "locs"
     * storage area and parses it as JSON into one Location. A null read signals onError with a
     * bare Throwable.
     */
    private Observable<Location> getLocationForecast(final String id){
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(ObservableEmitter<Location> e) throws Exception {
                byte[] dataBytes = FileUtil.loadDataFromStorage(mContext, "locs", id);
                if( dataBytes!=null && dataBytes.length>-1){
                    Location locationForecast = MeteoUtil.getLocationForecastFromJson(new String(dataBytes));
                    e.onNext(locationForecast);
                } else {
                    e.onError(new Throwable());
                }
                e.onComplete();
            }
        });
    }

    /**
     * Hiding sets GONE and also zeroes the size, so RecyclerView gives the row no space. Showing
     * restores wrap-content height and match-parent width. The params are written back so the
     * change takes effect.
     */
    private void setVisibility(final boolean b) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (b){
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width =  RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

    /**
     * The reload is skipped when the argument is null, when there is no forecast for today, or
     * when today's date string matches the argument's, ignoring case. Otherwise the stored data is
     * reloaded into mLocation without repainting. Because the load is asynchronous, the setIQA
     * call that binding makes afterwards still reads the old mLocation.
     */
    private void refreshLocatio(Forecast forecast){
        if ( forecast == null){
            return;
        }
        Forecast today = getToday();
        if (today == null){
            return;
        }
        if ( today.dateForecast.equalsIgnoreCase(forecast.dateForecast) ){
            Log.w(TAG, "mLocation and current location is the same");
            return;
        }

        getLocationForecast(mLocality.id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Location>() {
                    @Override public void onSubscribe(Disposable d) { }
                    @Override public void onNext(Location location) {
                        mLocation = location;
                    }
                    @Override public void onError(Throwable e) {
                        Log.d(TAG, "Error on retreive mLocaion");
                    }
                    @Override public void onComplete() { }
                });

    }

    @Override
    public void onClick(View view) {
        // The analytics event gets an empty name when there is no locality. mContext is cast to
        // Activity for the slide-in transition, so the row must be inflated from an Activity
        // context.
        AnalyticsManager.evnClickSmog(mLocality != null ? mLocality.name : "");
        Intent intent = new Intent(mContext, SmogActivity.class);
        intent.putExtra("mLocation", mLocation);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
    }

    /**
     * A null forecast is ignored, so the row keeps its previous state.
     */
    public void binding(Forecast forecast) {
        if (forecast == null){
            return;
        }
        refreshLocatio(forecast);
        setIQA(forecast);
    }

}
