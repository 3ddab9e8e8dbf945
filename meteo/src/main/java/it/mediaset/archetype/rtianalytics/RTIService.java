/*
 * Sends analytics events from the shared RTIAnalytics.queue to a remote endpoint as JSON POSTs,
 * and saves them to a private file when they cannot be sent. Each start first merges any saved
 * events back into the queue with getLastQueue. With a network it then runs SendDataPost in the
 * background; without one, createNewQueue drains the queue into the file and the service stops.
 * SendDataPost works from the head one event at a time, removing an event only once its fate is
 * decided, and writes everything back to the file after repeated 503 or I/O failures. Every queue
 * change in this class is made while holding the queue's monitor and followed by notifyAll. The
 * static fields are set in onCreate, so the static helpers need the service to have been created
 * first.
 */
package it.mediaset.archetype.rtianalytics;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import it.mediaset.archetype.config.RTIConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RTIService extends Service {
	private static final String TAG 	= "RTIAnalytics";

    /**
     * Endpoint read from RTIConfig in onCreate; SendDataPost falls back to a fixed default when it
     * is null or empty.
     */
    private static String url;

	/**
	 * Application context saved in onCreate so the static helpers and SendDataPost.onPostExecute
	 * can reach system services and stop the service outside any instance method.
	 */
	private static Context mcontext;

	/**
	 * File for events that could not be sent, stored as one JSON object whose "item" array lists
	 * them; null until onCreate runs.
	 */
	private static File jsonQueue = null;

    /**
     * Static, so the one listener set through setListener serves every task; each callback is
     * skipped while it is null.
     */
    private static RTIAnalyticsListener listener;

    @Override
	public void onCreate(){
		RTIService.mcontext   = getApplicationContext();

		ContextWrapper mcontextWrapper = new ContextWrapper(getApplicationContext());
		Context mcontext = getBaseContext();
		// getDir creates the private directory if it is absent, so the queue file can be written
		// without further checks.
		File directory	 = mcontextWrapper.getDir("RTIdirectory", Context.MODE_PRIVATE);
		jsonQueue 		 = new File(directory, "data.json");
        url              = (String)RTIConfig.configuration.get("rti.analytics.bigdataUrl");
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	 public int onStartCommand(Intent intent, int flags, int startId)  {
        // An empty queue means there is nothing to send or save, so the service stops at once.
        if(!RTIAnalytics.queue.isEmpty()){

            if(isNetworkAvailable()) {
                if (RTIAnalytics.queue.peek() == null) {
                    try {
                        synchronized (RTIAnalytics.queue) {
                            RTIAnalytics.queue.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Saved events are merged back into the queue before sending, so a previous failed
                // run is retried in this one.
                getLastQueue();
                SendDataPost sdp = new SendDataPost();
                sdp.execute();
            }else{
                // Without a network, saved and queued events are combined and written back to the
                // file for a later start.
                getLastQueue();
                createNewQueue();
                stopSelf();
            }
        }else{
            stopSelf();
        }
		// START_NOT_STICKY: the system does not recreate the service after killing it, so the next
		// start command drives the next attempt.
		return Service.START_NOT_STICKY;
	}


	/**
	 * Drains the whole queue into {"item":[...]} and overwrites the file; queued e1, e2, e3 become
	 * {"item":[e1,e2,e3]}. An entry that is not valid JSON is logged and still removed, and an
	 * empty queue writes {} with no "item" key.
	 */
	public static synchronized void createNewQueue(){
        JSONObject file = new JSONObject();
        JSONArray data = new JSONArray();
        while(!RTIAnalytics.queue.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(RTIAnalytics.queue.peek());
                data.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Polling under the queue monitor lets notifyAll wake any thread waiting on the queue.
            synchronized (RTIAnalytics.queue) {
                RTIAnalytics.queue.poll();
                RTIAnalytics.queue.notifyAll();
            }
            try {
                file.put("item", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        writeJsonQueue(file.toString());
    }

	/**
	 * Reads and deletes the saved file, then rebuilds the queue: the head is removed, each saved
	 * item is appended, and the old head goes last. Queue [a, b] with saved [x, y] becomes [b, x,
	 * y, a]. When the file is absent, unreadable or lacks "item", the queue is left as is.
	 */
	public static synchronized void getLastQueue(){
		try {
			// Parsed before anything else, so a head that is not valid JSON throws here and leaves
			// both the queue and the file untouched.
			JSONObject objTemp = new JSONObject(RTIAnalytics.queue.peek());
			String temp = readJsonQueue();
			if(temp!=null) {
				JSONObject obj = new JSONObject(temp);
				if (obj.has("item")) {
					JSONArray datain = obj.getJSONArray("item");
					synchronized (RTIAnalytics.queue) {
						RTIAnalytics.queue.poll();
						for (int i = 0; i < datain.length(); i++) {
							RTIAnalytics.queue.add(datain.getString(i));
						}
						RTIAnalytics.queue.add(objTemp.toString());
						RTIAnalytics.queue.notifyAll();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the file content with line breaks dropped, or null when the file is absent or
	 * reading fails; only after a complete read is the file deleted, so its content then lives
	 * only in the returned string.
	 */
	private static synchronized String readJsonQueue(){
		String s = null;
		FileInputStream fis = null;
		try {
			if(!jsonQueue.exists()) {
				return s;
			}
			fis = new FileInputStream(jsonQueue);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			isr.close();
			fis.close();
			s = sb.toString();

		} catch (IOException e) {
			e.printStackTrace();
			return s;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(jsonQueue.delete()){
			Log.v(TAG, "Erase persistent queue");
		}
		return s;
	}

	/**
	 * Overwrites any previous content rather than appending, so callers must pass everything that
	 * should survive; the bytes use the platform default charset.
	 */
	public static synchronized void writeJsonQueue(String json){
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(jsonQueue);
			fos.write(json.toString().getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		Log.v("RTIService", "stoping...");
		super.onDestroy();
	}

    /**
     * These forward send outcomes to the listener with the fields parsed in SendDataPost, and do
     * nothing while no listener is set.
     */
    private static void bigdataDidSentEvent(String jsonString, String eventId, String eventName,String userId, Map<String, String> properties){
        if(listener!=null) {
            listener.bigdataDidSentEvent(RTIAnalytics.INSTANCE, eventId, eventName, userId, properties);
        }
    }

    private static void bigdataDidFailedEvent(String jsonString , String eventId, String eventName,String userId, Map<String, String> properties){
        if(listener!=null){
            listener.bigdataDidFailedEvent(RTIAnalytics.INSTANCE, eventId, eventName, userId, properties);
        }
    }

	/**
	 * Removes the decided head and reports whether another event waits. The caller must hold the
	 * queue monitor, or notifyAll throws IllegalMonitorStateException; every call here is inside
	 * the synchronized block of doInBackground.
	 */
	private static boolean pollFromQueueAndCheckIfNextExist(){
		RTIAnalytics.queue.poll();
		RTIAnalytics.queue.notifyAll();
		return !RTIAnalytics.queue.isEmpty();
	}

	/**
	 * Posts queued events one by one in the background; resultCode keeps the loop going, and retry
	 * counts 503 and I/O failures across the whole run, since it is not reset between events.
	 */
	private static class SendDataPost extends AsyncTask<Void, Void, Void>{
		private boolean resultCode = true;
		private int retry = 0;

		@Override
		protected Void doInBackground(Void... params){
            Log.v("TAG","sending...");

	        HttpClient httpclient 		  = new DefaultHttpClient();
	        HttpPost   httppost           = null  ;
	        try {

            String urlbigdata = url != null && !url.isEmpty() ? url : "http://devbigdata.example/BigData/rest/event";

				httppost        = new HttpPost(urlbigdata);

				// Each pass only peeks, so an event stays at the head until a response code or a
				// missing token settles it.
				while(resultCode) {
					synchronized (RTIAnalytics.queue){
                    String post = RTIAnalytics.queue.peek();

						try {
                            if(post==null){
                                resultCode = false;
                                break;
                            }

                            String userId = null;
                            String eventId = null;
                            String eventName = null;
                            Map<String, String> eventProperties = new HashMap<String, String>();

                            // With a listener, the event's name, id, properties and user are
                            // parsed; a user id makes the listener supply a token, which is added
                            // to the properties and re-serialised into the body.
                            if (listener != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(post);
                                    eventName = jsonObject.getString("e");
                                    eventId = jsonObject.getString("id");

                                    JSONObject jsonObjectProperties = jsonObject.getJSONObject("p");

                                    Iterator<?> keys = jsonObjectProperties.keys();
                                    while(keys.hasNext()){
                                        String key = (String) keys.next();
                                        String r = jsonObjectProperties.getString(key);
                                        String value = jsonObjectProperties.getString(key);
                                        eventProperties.put(key,value);
                                    }


                                    JSONObject jsonObjectContext = jsonObject.getJSONObject("c");
                                    if(jsonObjectContext.has("u")){
                                        userId = jsonObjectContext.getString("u");
                                    }

                                    if (userId != null && !userId.isEmpty()) {
                                        String token = listener.bigdataNeedsUserToken(RTIAnalytics.INSTANCE,eventId, eventName, userId, eventProperties);
                                        // Without a token the event is dropped unsent; continue
                                        // re-checks resultCode, which ends the loop if the queue
                                        // is now empty.
                                        if(token==null){
                                            resultCode = pollFromQueueAndCheckIfNextExist();
                                            Log.e(TAG,"User token null, bigdata request deleted: "+post);
                                            continue;
                                        }else{
                                            jsonObjectProperties.put("token", token);
                                            post = jsonObject.toString();
                                        }
                                    }

                                } catch (JSONException e) {
                                    // A parse failure still sends the original text, with whatever
                                    // fields were read before the error.
                                    e.printStackTrace();
                                }
                            }//if listener
                            // A backslash before a slash is removed, undoing org.json's escaping
                            // of "/" before the body is built.
                            String postNotEscaped = post.replace("\\/", "/");
							StringEntity se = new StringEntity(postNotEscaped, "UTF8");
							httppost.setEntity(se);
							httppost.setHeader("Content-type", "application/json");


							HttpResponse response = httpclient.execute(httppost);
							int code = response.getStatusLine().getStatusCode();

                            HttpEntity entity = response.getEntity();
                            StringBuilder sb = new StringBuilder();
                            try {
                                // The response body is read only for logging; a failure here does
                                // not change how the status code is handled.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()), 65728);
                                String line = null;
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line);
                                }
                            }catch (IOException e) {
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

							// 201 counts as sent: the head is removed and the loop continues while
							// events remain.
							if(code==201 ){								
								resultCode = pollFromQueueAndCheckIfNextExist();
                                bigdataDidSentEvent(post,eventId,eventName, userId, eventProperties);
								Log.v("RTIAnalytics","code...: "+code);
                                Log.v("RTIAnalytics","response: "+sb.toString());
							}else if (code==500){
								resultCode = pollFromQueueAndCheckIfNextExist();
                                bigdataDidFailedEvent(post,eventId,eventName,userId, eventProperties);
								/* delete request */
								Log.e("RTIAnalytics", "Internal Server Error "+code +" \n  Data error"+eventId);
								return null;
								
							}else if(code == 400){
								resultCode = pollFromQueueAndCheckIfNextExist();
                                bigdataDidFailedEvent(post,eventId,eventName,userId, eventProperties);
								Log.e("RTIAnalytics", "Bad Request "+code +" \n Data error "+eventId);
								return null;
							}else if(code == 503){
								if(retry==3){
									resultCode = false;                                    
									getLastQueue();
                                    createNewQueue();
									Log.e("RTIAnalytics", "Service Unavailable "+code);
									return null;
								}
								retry++;
								try {
									Thread.sleep(2500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}else{ 
								Log.e("RTIAnalytics", "Unhandled Exception ");
								return null;
							}
		        		} catch (ClientProtocolException e) {
							// A protocol error stops the loop but leaves the event queued.
							resultCode = false;
						}catch (IOException e) {
							// I/O failures share the 503 retry count and the same fallback to the
							// file.
							if(retry==3){
                                resultCode = false;
                                getLastQueue();
                                createNewQueue();
								Log.e("RTIAnalytics", "Connection refused");
								return null;
							}
							retry++;
							try {
								Thread.sleep(2500);
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
						} 
		            }
                 }
	        } finally {
	            // Releases the client's connections on every exit path, including the early
	            // returns.
	            httpclient.getConnectionManager().shutdown();
	        }
		return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Stops the service through the saved application context once sending ends, whatever
			// the outcome.
			Intent intent = new Intent(mcontext, RTIService.class);
			mcontext.stopService(intent);
			super.onPostExecute(result);
		}

        @Override
        protected void onCancelled () {
            super.onCancelled();
        }

	}

	/**
	 * True when any network the system reports is CONNECTED; this does not check that the endpoint
	 * is reachable.
	 */
	private static boolean isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager)
				mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
		}
		return false;
	}

	/**
	 * Replaces the listener for all later sends, including a run already in progress, since each
	 * event reads the static field.
	 */
	public static void setListener(RTIAnalyticsListener listener){
		RTIService.listener = listener;
	}
	
}
