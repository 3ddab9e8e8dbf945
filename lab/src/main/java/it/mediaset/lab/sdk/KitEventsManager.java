/*
 * Keeps a list of Completable handlers per event and combines them into one Completable when the
 * event is handled.
 */
package it.mediaset.lab.sdk;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KitEventsManager implements KitEventsManagerI {

    private final Map<Event, List<Completable>> handlersMap;

    public KitEventsManager() {
        // The synchronized wrapper makes each single get or put on the map thread-safe.
        this.handlersMap = Collections.synchronizedMap(new HashMap<>());
    }

    @Override
    public Completable handle(Event event) {
        List<Completable> handlers = handlersMap.get(event);

        // merge subscribes to every handler at once; the result completes when all complete. With
        // no handlers registered for the event, it completes immediately.
        return handlers != null && !handlers.isEmpty() ?
                Completable.merge(handlers) :
                Completable.complete();
    }

    @Override
    public void addHandler(Event event, Completable handler) {
        List<Completable> handlers = handlersMap.get(event);

        if (handlers == null) {
            handlers = new ArrayList<>();
        }

        handlers.add(handler);
        // Put back every time so a newly created list for a first handler is stored.
        handlersMap.put(event, handlers);
    }
}
