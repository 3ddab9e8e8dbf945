/*
 * Builds the analytics action for a player restart seek. The base model receives a fixed name,
 * category and "click", then additionalData gets the given detail, the content id and a fixed
 * "restart" play request type.
 */
package it.mediaset.lab.sdk.analytics;

public class RestartSeekAction extends AnalyticsTrackActionBaseModel {
    final static String ACTION_NAME = "restart_seek";
    final static String CATEGORY = "player";

    public RestartSeekAction(String contentId, String detail) {
        super(ACTION_NAME, CATEGORY, "click");
        additionalData.put("detail",detail);
        additionalData.put("contentId",contentId);
        additionalData.put("playRequestType","restart");
    }
}
