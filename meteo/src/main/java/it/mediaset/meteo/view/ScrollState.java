/*
 * Lists the four scroll directions plus STOP, reported when a touch ends.
 */
package it.mediaset.meteo.view;

public enum ScrollState {
    STOP,
    UP,
    DOWN,
    LEFT,
    RIGHT,
}
