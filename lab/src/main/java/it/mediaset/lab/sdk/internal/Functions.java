package it.mediaset.lab.sdk.internal;

import io.reactivex.functions.Action;

public final class Functions {

    /** For subscriptions that only care about errors. */
    public static final Action EMPTY_ACTION = () -> {
    };

    private Functions() {
    }
}
