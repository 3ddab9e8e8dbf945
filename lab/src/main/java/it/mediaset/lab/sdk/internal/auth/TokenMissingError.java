/*
 * Wraps the error that made retrieveToken fetch a new token.
 */
package it.mediaset.lab.sdk.internal.auth;

class TokenMissingError extends Throwable {
    TokenMissingError(Throwable cause) {
        super(cause);
    }
}
