/*
 * Collects string constants for event tracking: two values for the CS4 field, then the key names
 * for notification fields, the app name and video fields. It has no methods or state, so each
 * constant's meaning lies only in its text.
 */
package it.mediaset.archetype.rtianalytics;

/**
 * Class for defining key used for tracking event 
 * 
 *
 */
public class KeyManager {

	//constant for CS4
    public static final String PUSH_CS4     = "notifica push"; 
    /**
     * The other CS4 value beside PUSH_CS4.
     */
    public static final String DEFAULT_CS4  = "default"; 
    
    //constant keys
    public static final String TYPE = "notificationType";
    /**
     * TYPE, SUBTYPE and ID all begin with "notification", which groups the notification keys under
     * one prefix.
     */
    public static final String SUBTYPE = "notificationSubtype";
    public static final String ID = "notificationId";
    public static final String APPNAME = "appName";
    /**
     * Every key from MP4URL to ADPOSITION starts with "video_", which sets the video keys apart
     * from the ones above.
     */
    public static final String MP4URL = "video_mp4Url";
    public static final String VIDEOTYPE = "video_type";
    public static final String PUBLISHER = "video_publisher";
    public static final String AREA = "video_area";
    public static final String TITLE = "video_title";
    public static final String DURATION = "video_duration";
    public static final String POSITION = "video_position";
    public static final String VOLUME = "video_volume";
    public static final String MUTE = "video_mute";
    public static final String BANDWITH = "video_bandwith";
    public static final String VIDEOID = "video_id";
    public static final String TYPOLOGY = "video_tipology";
    public static final String BRAND = "video_brand";
    public static final String SUBBRAND = "video_subBrand";
    public static final String TBURL = "video_thumbnailUrl";
    public static final String ADPOSITION = "video_adPosition";
}
