/*
 * Wraps a cause with a Reason; the provider returns it after deleting prefs whose value failed
 * decryption.
 */
package it.mediaset.lab.sdk.internal.auth;

class EncryptedDataStorageException extends Exception {

    private final Reason reason;

    EncryptedDataStorageException(Throwable cause, Reason reason) {
        super(cause);
        this.reason = reason;
    }

    Reason getReason() {
        return reason;
    }


    enum Reason {
        DECRYPT_VALUE_ERROR
    }
}
