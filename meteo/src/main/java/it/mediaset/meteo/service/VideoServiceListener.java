/*
 * Receives the Video parsed by VideoService, or onError for network and parse failures.
 */
package it.mediaset.meteo.service;

import it.mediaset.meteo.service.model.Video;

public interface VideoServiceListener {

    void onCompleted(Video video);
    void onError();
}
