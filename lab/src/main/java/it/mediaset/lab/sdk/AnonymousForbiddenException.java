package it.mediaset.lab.sdk;

/**
 * The operation is not allowed to an anonymous user.
 */
public class AnonymousForbiddenException extends RuntimeException {
}
