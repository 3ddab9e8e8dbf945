/*
 * Callback interface reporting configuration loading, ad reception, frequency skips, errors, video
 * and sound events, and container changes such as open, expand, resize and close; several
 * callbacks return a boolean to the caller.
 */
package com.pelvozo.android.sdk;

import com.pelvozo.android.sdk.mraid.BannerSizeProperties;

public interface AdListener {
	
	void onConfigurationLoaded();
	boolean onAdSkippedByFreq();
	void onPlayVideo();
	void onNotifyBannerSize(BannerSizeProperties properties);
	boolean onOpen();
	void onReceivedAd();
	boolean onExpand();
	boolean onResize();
	boolean onClose();
	void onOrientationProperties();
	void onCreateEvent();
	void onNotifySoundOn();
	void onNotifySoundOff();
	void onNoAdv();
	void onLoadError(boolean showDefaultImg);
	void handleRequest(String uri);
	void onAdReLoadedByRefresh();
}
