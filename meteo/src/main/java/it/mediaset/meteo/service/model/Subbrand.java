package it.mediaset.meteo.service.model;

/**
 * The "subbrand" object of a video. Nothing reads its fields, so none are mapped.
 */
public class Subbrand {
}
