package it.mediaset.meteo.service.model;

/**
 * The "channel" object of a video. Nothing reads its fields, so none are mapped.
 */
public class Channel {
}
