/*
 * Reads a file from the "temp" storage folder and parses its JSON into a Location off the UI
 * thread, then reports it to the listener with code 1001. setContext and setListener must both be
 * called before execute, because the context is used for the file read.
 */
package it.mediaset.meteo.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import it.mediaset.meteo.adapter.IntTypeAdapter;
import it.mediaset.meteo.model.entity.Location;
import it.mediaset.meteo.util.FileUtil;

public class LoadJsonForecastTaskFile extends AsyncTask<String, Void, Location> {

    private Context mContext = null;
    private final int BUFFER_SIZE = 1024;
    private final int code = 1001;

    public TaskResultListener<Location> mListener = null;

    public void setListener(TaskResultListener<Location> listener) {
        mListener = listener;
    }

    public void setContext(Context context) {
        mContext = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Location doInBackground(String... strings) {
        String json = null;
        Location data = null;

        String fileName = strings[0];
        byte[] bytes = FileUtil.loadDataFromStorage(mContext, "temp", fileName);
        if(bytes != null && bytes.length > 0) {
            // Bytes are decoded with the platform default charset.
            json =  new String(bytes);
            // Gson picks adapters by exact type, so IntTypeAdapter must be registered for both int
            // and Integer.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(int.class, new IntTypeAdapter())
                    .registerTypeAdapter(Integer.class, new IntTypeAdapter())
                    .create();
            try {
                data = gson.fromJson(json, Location.class);
            } catch (JsonParseException e) {
                // Malformed JSON yields null rather than an exception, so the listener receives
                // null for a missing, empty or unparsable file.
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
