/*
 * Contract for media operations: a playback check giving RTILabPlaybackInfo from DRM, content,
 * country and language inputs, storage info for a manifest URL, and a SmilElement for an OkHttp
 * request.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Single;

import it.mediaset.lab.sdk.internal.smil.SmilElement;
import it.mediaset.lab.sdk.model.RTILabPlaybackInfo;
import it.mediaset.lab.sdk.model.StorageInfo;

import okhttp3.Request;

public interface MediaSourceHandler {
    Single<RTILabPlaybackInfo> playbackCheck(String drmType, String contentId, String cpId, String country, String language, String contentType, Boolean isDevicePlaybackV2Enabled);
    Single<StorageInfo> getStorageInfo(String manifestDownloadUrl);
    Single<SmilElement> getSmil(Request request);
}
