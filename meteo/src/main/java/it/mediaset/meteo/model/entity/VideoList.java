/*
 * Wraps a list of Video items; items is null until assigned.
 */
package it.mediaset.meteo.model.entity;

import java.util.List;

public class VideoList {

    public List<Video> items;
}
