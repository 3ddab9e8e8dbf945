/*
 * Immutable snapshot of a user's subscription state: a customer type, a status code with
 * description, the active TVOD entitlements, and per-channel rights statuses keyed by string. Only
 * the outer type is built, through builder(); the nested abstract types define the accessor shape
 * of the inner records and carry no factory or builder here.
 */
package it.mediaset.lab.sdk.internal;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.List;
import java.util.Map;

@AutoValue
@AutoGson
public abstract class SyntheticUserInfo {

    public abstract String customerType();

    public abstract SyntheticStatus syntheticStatus();

    public abstract List<Entitlement> activeTVOD();

    /**
     * Each key maps to that entry's status, activity, contract id, trial flag and recurring
     * billing details.
     */
    public abstract Map<String, SpecificStatus> channelRightsStatus();

    /**
     * No property is marked nullable, so all four must be set before build() or it throws.
     */
    public static Builder builder() {
        return new AutoValue_SyntheticUserInfo.Builder();
    }

    @AutoGson
    public abstract static class Entitlement {
        public abstract String tvodGuid();
        public abstract String firstUseDate();
        /**
         * Boxed Long, so unlike a primitive it can represent an absent expiration.
         */
        public abstract Long expirationDate();
    }

    @AutoGson
    public abstract static class SyntheticStatus {
        public abstract String code();
        public abstract String description();
    }

    @AutoGson
    public abstract static class SpecificStatus {
        public abstract String status();
        /**
         * Boolean flags here and below are boxed, so each can be null as well as true or false.
         */
        public abstract Boolean active();
        public abstract String contractId();
        public abstract Boolean trial();
        public abstract Recurring recurring();
    }

    @AutoGson
    public abstract static class Recurring {
        public abstract Boolean value();
        /**
         * Nests a third level: recurring carries a flag plus renewal, compatibility and billing
         * flags.
         */
        public abstract Details details();
    }

    @AutoGson
    public abstract static class Details {
        public abstract Boolean autoRenew();
        public abstract Boolean compatibility();
        public abstract Boolean billingStatus();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder customerType(String customerType);
        public abstract Builder syntheticStatus(SyntheticStatus syntheticStatus);
        public abstract Builder activeTVOD(List<Entitlement> activeTVOD);
        public abstract Builder channelRightsStatus(Map<String, SpecificStatus> channelRightsStatus);


        public abstract SyntheticUserInfo build();
    }
}
