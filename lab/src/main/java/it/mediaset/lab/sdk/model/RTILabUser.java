/*
 * Immutable AutoValue record of a user's profile: a required uid, optional personal, location,
 * image and provider fields, five account-status flags and two free-form maps. Instances come from
 * the nested builder returned by builder(), which presets the flags. displayName chooses which of
 * the optional name fields to show.
 */
package it.mediaset.lab.sdk.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.internal.annotation.AutoGson;

import java.util.Map;

@AutoValue
@AutoGson
public abstract class RTILabUser {

    public abstract String uid();

    @Nullable public abstract String username();

    @Nullable public abstract String firstName();

    @Nullable public abstract String lastName();

    @Nullable public abstract String email();

    @Nullable public abstract String gender();

    @Nullable public abstract String birthDate();

    /**
     * Boxed so that an unknown age can stay null instead of reading as 0.
     */
    @Nullable public abstract Integer age();

    @Nullable public abstract String provincia();

    @Nullable public abstract String city();

    @Nullable public abstract String hometown();

    @Nullable public abstract String profileURL();

    @Nullable public abstract String photoURL();

    @Nullable public abstract String thumbnailURL();

    public abstract  boolean isVerified();

    public abstract boolean isActive();

    public abstract boolean isLockedOut();

    public abstract boolean isRegistered();

    public abstract boolean isProfilingConsentGranted();

    @Nullable public abstract String loginProvider();

    @Nullable public abstract String airshipUID();

    @Nullable public abstract String mdsppid();

    @Nullable public abstract Map<String, Object> preferences();

    @Nullable public abstract Map<String, Object> accountData();


    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing or empty first name falls back to
     * username. For example, firstName "" and username "user42" give "user42"; when both are
     * missing the result is null.
     */
    @Nullable public String displayName() {
        return TextUtils.isEmpty(firstName()) ? username() : firstName();
    }

    /**
     * Generated by AutoValue: setters can be called in any order, and build() checks that every
     * non-nullable property has a value.
     */
    @AutoValue.Builder
    public static abstract class Builder {
        public abstract Builder uid(String uid);

        public abstract Builder username(String username);

        public abstract Builder firstName(String firstName);

        public abstract Builder lastName(String lastName);

        public abstract Builder email(String email);

        public abstract Builder gender(String gender);

        public abstract Builder birthDate(String birthDate);

        public abstract Builder age(Integer age);

        public abstract Builder provincia(String provincia);

        public abstract Builder city(String city);

        public abstract Builder hometown(String hometown);

        public abstract Builder profileURL(String profileURL);

        public abstract Builder photoURL(String photoURL);

        public abstract Builder thumbnailURL(String thumbnailURL);

        public abstract Builder isVerified(boolean isVerified);

        public abstract Builder isActive(boolean isActive);

        public abstract Builder isLockedOut(boolean isLockedOut);

        public abstract Builder isRegistered(boolean isRegistered);

        public abstract Builder isProfilingConsentGranted(boolean isConsentProfilingGranted);

        public abstract Builder loginProvider(String loginProvider);

        public abstract Builder airshipUID(String airshipUID);

        public abstract Builder mdsppid(String mdsppid);

        public abstract Builder preferences(Map<String, Object> preferences);

        public abstract Builder accountData(Map<String, Object> accountData);

        public abstract RTILabUser build();
    }

    /**
     * Presets all five primitive flags to false because AutoValue treats an unset primitive as
     * missing; after this, only uid must be supplied before build().
     */
    public static Builder builder() {
        return new AutoValue_RTILabUser.Builder()
                .isActive(false)
                .isVerified(false)
                .isLockedOut(false)
                .isRegistered(false)
                .isProfilingConsentGranted(false);
    }

}
