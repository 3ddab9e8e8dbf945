package it.ixnenex.rti_lab_sdk;

public final class R {


    private R() {}
}
