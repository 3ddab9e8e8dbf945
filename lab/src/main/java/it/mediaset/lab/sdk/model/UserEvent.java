/*
 * Immutable event that reports whether the user is anonymous or logged in. Depending on the
 * factory used, it may also carry a profile, a signature, segmentation info or an error.
 */
package it.mediaset.lab.sdk.model;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import it.mediaset.lab.sdk.SegmentationInfo;

@AutoValue
public abstract class UserEvent {

    /**
     * Each factory leaves the parts it does not take as null. The error-bearing forms never set a
     * signature or segmentation info, and the four-argument form never sets an error.
     */
    public static UserEvent create(State state) {
        return new AutoValue_UserEvent(state, null, null, null, null);
    }

    public static UserEvent create(State state, UserEventException error) {
        return new AutoValue_UserEvent(state, null, null, null, error);
    }

    public static UserEvent create(State state, RTILabUser profile, UserEventException error) {
        return new AutoValue_UserEvent(state, profile, null, null, error);
    }

    public static UserEvent create(State state, RTILabUser profile, UserSignature uniqueId, SegmentationInfo segmentationInfo) {
        return new AutoValue_UserEvent(state, profile, uniqueId, segmentationInfo, null);
    }

    @Nullable
    public abstract RTILabUser profile();

    @Nullable
    @Deprecated
    public abstract UserSignature lastProfileChangedSignature();

    @Nullable
    public abstract SegmentationInfo segmentationInfo();

    @Nullable
    public abstract UserEventException error();

    public abstract State state();

    public enum State {
        ANONYMOUS,
        LOGGED_IN;
    }
}
