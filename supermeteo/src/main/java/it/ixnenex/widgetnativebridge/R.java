package it.ixnenex.widgetnativebridge;

public final class R {
    private R() {
    }
}
