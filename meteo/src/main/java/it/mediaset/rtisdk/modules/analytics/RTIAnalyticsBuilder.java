/*
 * Collects the properties of one screen view through chained setters, each storing a single value
 * and returning the builder, then create() turns them into the property map that
 * RTIAnalytics.createScreenProperties builds and wraps it in a Screen, whose screen() sends the
 * view.
 */
package it.mediaset.rtisdk.modules.analytics;

import it.mediaset.archetype.rtianalytics.RTIAnalytics;

import java.util.Map;

/**
 * Builds the properties of a screen view step by step; create().screen() sends it to
 * RTIAnalytics.
 */
public class RTIAnalyticsBuilder {

    private String mSezione;
    private String mTitolo;
    private String mTipologia;
    private String mUrl;
    private RTIAnalytics.Refresh mRefresh;
    private String mContentId;
    private String mCodiceF;

    public RTIAnalyticsBuilder setSezione(String sezione) {
        mSezione = sezione;
        return this;
    }

    public RTIAnalyticsBuilder setTitolo(String titolo) {
        mTitolo = titolo;
        return this;
    }

    public RTIAnalyticsBuilder setTipologia(String tipologia) {
        mTipologia = tipologia;
        return this;
    }

    public RTIAnalyticsBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public RTIAnalyticsBuilder setRefresh(RTIAnalytics.Refresh refresh) {
        mRefresh = refresh;
        return this;
    }

    public RTIAnalyticsBuilder setContentId(String contentId) {
        mContentId = contentId;
        return this;
    }

    public RTIAnalyticsBuilder setCodiceF(String codiceF) {
        mCodiceF = codiceF;
        return this;
    }

    /**
     * Only section, title, type, refresh, content id and url reach createScreenProperties; its
     * other arguments get null or 0, and codiceF is put into the returned map afterwards, even
     * when its setter never ran.
     */
    public Screen create() {
        Map<String, String> properties = RTIAnalytics.createScreenProperties(mSezione, null, mTitolo, mTipologia,
                mRefresh, mContentId, mUrl, null, null, 0, null, null, 0);
        properties.put("codiceF", mCodiceF);
        return new Screen(properties);
    }

    /**
     * A screen view ready to send.
     */
    public static class Screen {

        private final Map<String, String> mProperties;

        Screen(Map<String, String> properties) {
            mProperties = properties;
        }

        /**
         * The same map is sent on every call, so calling it twice records two views.
         */
        public void screen() {
            RTIAnalytics.screen(null, mProperties);
        }
    }
}
