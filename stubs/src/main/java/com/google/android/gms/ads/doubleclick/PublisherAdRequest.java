// Stand-in for Google Mobile Ads' old PublisherAdRequest (ads can't be had here): keeps the targeting it is given.
package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublisherAdRequest {
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public final Map<String, String> customTargeting;
    public final List<String> categoryExclusions;
    public final String contentUrl;
    public final int gender;
    public final Date birthday;

    private PublisherAdRequest(Builder b) {
        customTargeting = b.customTargeting;
        categoryExclusions = b.categoryExclusions;
        contentUrl = b.contentUrl;
        gender = b.gender;
        birthday = b.birthday;
    }

    public static class Builder {
        private final Map<String, String> customTargeting = new LinkedHashMap<>();
        private final List<String> categoryExclusions = new ArrayList<>();
        private String contentUrl;
        private int gender = GENDER_UNKNOWN;
        private Date birthday;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /**
         * The device id is dropped in this stub; the real builder adds it to the request's test
         * devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder addCategoryExclusion(String category) {
            categoryExclusions.add(category);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
