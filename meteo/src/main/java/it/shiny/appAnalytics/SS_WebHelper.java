/*
 * Sends stored HTTP GET requests without using their responses. sendStoredData reads a map of row
 * ids to URL strings from SS_DbHelper, deletes each row, then hands its URL to sendHttpRequest.
 * That method parses the URL only to detect malformed input and still starts an asynchronous GET
 * through AsyncHttpClient whose callbacks just log, mostly gated by debugValue.
 */
package it.shiny.appAnalytics;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class SS_WebHelper
{
	/**
	 * Gates the info and debug logs; the error logs for failed responses and malformed URLs ignore
	 * it.
	 */
	private Boolean debugValue = false;
	private String TAG="SS_WebHelper";
	private SS_DbHelper db;

	public SS_WebHelper(SS_DbHelper shinyDb, Boolean debugValue)
	{
		this.db = shinyDb;
		this.debugValue = debugValue;
	}

	public SS_WebHelper(SS_DbHelper shinyDb)
	{
		this(shinyDb, false);
	}

	/**
	 * Returns null when the URL parses, or the MalformedURLException text when it does not; either
	 * way the GET is started and this returns before any response arrives.
	 */
	public String sendHttpRequest(String httpUrlString)
	{
		String TAG = this.TAG + ":sendHttpRequest";

		String rc = null;
		Boolean URI_non_compliant = false;

		// ************* just checking ... does not convert string
		try
		{
			if (debugValue)
				Log.i(TAG, "Checking URL compliance");

			new URL(httpUrlString);
		}
		catch (MalformedURLException e)
		{
			rc = e.toString();
			if (debugValue)
				Log.e(TAG, "MalformedURLException");

			URI_non_compliant = true;
		}
		finally
		{
			if (debugValue)
				Log.i(TAG, "URL compliance VERIFIED");
		}
		if (URI_non_compliant)
			Log.e(TAG, "URL is malformed, attempting anyway an HTTP request");

		String escapedHttpString = httpUrlString;

		AsyncHttpClient client = new AsyncHttpClient();

		if (debugValue)
			Log.i(TAG, "RFC 1738 compliance string: " + escapedHttpString);

		// actual request
		client.get(escapedHttpString, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				// called before request is started
				if (debugValue)
				{
					Log.d("AsyncHttpClient", "Initiated the request");
				}
			}

			@Override
			public void onSuccess(int rc, Header[] rh, byte[] rb)
			{
				if (debugValue)
				{
					Log.d("AsyncHttpClient", "Successfully got a response");
				}
			}

			@Override
			public void onFailure(int rc, Header[] rh, byte[] rb, Throwable re)
			{
				Log.e("AsyncHttpClient", "Response failed");
			}

			@Override
			public void onRetry(int retryNo)
			{
				// called when request is retried
				if (debugValue)
				{
					Log.d("AsyncHttpClient", "Retrying... ");
				}
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize)
			{
				// called when response data is received
				if (debugValue)
				{
					Log.d("AsyncHttpClient", "Progress... ");
				}
			}

			@Override
			public void onFinish()
			{
				// called when response completed
				if (debugValue)
				{
					Log.d("AsyncHttpClient", "Request finished");
				}
			}
		});

		return rc;
	}

	public Integer sendStoredData()
	{
		String TAG = "sendStoredData";
		int rowCounter = 0;

		Map<String, String> mapToSend = new HashMap<String, String>();
		mapToSend = db.getWebData();

		Set<String> keys = mapToSend.keySet();
		for (String rowId : keys)
		{
			String httpRequestString = mapToSend.get(rowId).toString();

			// The row is deleted before its request is sent, so a failed request is not retried
			// from the database; if a deletion fails the loop stops and the remaining rows stay
			// stored.
			if (!db.removeWebRow(rowId))
			{
				Log.d(TAG, "troubles in removing a row");
				break;
			}

			this.sendHttpRequest(httpRequestString);

			++rowCounter;
		}

		// With three rows all removed this returns 3 + 3 = 6; if removing the first row fails it
		// returns 3.
		return mapToSend.size() + rowCounter;
	}

}
