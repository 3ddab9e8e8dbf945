package it.mediaset.lab.sdk.internal.auth;

/**
 * The outcome of a token check: valid, or not valid with the error that tells why.
 */
public abstract class TokenCheckResult {

    public abstract Boolean isValid();

    public abstract TokenInvalidError error();

    static TokenCheckResult valid() {
        return new AutoValue_TokenCheckResult(true, null);
    }

    static TokenCheckResult invalid(TokenInvalidReason reason) {
        return new AutoValue_TokenCheckResult(false, new TokenInvalidError(reason));
    }
}
