/*
 * Holds an immutable event that pairs a required state with an optional profile, profile
 * signature, segmentation info and error, compared and hashed by value. The constructor checks
 * only state for null. That makes state the one field that equals and hashCode use without a null
 * guard; the other four may each be absent.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.SegmentationInfo;

final class AutoValue_UserEvent extends UserEvent {

  private final UserEvent.State state;
  private final RTILabUser profile;
  private final UserSignature lastProfileChangedSignature;
  private final SegmentationInfo segmentationInfo;
  private final UserEventException error;

  /**
   * Package-visible. A null state throws NullPointerException before any field is assigned, and
   * every other argument is stored as passed, null included.
   */
  AutoValue_UserEvent(
      UserEvent.State state,
      RTILabUser profile,
      UserSignature lastProfileChangedSignature,
      SegmentationInfo segmentationInfo,
      UserEventException error) {
    if (state == null) {
      throw new NullPointerException("Null state");
    }
    this.state = state;
    this.profile = profile;
    this.lastProfileChangedSignature = lastProfileChangedSignature;
    this.segmentationInfo = segmentationInfo;
    this.error = error;
  }

  @Override
  public UserEvent.State state() {
    return state;
  }

  @Override
  public RTILabUser profile() {
    return profile;
  }

  /**
   * Despite the deprecation, this value still takes part in toString, equals and hashCode, so two
   * events that differ only here are not equal.
   */
  @Deprecated
  @Override
  public UserSignature lastProfileChangedSignature() {
    return lastProfileChangedSignature;
  }

  @Override
  public SegmentationInfo segmentationInfo() {
    return segmentationInfo;
  }

  @Override
  public UserEventException error() {
    return error;
  }

  @Override
  public String toString() {
    return "UserEvent{"
         + "state=" + state + ", "
         + "profile=" + profile + ", "
         + "lastProfileChangedSignature=" + lastProfileChangedSignature + ", "
         + "segmentationInfo=" + segmentationInfo + ", "
         + "error=" + error
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any UserEvent implementation can match, because the other side is read through its
    // accessors. Nested values compare with their own equals, and a null on both sides counts as
    // equal.
    if (o instanceof UserEvent) {
      UserEvent that = (UserEvent) o;
      return this.state.equals(that.state())
           && (this.profile == null ? that.profile() == null : this.profile.equals(that.profile()))
           && (this.lastProfileChangedSignature == null ? that.lastProfileChangedSignature() == null : this.lastProfileChangedSignature.equals(that.lastProfileChangedSignature()))
           && (this.segmentationInfo == null ? that.segmentationInfo() == null : this.segmentationInfo.equals(that.segmentationInfo()))
           && (this.error == null ? that.error() == null : this.error.equals(that.error()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003-then-XOR scheme, in the same field order as equals, with each
    // absent field adding 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= state.hashCode();
    h$ *= 1000003;
    h$ ^= (profile == null) ? 0 : profile.hashCode();
    h$ *= 1000003;
    h$ ^= (lastProfileChangedSignature == null) ? 0 : lastProfileChangedSignature.hashCode();
    h$ *= 1000003;
    h$ ^= (segmentationInfo == null) ? 0 : segmentationInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (error == null) ? 0 : error.hashCode();
    return h$;
  }

}
