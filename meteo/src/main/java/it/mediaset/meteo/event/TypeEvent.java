package it.mediaset.meteo.event;

/**
 * Kinds of event a MessageEvent can carry; two concern local push notifications.
 */
public enum TypeEvent {
    /**
     * Se l'evento è di tipo push local e a DID
     */
    LOCAL_PUSH_DID_LOAD,
    /**
     * Se l'evento è di tipo push local e premuto
     */
    LOCAL_PUSH_DID_PRESSED,
    /**
     * Richiesta della chiusura di una activity.
     */
    CLOSE_ACTIVITY
}
