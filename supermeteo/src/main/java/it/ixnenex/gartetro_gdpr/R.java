package it.ixnenex.gartetro_gdpr;

public final class R {
    private R() {}
}
