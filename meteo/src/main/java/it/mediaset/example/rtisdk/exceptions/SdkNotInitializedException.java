/*
 * Unchecked exception thrown when an SDK is used before it is initialized. Besides the empty and
 * message constructors, the int constructor throws a new instance whose message depends on the
 * code passed.
 */
package it.mediaset.example.rtisdk.exceptions;

public class SdkNotInitializedException extends RuntimeException {

    public SdkNotInitializedException(){}

    /**
     * Constructs a new SdkNotInitializedException.
     *
     * @param detailMessage {@link String} explaining the exception
     */
    public SdkNotInitializedException(String detailMessage) {
        super(detailMessage);
    }

    public SdkNotInitializedException(int sdk){
        switch (sdk){
            // Only this exact code gets the Facebook message; every other value falls to the
            // generic one.
            case -87117812:
                throw new SdkNotInitializedException("RTISdkFacebook is not initialized");
            default:
                throw new SdkNotInitializedException("RTISdk not initialized");
        }
    }
}
