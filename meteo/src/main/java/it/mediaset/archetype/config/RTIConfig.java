/*
 * Loads a key–value configuration from the app's bundled RTIConfig.json, keeps it in a serialized
 * cache file and refreshes it from a remote JSON URL when the device goes online. setup reads the
 * asset and the cache once, then checkConnectivityState drives setConnectivityState, which calls
 * downloadConfiguration when the last recorded download is more than thirty minutes old. A
 * successful download merges the remote keys over the current configuration and rewrites the cache
 * through updateCacheFile. All state is static and shared, and setup or setContext must run before
 * any method that reads mContext.
 */
package it.mediaset.archetype.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public enum RTIConfig
{
	INSTANCE;
	
	public static final String			TAG	= "RTIConfig";
	
	private static final String			kRTIConfigJsonConfigurationFileName				= "RTIConfig.json";
	private static final String			kRTIConfigJsonConfigurationRemoteHostKey		= "RTIConfigRemoteUrlFormat";
	private static final String			kRTIConfigJsonConfigurationHostKey				= "RTIConfigHost";
	
	public static final String			SDK_VERSION				= "1.2.1";

	/**
	 * Replaced as a whole on each update rather than changed in place, so callers should read the
	 * field again after onDownloadFinished instead of keeping an old reference.
	 */
	public static HashMap<String, Object>		configuration				= new HashMap<String, Object>();
	private static Context						mContext;
	private static boolean						mSetup						= false;
	/**
	 * Starts disconnected, so the first report of a connected state counts as a change and can
	 * start a download.
	 */
	private static ConnectivityState			mConnectivityState			= ConnectivityState.DISCONNECTED;

	private static RTIConfigListener			mListener;
	/**
	 * In-memory mirror of the cache file, holding the keys id, data, httpETag, httpLastModified,
	 * httpLastDownload, createdAt and updatedAt.
	 */
	private static HashMap<String, Object>		mCache						= new HashMap<String, Object>();
	private static String						mRemoteUrl;
	private static String						mCacheId;
	private static String						mCacheFilePath;
	private static final double					mCacheTTL					= 30.d;			//minutes
	private static AsyncHttpClient				mHttpClient					= new AsyncHttpClient();
	private static RequestHandle				mRequestHandle				= null;
	/**
	 * Setting "rticonfig.baseUrl": the base URL of a server that stands in for the host the
	 * configuration names under RTIConfigHost. Unset, the hosts stay as written.
	 */
	private static String						mBaseUrl					= System.getProperty("rticonfig.baseUrl");
	/**
	 * Value of RTIConfigHost from the asset file; rebase searches string values for this text.
	 */
	private static String						mHost;
	
	private RTIConfig()
	{
		Log.v(TAG, "Version " + SDK_VERSION);
	}
	
	public static void setup(Context context) throws MissingAssetsFileException
	{
		setup(context, null);
	}
	
	public static void setup(Context context, RTIConfigListener listener) throws MissingAssetsFileException
	{
		// A second call returns at once, even if it passes a different listener.
		if(mSetup)
		{
			return;
		}
		Log.v(TAG, "setup()");
		setContext(context);
		setListener(listener);
		mHttpClient.setMaxConnections(3);
		mHttpClient.setUserAgent("(" + TAG + " " + SDK_VERSION + ")");

	    HashMap<String, Object> assets = null;
	    HashMap<String, Object> cache = null;
	    
		// A missing or malformed asset leaves an empty configuration, and mRemoteUrl is then never
		// set, so no download starts.
		try
		{
			assets = readAssetsConfigFile();
		}
		catch (Exception exception)
		{
			Log.e(TAG, "setup() # Exception", exception);
			assets = new HashMap<String, Object>();
		}
		
		cache = readCachedFile();
		// The cache is used only when its id matches cacheId(), so an app update or a new SDK
		// version discards it and the asset values take over.
		if(cache != null && cache.containsKey("data") && cache.get("id").equals(cacheId()))
		{
			mCache = cache;
			configuration = (HashMap<String, Object>)mCache.get("data");
		}
		else
		{
			// Passing no ETag or Last-Modified clears the stored ones, so the next download is
			// unconditional.
			updateCacheFile(assets);
			configuration = assets;
		}
		
		// Must follow reading assets: setConnectivityState does nothing while the remote URL is
		// empty. Set up first, so that a connected state starts the first download.
		mSetup = true;
		checkConnectivityState(context);
	}
	
	public static void setContext(Context context)
	{
		Log.v(TAG, "setContext()");
		mContext = context;
	}
	
	public static void setBaseUrl(String baseUrl)
	{
		mBaseUrl = baseUrl;
	}

	/**
	 * With a base URL set, puts its host in place of the configuration's host in every text value.
	 */
	private static HashMap<String, Object> rebase(HashMap<String, Object> data)
	{
		if(mBaseUrl == null || mHost == null || mHost.isEmpty() || data == null)
		{
			return data;
		}
		// The encoded authority holds the host and port but not the scheme. Only top-level string
		// values change, in place, and nested maps or lists are left as they are.
		String host = android.net.Uri.parse(mBaseUrl).getEncodedAuthority();
		for(java.util.Map.Entry<String, Object> entry : data.entrySet())
		{
			if(entry.getValue() instanceof String)
			{
				entry.setValue(((String)entry.getValue()).replace(mHost, host));
			}
		}
		return data;
	}

	public static void setListener(RTIConfigListener listener)
	{
		Log.v(TAG, "setListener()");
		mListener = listener;
	}
	
	public static boolean downloadConfiguration()
	{
		if(!mSetup)
		{
			Log.e(TAG, "downloadConfiguration() # RTIConfig not initialized");
			return false;
		}
		
		if(mRemoteUrl == null || mRemoteUrl.isEmpty())
		{
			Log.e(TAG, "downloadConfiguration() # Missing "+kRTIConfigJsonConfigurationRemoteHostKey);
			return false;
		}
		
		Log.v(TAG, "downloadConfiguration()");
		
		// Only one request runs at a time; a call made while one is running returns false and is
		// not queued.
		if(mRequestHandle != null && !mRequestHandle.isFinished())
		{
			return false;
		}
		
		//setup http headers
		if(mCache.containsKey("httpLastModified"))
		{
			mHttpClient.addHeader("If-Modified-Since", (String)mCache.get("httpLastModified"));
		}
		else
		{
			mHttpClient.removeHeader("If-Modified-Since");
		}
		if(mCache.containsKey("httpETag"))
		{
			mHttpClient.addHeader("If-None-Match", (String)mCache.get("httpETag"));
		}
		else
		{
			mHttpClient.removeHeader("If-None-Match");
		}
		
		//Do HTTP request
		mRequestHandle = mHttpClient.get(mRemoteUrl, new TextHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody)
			{
				HashMap<String, String> httpMap = new HashMap<String, String>();
				for (Header header : headers)
		        {
		        	// Lower-casing the names lets the lookups below match whatever case the server
		        	// sends.
		        	httpMap.put(header.getName().toLowerCase(), header.getValue());
		        }

				Log.v(RTIConfig.TAG, "downloadConfiguration().onSuccess()");
				Log.v(RTIConfig.TAG, "downloadConfiguration().onSuccess()\n \u00bb ETag: " + httpMap.get("etag") + " vs " + mCache.get("httpETag") + "\n \u00bb Last-Modified: " + httpMap.get("last-modified") + " vs " + mCache.get("httpLastModified"));
			
				HashMap<String, Object> data = null;
				// A matching ETag means unchanged content even with status 200. This return leaves
				// httpLastDownload as it was, so the next connect downloads again.
				if(httpMap.containsKey("etag") && mCache.containsKey("httpETag") && httpMap.get("etag").equals(mCache.get("httpETag")))
				{
					Log.i(RTIConfig.TAG, "downloadConfiguration().onSuccess() # skip, not modified");
					return;
				}
				
				try
				{
					// On a parse failure the listener gets an error, and the cache and the
					// configuration stay as they were.
					data = rebase(new Gson().fromJson(responseBody, HashMap.class));
				}
				catch (com.google.gson.JsonSyntaxException exception)
				{
					Log.e(RTIConfig.TAG, "downloadConfiguration().onSuccess() # error parsing remote json file", exception);
					if(mListener != null)
					{
						mListener.onDownloadFinishedWithError();
					}
					return;
				}
				
				// Remote keys override keys of the same name, and keys absent from the response
				// are kept. A response without Last-Modified leaves httpLastDownload unchanged.
				updateCacheFile(unionConfigurations(configuration, data), httpMap.get("etag"), httpMap.get("last-modified"));
				
				if(mListener != null)
				{
					mListener.onDownloadFinished();
				}				

				return;
			}
	
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error)
			{
				//exception thrown when response cod is 304
				//this hook is called not ony is an error occurred but also when status code is different to 200
				if(statusCode == 304)
				{
					Log.i(RTIConfig.TAG, "downloadConfiguration().onFailure() # skip, not modified");
					updateCacheFileLastDownload();
					return;
				}

				Log.e(RTIConfig.TAG, "downloadConfiguration().onFailure()", error);
				if(mListener != null)
				{
					mListener.onDownloadFinishedWithError();
				}
				
				return;
			}
		});

		return true;
	}
	
	public static void checkConnectivityState(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// A connection that is still being set up counts as connected.
		if(networkInfo != null && networkInfo.isConnectedOrConnecting())
		{
			setConnectivityState(ConnectivityState.CONNECTED);
		}
		else
		{
			setConnectivityState(ConnectivityState.DISCONNECTED);
		}
	}
	
	public static void setConnectivityState(final ConnectivityState state)
	{
		// Before the asset provides a remote URL, state reports are dropped without being stored,
		// so a later report of the same state still counts as a change.
		if(mRemoteUrl == null || mRemoteUrl.isEmpty())
		{
			return;
		}
		
		// Repeated broadcasts that report the same state do nothing.
		if(mConnectivityState == state)
		{
			return;
		}
		
		Log.v(TAG, "setConnectivityState() ~> "+(state == ConnectivityState.CONNECTED ? "Connected" : "Disconnected"));

		mConnectivityState = state;
		if(mConnectivityState == RTIConfig.ConnectivityState.CONNECTED)
		{
			long date = new Date().getTime();
			if(mCache.containsKey("httpLastDownload"))
			{
				// 1800000 ms is thirty minutes. After a download at minute 0, a reconnect at
				// minute 20 skips, and one at minute 31 downloads.
				if((double)((Long)mCache.get("httpLastDownload")) + 1800000.d < date)
				{
					downloadConfiguration();
				}
				else {
					Log.v(TAG, "setConnectivityState() # Skip download for TTL");
				}
			}
			else
			{
				downloadConfiguration();
			}
		}
	}

	private static HashMap<String, Object> unionConfigurations(HashMap<String, Object> configuration, HashMap<String, Object> data)
	{
		// Copies the map, so the caller's map is not changed. A null data gives a plain copy.
		HashMap<String, Object> configurationUpdated = new HashMap<String, Object>(configuration);
		if(data != null)
		{
			configurationUpdated.putAll(data);
		}
		return configurationUpdated;
	}
	
	private static void setRemoteUrl(String url)
	{
		mRemoteUrl = url;
		// Example: a format ending in "[BUNDLE.IDENTIFIER]/[BUNDLE.VERSION].json" with package
		// "a.b" and versionCode 12 ends in "a.b/12.json".
		mRemoteUrl = mRemoteUrl.replace("[BUNDLE.IDENTIFIER]", mContext.getPackageName());
		
		try
		{
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			mRemoteUrl = mRemoteUrl.replace("[BUNDLE.SHORT_VERSION]", packageInfo.versionName);
			mRemoteUrl = mRemoteUrl.replace("[BUNDLE.VERSION]", Integer.toString(packageInfo.versionCode));
		}
		catch (PackageManager.NameNotFoundException exception)
		{
			Log.e(TAG, "setRemoteUrl() # NameNotFoundException", exception);
			mRemoteUrl = mRemoteUrl.replace("[BUNDLE.SHORT_VERSION]", "unknown");
			mRemoteUrl = mRemoteUrl.replace("[BUNDLE.VERSION]", "unknown");
		}
		
		Log.d(TAG, "setRemoteUrl() ~> " + mRemoteUrl);
	}
	
	private static String cacheId()
	{
		//format: RTIConfig <sdk version> (<version name>) <last update time>
		
		if(mCacheId != null)
		{
			return mCacheId;
		}
		
		String id = TAG + " " + SDK_VERSION;
		try
		{
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			id = id + " ("+packageInfo.versionName+")"+" "+packageInfo.lastUpdateTime;
		}
		catch (PackageManager.NameNotFoundException exception)
		{
			Log.e(TAG, "cacheId() # NameNotFoundException", exception);
			exception.printStackTrace();
		}
		
		mCacheId = id;
		return id;
	}

	private static String cacheFilePath()
	{
		//format: <cache_dir>/RTIConfig.cache
		
		if(mCacheFilePath != null)
		{
			return mCacheFilePath;
		}
		
		String path = mContext.getCacheDir() + "/" + TAG + ".cache";
		Log.v(TAG, "cacheFilePath()");
		Log.d(TAG, "cacheFilePath()\n \u00bb path: " + path);
		
		mCacheFilePath = path;
		return path;
	}
		
	private static HashMap<String, Object> readAssetsConfigFile() throws MissingAssetsFileException, JsonSyntaxException
	{
		BufferedReader reader;
		try
		{					
			reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(kRTIConfigJsonConfigurationFileName), "UTF-8"));
		}
		catch (IOException exception)
		{	
			Log.e(TAG, "readAssetsConfigFile() # Missing "+kRTIConfigJsonConfigurationFileName+" file in the assets folder", exception);
			throw new MissingAssetsFileException(exception.getMessage());
		}
		
		HashMap<String, Object> data = null;
		try
		{
			// Parsing into a raw HashMap turns JSON numbers into Double and nested objects into
			// maps.
			data = new Gson().fromJson(reader, HashMap.class);
		}
		catch (com.google.gson.JsonSyntaxException exception)
		{
			Log.e(TAG, "readAssetsConfigFile() # Error parsing "+kRTIConfigJsonConfigurationFileName+" local file", exception);
			throw new JsonSyntaxException(exception.getMessage());
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException exception)
			{
				Log.e(TAG, "readAssetsConfigFile() # IOException", exception);
			}
		}
		
		// mHost must be set before rebase, which needs it. rebase runs before setRemoteUrl, so the
		// remote URL format is rebased too.
		mHost = (String)data.get(kRTIConfigJsonConfigurationHostKey);
		rebase(data);
		if(data.containsKey(kRTIConfigJsonConfigurationRemoteHostKey))
		{
			setRemoteUrl(data.get(kRTIConfigJsonConfigurationRemoteHostKey).toString());
		}
		
		return data;
	}

	private static HashMap<String, Object> readCachedFile()
	{
		Log.v(TAG, "readCachedFile()");
		// Returns null when the file is absent or when reading or deserializing fails, and setup
		// then falls back to the assets.
		if(!new File(cacheFilePath()).exists())
		{
			return null;
		}

		FileInputStream fileInputStream = null;
		try
		{
			fileInputStream = new FileInputStream(cacheFilePath());
			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
			HashMap<String, Object> map = (HashMap<String, Object>)objectInputStream.readObject();
			objectInputStream.close();
			return map;
		}
		catch (Exception exception)
		{
			Log.e(TAG, "readCachedFile()", exception);
			exception.printStackTrace();
		}
		finally
		{
			if(fileInputStream != null)
			{
				try
				{
					fileInputStream.close();
				}
				catch (IOException exception)
				{
					Log.e(TAG, "readCachedFile() # IOException", exception);
				}
			}
		}
		
		return null;		
	}

	private static boolean updateCacheFile(HashMap<String, Object> map)
	{
		return updateCacheFile(map, null, null);
	}
	
	private static boolean updateCacheFile(HashMap<String, Object> map, String hash)
	{
		return updateCacheFile(map, hash, null);
	}

	private static boolean updateCacheFile(HashMap<String, Object> map, String hash, String lastModified)
	{
		Log.v(TAG, "updateCacheFile()");
		Log.d(TAG, "updateCacheFile()\n \u00bb map: " + map.toString() + "\n \u00bb hash: " + hash + "\n \u00bb lastModified: " + lastModified);
		
		mCache.put("id", cacheId());
		
		// A null hash or lastModified erases the stored value. httpLastDownload is recorded only
		// when lastModified is given.
		if(hash != null)
		{
			mCache.put("httpETag", hash);
		}
		else
		{
			mCache.remove("httpETag");
		}
		
		if(lastModified != null)
		{
			mCache.put("httpLastModified", lastModified);
			mCache.put("httpLastDownload", new Date().getTime());
		}
		else
		{
			mCache.remove("httpLastModified");
		}
		
		mCache.put("data", map);
		
		// createdAt is kept from the first write.
		if(!mCache.containsKey("createdAt"))
		{
			mCache.put("createdAt", new Date());
		}
		
		mCache.put("updatedAt", new Date());
		
		// Every cache update also replaces the configuration that callers read.
		configuration = map;
		
		return writeCacheFile(mCache);
	}
	
	private static boolean updateCacheFileLastDownload()
	{
		Log.v(TAG, "updateCacheFileLastDownload()");
		mCache.put("httpLastDownload", new Date().getTime());
		return writeCacheFile(mCache);
	}
	
	private static boolean writeCacheFile(HashMap<String, Object> map)
	{
		Log.v(TAG, "writeCacheFile()");
		Log.d(TAG, "writeCacheFile()\n \u00bb map: " + map.toString());
	    try
		{
	    	String path = cacheFilePath();
			// Serializes the whole cache map over the previous file. On any exception it returns
			// false, and the in-memory changes stay as they are.
			FileOutputStream fout = new FileOutputStream(path);
		    ObjectOutputStream oos = new ObjectOutputStream(fout);   
		    oos.writeObject(map);
		    oos.close();
		}
		catch (Exception exception)
		{
			Log.e(TAG, "writeCacheFile()", exception);
			return false;
		}
	    return true;
	}
	
	public static String getUUID()
	{
		// Returns the device's ANDROID_ID setting; it needs the context from setup or setContext.
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String version()
	{
		return SDK_VERSION;
	}
	
	public enum ConnectivityState
	{
	    DISCONNECTED,
	    CONNECTED
	}
}
