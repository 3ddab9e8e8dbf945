package it.ixnenex.renvatec_sdk;

public final class R {
    private R() {}
}
