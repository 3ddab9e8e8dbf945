/*
 * Keeps the options its builder sets; unlike the Cast framework's CastOptions, this stub has no
 * getters, so nothing reads them back.
 */
package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's CastOptions (play-services-cast-framework): holds the options an
 * OptionsProvider builds.
 */
public class CastOptions {

    private final String receiverApplicationId;
    private final boolean resumeSavedSession;
    private final boolean enableReconnectionService;

    private CastOptions(Builder builder) {
        receiverApplicationId = builder.receiverApplicationId;
        resumeSavedSession = builder.resumeSavedSession;
        enableReconnectionService = builder.enableReconnectionService;
    }

    public static class Builder {
        private String receiverApplicationId;
        private boolean resumeSavedSession;
        private boolean enableReconnectionService;

        public Builder setReceiverApplicationId(String receiverApplicationId) {
            this.receiverApplicationId = receiverApplicationId;
            return this;
        }

        public Builder setResumeSavedSession(boolean resumeSavedSession) {
            this.resumeSavedSession = resumeSavedSession;
            return this;
        }

        public Builder setEnableReconnectionService(boolean enableReconnectionService) {
            this.enableReconnectionService = enableReconnectionService;
            return this;
        }

        public CastOptions build() {
            return new CastOptions(this);
        }
    }
}
