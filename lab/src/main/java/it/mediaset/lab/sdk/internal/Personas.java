package it.mediaset.lab.sdk.internal;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

/**
 * One profile of a logged-in user's account. Stored as JSON with the token, compared by value.
 */
@AutoGson
public abstract class Personas {

    public abstract String id();

    /** e.g. "Family" */
    public abstract String type();

    public abstract String shortId();
}
