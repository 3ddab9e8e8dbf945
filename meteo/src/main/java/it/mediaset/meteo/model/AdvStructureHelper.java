/*
 * Interleaves ad placeholders into a list of forecast items for display. The constructor keeps the
 * caller's list and derives rate from the configured ad rate. setListDayListForecast instead swaps
 * in a copy of a Forecast list and records whether it is a forecast list. getStructure then reads
 * the ad switch and ad ids from RTIConfig.configuration, inserts one ForecastADV near the top and
 * possibly one at the end, and returns the same list it changed. startPosition and next are
 * changed in place and never reset, so a second getStructure call inserts further down.
 */
package it.mediaset.meteo.model;

import android.util.Log;

import it.mediaset.archetype.config.RTIConfig;
import it.mediaset.meteo.model.entity.Forecast;
import it.mediaset.meteo.model.entity.ForecastADV;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvStructureHelper {
    private static final String TAG = "AdvStructureHelper";

    private List<Serializable> mList;
    private int actualPosition = 0;
    /**
     * Index where the first ad goes; it starts at 4 and getStructure may move it one place
     * further.
     */
    private int startPosition;
    private int next;
    private int counter = 0;
    private int rate = 3;
    private boolean isForecast = false;


    public AdvStructureHelper(List<Serializable> list) {
        mList = list; 
        startPosition = 4;
        next = 0;
        // With no rate key, getMaxAdv returns 4, so rate becomes 3; a configured 5.0 gives 4.
        rate = getMaxAdv()-1;
    }

    public void setListDayListForecast(List<Forecast> list, boolean _isForecast){
        // Copies into a new list, so getStructure's inserts never touch the caller's Forecast
        // list.
        mList = new ArrayList<Serializable>();
        for (Forecast forecast : list) {
            mList.add(forecast);
        }
        isForecast = _isForecast;
    }

    public List<Serializable> getStructure(){
        if(mList != null && !mList.isEmpty()){
            boolean isAdvEnabeld = RTIConfig.configuration.containsKey("google.mobile.ads.enabled") &&
                    (boolean) RTIConfig.configuration.get("google.mobile.ads.enabled");
                if(isAdvEnabeld){
                List<String> listMpt = getListMpt();

                // Rate is capped at the number of next ids found, which is at most three.
                if(rate > listMpt.size()){
                    rate = listMpt.size();
                    Log.w("AdvStructureHelper","rate is greater than mpts");
                }

                ForecastADV adv = new ForecastADV();
                adv.mpt = getMpt();
                // Example: six Forecasts with isForecast false. Index 3 is a Forecast and 5 <= 6,
                // so the ad goes in at 5 and next becomes 5.
                if(mList.size() > startPosition){
                    // Skip one position past a Forecast unless this is a forecast list
                    if(mList.get(startPosition - 1) instanceof Forecast){
                        if(startPosition+1 <= mList.size() && !isForecast)
                            startPosition++;
                    }
                    mList.add(startPosition, adv);
                    next+= startPosition;
                }

                actualPosition = next + 6;


                // Counts the items after the first ad. With twelve items, isForecast true and the
                // ad at 4, this is 13-4=9, enough for a trailing ad.
                int finalSize = mList.size()-startPosition;

                if(finalSize >= 6 && !listMpt.isEmpty()){
                    ForecastADV advFinal = new ForecastADV();
                    // The trailing ad takes the first next.* value and is skipped when none is
                    // configured.
                    advFinal.mpt = listMpt.get(0);
                    mList.add(advFinal);
                }
            }else {

                Log.i(TAG,"ADV not enabled");
            }
            return mList;
        }

        Log.w(TAG,"List is Empty");

        return null;
    }

    private String getMpt(){
       return (String) RTIConfig.configuration.get("google.mobile.ads.altre.first.mpt");
    }

    private List<String> getListMpt(){
        List<String> result = new ArrayList<>();

        if(RTIConfig.configuration.containsKey("google.mobile.ads.altre.next.2")){
            Object obj = RTIConfig.configuration.get("google.mobile.ads.altre.next.2");
            if(obj!=null)
                result.add((String) obj);
        }
        if(RTIConfig.configuration.containsKey("google.mobile.ads.altre.next.3")){
            Object obj = RTIConfig.configuration.get("google.mobile.ads.altre.next.3");
            if(obj!=null)
                result.add((String) obj);
        }
        if(RTIConfig.configuration.containsKey("google.mobile.ads.altre.next.4")){
            Object obj = RTIConfig.configuration.get("google.mobile.ads.altre.next.4");
            if(obj!=null)
                result.add((String) obj);
        }

        return result;
    }

    private  int getMaxAdv(){
        if(RTIConfig.configuration.containsKey("google.mobile.ads.altre.rate.mpt")){
            Double rate = (Double) RTIConfig.configuration.get("google.mobile.ads.altre.rate.mpt");
            // The config value is read as a Double and truncated, so 3.7 gives 3.
            return rate != null ? rate.intValue() : 4;
        }
        else Log.i(TAG,"no rate in RTIConfig");
        return 4;
    }

}
