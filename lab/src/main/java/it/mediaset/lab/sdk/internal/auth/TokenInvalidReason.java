package it.mediaset.lab.sdk.internal.auth;

/**
 * Why TokenManager found a token not valid.
 */
public enum TokenInvalidReason {
    UNKNOWN,
    MISSING_TOKEN_DATA,
    MISSING_SID,
    MISSING_BE_TOKEN,
    INVALID_CLIENT_ID,
    EXPIRED,
    MISSING_PERSONA_ID,
    MISSING_PERSONA,
    EMPTY_PERSONAS_LIST
}
