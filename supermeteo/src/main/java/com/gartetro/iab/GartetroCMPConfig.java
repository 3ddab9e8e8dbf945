// Stand-in for the Gartetro CMP's GartetroCMPConfig (the consent SDK's missing part): the options of the consent
// popup, set through its builder.
package com.gartetro.iab;

/**
 * The fields are package-private so GartetroCMP reads them directly; gdprEnabled, forceConsent,
 * acceptIfDismissed and googleAds decide what shouldGetConsent and askConsent do.
 */
public class GartetroCMPConfig {
    String jsonContent;
    String cssContent;
    String csVersion;
    String cookiePolicyId;
    String siteId;
    boolean applyStyles;
    /**
     * Counts only when acceptIfDismissed is also true: askConsent stores acceptIfDismissed &&
     * googleAds as the personalized-ads flag.
     */
    boolean googleAds;
    /**
     * Read by askConsent: true writes '1' for each of the 11 purposes, false writes '0' for each.
     */
    boolean acceptIfDismissed;
    /**
     * Starts true, so a config built without gdprEnabled(false) lets shouldGetConsent answer true
     * while no consent is stored.
     */
    boolean gdprEnabled = true;
    /**
     * When true, shouldGetConsent stays true even after consent is stored, so every askConsent
     * call writes a new choice and timestamp.
     */
    boolean forceConsent;
    boolean preventDismissWhenLoaded;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * One config per builder: build returns this same object, so setters called after build,
         * or a second build, change the config already handed out.
         */
        private final GartetroCMPConfig config = new GartetroCMPConfig();

        public Builder jsonContent(String jsonContent) {
            config.jsonContent = jsonContent;
            return this;
        }

        public Builder cssContent(String cssContent) {
            config.cssContent = cssContent;
            return this;
        }

        public Builder csVersion(String csVersion) {
            config.csVersion = csVersion;
            return this;
        }

        public Builder cookiePolicyId(String cookiePolicyId) {
            config.cookiePolicyId = cookiePolicyId;
            return this;
        }

        public Builder siteId(String siteId) {
            config.siteId = siteId;
            return this;
        }

        public Builder applyStyles(boolean applyStyles) {
            config.applyStyles = applyStyles;
            return this;
        }

        public Builder googleAds(boolean googleAds) {
            config.googleAds = googleAds;
            return this;
        }

        public Builder acceptIfDismissed(boolean acceptIfDismissed) {
            config.acceptIfDismissed = acceptIfDismissed;
            return this;
        }

        public Builder gdprEnabled(boolean gdprEnabled) {
            config.gdprEnabled = gdprEnabled;
            return this;
        }

        public Builder forceConsent(boolean forceConsent) {
            config.forceConsent = forceConsent;
            return this;
        }

        public Builder preventDismissWhenLoaded(boolean preventDismissWhenLoaded) {
            config.preventDismissWhenLoaded = preventDismissWhenLoaded;
            return this;
        }

        public GartetroCMPConfig build() {
            return config;
        }
    }
}
