/*
 * Checked exception that carries the TokenInvalidReason. Its message embeds the enum name, for
 * example "Token not valid: EXPIRED".
 */
package it.mediaset.lab.sdk.internal.auth;

public class TokenInvalidError extends Exception {

    private final TokenInvalidReason reason;

    public TokenInvalidError(TokenInvalidReason reason) {
        super("Token not valid: " + reason);
        this.reason = reason;
    }

    public TokenInvalidReason getReason() {
        return reason;
    }
}
