// Stand-in for the Krux SDK's KruxConsentCallback: the answers to consent and consumer requests.
package com.krux.androidsdk.aggregator;

public interface KruxConsentCallback {
    void handleConsentGetError(String errorString);

    void handleConsentGetResponse(String responseString);

    void handleConsentSetError(String errorString);

    void handleConsentSetResponse(String responseString);

    void handleConsumerPortabilityError(String errorString);

    void handleConsumerPortabilityResponse(String responseString);

    void handleConsumerRemoveError(String errorString);

    void handleConsumerRemoveResponse(String responseString);
}
