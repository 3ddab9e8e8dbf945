/*
 * Immutable description of a page or screen view, sent as a VIEW hit. Callers fill a Builder with
 * optional strings through chained setters and then call build, whose private constructor copies
 * each builder field into a final field. analyticsData exports seventeen of the thirty values
 * under snake_case keys; the rest can only be read through the accessors, and the title goes out
 * as analyticsTitle. Values that were never set stay null all the way through.
 */
package it.mediaset.lab.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackViewModel implements AnalyticsHit {
    private final String advSiteSection;
    private final String brand;
    /**
     * Filled from the builder's carousel value, since the builder has no slider setter. It is
     * exported under the key "slider".
     */
    private final String slider;
    private final String contentCategory;
    private final String contentSubcategory;
    private final String contentGroup;
    private final String contentGenres;
    private final String contentTypology;
    private final String contentId;
    private final String contentType;
    private final String contentPublicationDate;
    private final String id;
    private final String subType;
    private final String factory;
    private final String publishDate;
    private final String pageSection;
    private final String pageTitle;
    private final String pageType;
    private final String pageSubsection;
    private final String pageSubsubsection;
    private final String pageUrl;
    private final String pageId;
    private final String section;
    private final String subsection;
    private final String type;
    private final String title;
    private final String url;
    private final String pageNum;
    private final String testExperiment;
    private final String testVariant;

    /**
     * This value also serves as the hit title through analyticsTitle. It is null if the builder
     * never set it.
     */
    public String title() {
        return title;
    }

    public String id() {
        return id;
    }

    public String type() {
        return type;
    }

    public String subType() {
        return subType;
    }

    public String pageId() {
        return pageId;
    }

    public String contentCategory() {
        return contentCategory;
    }

    public String contentSubcategory() {
        return contentSubcategory;
    }

    public String contentGroup() {
        return contentGroup;
    }

    public String contentPublicationDate() {
        return contentPublicationDate;
    }

    public String url() {
        return url;
    }

    /**
     * Returns whatever was passed to Builder.carousel.
     */
    public String slider() {
        return slider;
    }

    public String section() {
        return section;
    }

    public String subsection() {
        return subsection;
    }

    public String pageNum() {
        return pageNum;
    }

    public String factory() {
        return factory;
    }

    public String pageTitle() {
        return pageTitle;
    }

    public String pageType() {
        return pageType;
    }

    public String pageSection() {
        return pageSection;
    }

    public String pageSubsection() {
        return pageSubsection;
    }

    public String pageSubsubsection() {
        return pageSubsubsection;
    }

    public String pageUrl() {
        return pageUrl;
    }

    public String brand() {
        return brand;
    }

    public String contentId() {
        return contentId;
    }

    public String contentType() {
        return contentType;
    }

    public String advSiteSection() {
        return advSiteSection;
    }

    public String testExperiment() {
        return testExperiment;
    }

    public String testVariant() {
        return testVariant;
    }

    public String publishDate() {
        return publishDate;
    }

    public String contentTypology() {
        return contentTypology;
    }

    public String contentGenres() {
        return contentGenres;
    }

    /**
     * Exports seventeen values. id, type, subType, title, url, section, subsection, pageNum,
     * factory, contentCategory, contentSubcategory, contentGroup and contentPublicationDate are
     * left out of the map.
     */
    @Override
    public Map<String, ?> analyticsData() {
        // A fresh HashMap is built on each call, so a caller may change the result without
        // touching this instance. All seventeen keys are always present, and an unset value
        // becomes a null entry rather than a missing key. For example, a builder given only
        // pageId("home") yields page_id="home" and sixteen null-valued keys.
        final Map<String, Object> data = new HashMap<>();
        data.put("page_id", pageId());
        data.put("page_title", pageTitle());
        data.put("page_type", pageType());
        data.put("page_section", pageSection());
        data.put("page_subsection", pageSubsection());
        data.put("page_subsubsection", pageSubsubsection());
        data.put("page_url", pageUrl());
        data.put("brand", brand());
        // The key is slider, while the value comes from Builder.carousel.
        data.put("slider", slider());
        data.put("content_id", contentId());
        data.put("content_type", contentType());
        data.put("adv_site_section", advSiteSection());
        data.put("test_experiment", testExperiment());
        data.put("test_variant", testVariant());
        data.put("publish_date", publishDate());
        data.put("content_genres", contentGenres());
        data.put("content_typology", contentTypology());
        return data;
    }

    @Override
    public String analyticsTitle() {
        // Returns the plain title with no fallback, so it is null when the builder set no title.
        return title();
    }

    @Override
    public AnalyticsHitType analyticsHitType() {
        return AnalyticsHitType.VIEW;
    }

    /**
     * Copies each builder field once and keeps no reference to the builder. Reusing the same
     * builder to build another view therefore leaves this instance unchanged.
     */
    private AnalyticsTrackViewModel(Builder builder) {
        title = builder.title;
        pageId = builder.pageId;
        pageSection = builder.pageSection;
        contentId = builder.contentId;
        contentType = builder.contentType;
        brand = builder.brand;
        // This is the only field whose name differs from its builder source: carousel becomes
        // slider.
        slider = builder.carousel;
        pageType = builder.pageType;
        pageTitle = builder.pageTitle;
        pageUrl = builder.pageUrl;
        pageSubsection = builder.pageSubsection;
        pageSubsubsection = builder.pageSubsubsection;
        advSiteSection = builder.advSiteSection;
        testExperiment = builder.testExperiment;
        testVariant = builder.testVariant;
        publishDate = builder.publishDate;
        contentGenres = builder.contentGenres;
        contentTypology = builder.contentTypology;
        id = builder.id;
        type = builder.type;
        subType = builder.subType;
        contentCategory = builder.contentCategory;
        contentSubcategory = builder.contentSubcategory;
        contentGroup = builder.contentGroup;
        contentPublicationDate = builder.contentPublicationDate;
        url = builder.url;
        section = builder.section;
        subsection = builder.subsection;
        pageNum = builder.pageNum;
        factory = builder.factory;
    }

    /**
     * A mutable builder with no required fields and no synchronization. Each setter stores its
     * argument as given, including null, and returns the same builder for chaining. Setting a
     * field twice keeps the last value.
     */
    public static final class Builder {
        private String title;
        private String pageId;
        private String pageSection;
        private String contentId;
        private String contentType;
        private String brand;
        private String carousel;
        private String pageType;
        private String pageTitle;
        private String pageUrl;
        private String pageSubsection;
        private String pageSubsubsection;
        private String advSiteSection;
        private String testExperiment;
        private String testVariant;
        private String publishDate;
        private String contentGenres;
        private String contentTypology;
        private String id;
        private String type;
        private String subType;
        private String contentCategory;
        private String contentSubcategory;
        private String contentGroup;
        private String contentPublicationDate;
        private String url;
        private String section;
        private String subsection;
        private String pageNum;
        private String factory;

        /**
         * Starts with all thirty fields null.
         */
        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder pageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public Builder pageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder pageSection(String pageSection) {
            this.pageSection = pageSection;
            return this;
        }

        public Builder pageSubsection(String pageSubsection) {
            this.pageSubsection = pageSubsection;
            return this;
        }

        public Builder pageSubsubsection(String pageSubsubsection) {
            this.pageSubsubsection = pageSubsubsection;
            return this;
        }

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Supplies the value stored as slider and exported under the slider key. No setter has
         * that name.
         */
        public Builder carousel(String carousel) {
            this.carousel = carousel;
            return this;
        }

        public Builder contentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder advSiteSection(String advSiteSection) {
            this.advSiteSection = advSiteSection;
            return this;
        }

        public Builder testExperiment(String testExperiment) {
            this.testExperiment = testExperiment;
            return this;
        }

        public Builder testVariant(String testVariant) {
            this.testVariant = testVariant;
            return this;
        }

        public Builder publishDate(String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        public Builder contentTypology(String contentTypology) {
            this.contentTypology = contentTypology;
            return this;
        }

        public Builder contentGenres(String contentGenres) {
            this.contentGenres = contentGenres;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder subType(String subType) {
            this.subType = subType;
            return this;
        }

        public Builder contentCategory(String contentCategory) {
            this.contentCategory = contentCategory;
            return this;
        }

        public Builder contentSubcategory(String contentSubcategory) {
            this.contentSubcategory = contentSubcategory;
            return this;
        }

        public Builder contentGroup(String contentGroup) {
            this.contentGroup = contentGroup;
            return this;
        }

        public Builder contentPublicationDate(String contentPublicationDate) {
            this.contentPublicationDate = contentPublicationDate;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder section(String section) {
            this.section = section;
            return this;
        }

        public Builder subsection(String subsection) {
            this.subsection = subsection;
            return this;
        }

        public Builder pageNum(String pageNum) {
            this.pageNum = pageNum;
            return this;
        }

        public Builder factory(String factory) {
            this.factory = factory;
            return this;
        }

        /**
         * May be called repeatedly. Each call returns a new instance holding the builder's current
         * values, so builds taken before and after one setter call differ only in that field.
         */
        public AnalyticsTrackViewModel build() {
            return new AnalyticsTrackViewModel(this);
        }
    }
}
