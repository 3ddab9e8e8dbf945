/*
 * Parses a JSON string into a Location off the UI thread with the same Gson setup as
 * LoadJsonForecastTaskFile. It reports the result to the listener with code 1001, the same code
 * that task uses, so the code alone cannot tell the two apart.
 */
package it.mediaset.meteo.task;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import it.mediaset.meteo.adapter.IntTypeAdapter;
import it.mediaset.meteo.model.entity.Location;

public class ParseJsonDataTask extends AsyncTask<String, Void, Location> {

    private final int BUFFER_SIZE = 1024;
    private final int code = 1001;

    public TaskResultListener<Location> mListener = null;

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    public void setListener(TaskResultListener<Location> listener){
        mListener = listener;
    }

    @Override
    protected Location doInBackground(String... strings) {
        String json = null;
        // No arguments, a null argument or an empty string skips parsing and gives null.
        if(strings != null && strings.length > 0) {
            json = strings[0];
        }

        Location data = null;

        if(json != null && !json.isEmpty()) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(int.class, new IntTypeAdapter())
                    .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                    .create();
            try {
                data = gson.fromJson(json, Location.class);
            } catch (JsonParseException e) {
                // A parse error gives null, which the listener receives like any other result.
                data = null;
            }
        }
        return data;
    }

    @Override
    protected void onPostExecute(Location location) {
        super.onPostExecute(location);
        if(mListener != null) {
            mListener.onResult(code, location);
        }
    }
}
