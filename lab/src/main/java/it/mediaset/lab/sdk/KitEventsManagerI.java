/*
 * Contract for registering Completable handlers per event and combining them when one is handled.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;

public interface KitEventsManagerI {

    enum Event {
        USER_LOGGING_OUT
    }

    Completable handle(Event event);
    void addHandler(Event event, Completable handler);

}
