package it.mediaset.lab.sdk.internal;

public final class Util {

    private Util() {
    }

    /** A missing value counts as 0. */
    public static long getLong(Long value) {
        return value == null ? 0L : value;
    }
}
