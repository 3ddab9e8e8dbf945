/*
 * Immutable value of four strings describing an analytics action, made only through the nested
 * Builder, whose build() stops unless eventType was set. A built instance therefore always has a
 * non-null eventType, while detail, contentId and playRequestType may be null. equals and hashCode
 * cover all four fields and read the other object through its accessors, so any
 * AnalyticsActionWrapper with the same values compares equal.
 */
package it.mediaset.lab.sdk.analytics;

final class AutoValue_AnalyticsActionWrapper extends AnalyticsActionWrapper {

    private final String eventType;
    private final String detail;
    private final String contentId;
    private final String playRequestType;

    /**
     * Private, so only Builder.build() can call it, and that method has already checked that
     * eventType is present.
     */
    private AutoValue_AnalyticsActionWrapper(
            String eventType,
            String detail,
            String contentId,
            String playRequestType) {
        this.eventType = eventType;
        this.detail = detail;
        this.contentId = contentId;
        this.playRequestType = playRequestType;
    }

    @Override
    public String eventType() {
        return eventType;
    }

    @Override
    public String detail() {
        return detail;
    }

    @Override
    public String contentId() {
        return contentId;
    }

    @Override
    public String playRequestType() {
        return playRequestType;
    }

    @Override
    public String toString() {
        return "AnalyticsActionWrapper{"
                + "eventType=" + eventType() + ", "
                + "detail=" + detail() + ", "
                + "contentId=" + contentId() + ", "
                + "playRequestType=" + playRequestType()
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AnalyticsActionWrapper) {
            AnalyticsActionWrapper that = (AnalyticsActionWrapper) o;
            // eventType is compared without a null guard because build() guarantees it is set; the
            // other fields use a null-aware test, so two nulls match but null against a value does
            // not.
            return (this.eventType.equals(that.eventType()))
                    && ((this.detail == null) ? (that.detail() == null) : this.detail.equals(that.detail()))
                    && ((this.contentId == null) ? (that.contentId() == null) : this.contentId.equals(that.contentId()))
                    && ((this.playRequestType == null) ? (that.playRequestType() == null) : this.playRequestType.equals(that.playRequestType()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field in order, multiply by 1000003 and then xor in that field's hash, using 0
        // for null. With eventType "a" (hash 97), the first round gives 1000003 ^ 97 = 999970.
        // Later products wrap around on int overflow.
        int h = 1;
        h *= 1000003;
        h ^= this.eventType.hashCode();
        h *= 1000003;
        h ^= (detail == null) ? 0 : this.detail.hashCode();
        h *= 1000003;
        h ^= (contentId == null) ? 0 : this.contentId.hashCode();
        h *= 1000003;
        h ^= (playRequestType == null) ? 0 : this.playRequestType.hashCode();
        return h;
    }

    static final class Builder extends AnalyticsActionWrapper.Builder {
        private String eventType;
        private String detail;
        private String contentId;
        private String playRequestType;
        Builder() {
        }
        @Override
        public AnalyticsActionWrapper.Builder eventType(String eventType) {
            // Rejecting null here makes the failure point at the caller that passed it, instead of
            // surfacing later in build().
            if (eventType == null) {
                throw new NullPointerException("Null eventType");
            }
            this.eventType = eventType;
            return this;
        }
        @Override
        public AnalyticsActionWrapper.Builder detail(String detail) {
            this.detail = detail;
            return this;
        }
        @Override
        public AnalyticsActionWrapper.Builder contentId(String contentId) {
            this.contentId = contentId;
            return this;
        }
        @Override
        public AnalyticsActionWrapper.Builder playRequestType(String playRequestType) {
            this.playRequestType = playRequestType;
            return this;
        }
        @Override
        public AnalyticsActionWrapper build() {
            // Collects the names of unset required properties. eventType is the only one checked,
            // so the message can only read "Missing required properties: eventType".
            String missing = "";
            if (this.eventType == null) {
                missing += " eventType";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_AnalyticsActionWrapper(
                    this.eventType,
                    this.detail,
                    this.contentId,
                    this.playRequestType);
        }
    }

}
