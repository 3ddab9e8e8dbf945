package com.pelvozo.android.sdk;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RawObject {

	private String mpt;
	private RawListener rawListener;
	private JSONObject params;
	private String servlet;

	public RawObject(String mpt, JSONObject params, String servlet, RawListener rawListener) {
		this.mpt = mpt;
		this.params = params;
		this.servlet = servlet;
		this.rawListener = rawListener;
	}

	public void getRawRequestPost() {

		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... urls) {
				String resultResponse = null;
				HttpURLConnection conn = null;

				try {

					int len = 3000;

					String euidKey = "euid";
					String euidValue = null;
					String appVandBuildKey = "appvandbui";
					String appVandBuild = PelvoZoSDK.getInstance()
							.getAppVersionAndBuild();

					String url_str = String.format(
							"%s/%s?cid=%s&mpt=%s",
							PelvoZoSDK.SERVER_URL,
							servlet,
							URLEncoder.encode(String.valueOf(PelvoZoSDK.getInstance().cid), "utf-8"),
							mpt);

					URL url = new URL(url_str);
					conn = (HttpURLConnection) url
							.openConnection();

					// Permette di accedere all'input dello stream
					conn.setDoInput(true);
					// Permette di accedere all'output dello stream
					conn.setDoOutput(true);

					// Tempo massimo di attesa prima del timeout della
					// lettura
					conn.setReadTimeout(3000);
					// Tempo massimo di attesa prima del timeout della
					// connesione
					conn.setConnectTimeout(3000);
					conn.setRequestMethod("POST");
					conn.connect();
					try {
						// Euid
						params.put(euidKey, euidValue);
						// App version and build
						params.put(appVandBuildKey, appVandBuild);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					OutputStreamWriter wr = new OutputStreamWriter(
							conn.getOutputStream());
					wr.write(params.toString());
					wr.flush();
					wr.close();

					// Recupera la risposta
					int response = conn.getResponseCode();
					// Ottiene lo stream associato alla risposta
					InputStream is = conn.getInputStream();
					// Se la risposta è positiva (200) recupera i dati
					if (response == HttpURLConnection.HTTP_OK)
						resultResponse = Utility.readIt(is, len);
					is.close();
				} catch (IOException e) {
					PelvoZoSDK.getInstance().logEvent(
							"Exception in Raw connection", AdView.LogLevel.Error);
				} finally {
					if (conn != null)
						conn.disconnect();
				}

				return resultResponse;
			}

			// onPostExecute displays the results of the AsyncTask.
			@Override
			protected void onPostExecute(String resultResponse) {
				if (resultResponse != null && rawListener != null) {
					rawListener.getRaw(resultResponse);
				} else {
					PelvoZoSDK.getInstance().logEvent(
							"Error in Raw Executed", AdView.LogLevel.Debug);
				}
			}

		}.execute();
	}

}
