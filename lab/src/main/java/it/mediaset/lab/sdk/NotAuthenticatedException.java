package it.mediaset.lab.sdk;

/**
 * The operation needs a signed-in user and there is none.
 */
public class NotAuthenticatedException extends RuntimeException {
}
