/*
 * Builds the analytics action for a download button click. The base model receives a fixed name,
 * category and "click", then additionalData gets the given content id and a fixed "vod" play
 * request type.
 */
package it.mediaset.lab.sdk.analytics;

public class DownloadClickAction extends AnalyticsTrackActionBaseModel {

    final static String ACTION_NAME = "click_download_btn";
    final static String CATEGORY = "download_play";

    public DownloadClickAction(String contentId){
        super(ACTION_NAME, CATEGORY, "click");
        additionalData.put("playRequestType","vod");
        additionalData.put("contentId", contentId);
    }
}
