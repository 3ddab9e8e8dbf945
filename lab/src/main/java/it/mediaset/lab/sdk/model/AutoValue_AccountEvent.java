/*
 * Immutable AccountEvent implementation together with its Builder. The Builder keeps unset values
 * as nulls, and build() checks that state and both flags are present before calling the private
 * constructor. toBuilder copies a built event back into a Builder, so the round trip always passes
 * that check. equals and hashCode use all six fields.
 */
package it.mediaset.lab.sdk.model;

import it.mediaset.lab.sdk.internal.auth.TokenState;

final class AutoValue_AccountEvent extends AccountEvent {

  private final AccountEvent.State state;

  private final RTILabUser profile;

  private final UserSignature lastProfileChangedSignature;

  private final TokenState tokenState;

  private final boolean forceSegmentationRefresh;

  private final boolean forceDispatchUserEvent;

  /**
   * Reachable only from Builder.build, which has already ensured that state is non-null.
   */
  private AutoValue_AccountEvent(
      AccountEvent.State state,
      RTILabUser profile,
      UserSignature lastProfileChangedSignature,
      TokenState tokenState,
      boolean forceSegmentationRefresh,
      boolean forceDispatchUserEvent) {
    this.state = state;
    this.profile = profile;
    this.lastProfileChangedSignature = lastProfileChangedSignature;
    this.tokenState = tokenState;
    this.forceSegmentationRefresh = forceSegmentationRefresh;
    this.forceDispatchUserEvent = forceDispatchUserEvent;
  }

  @Override
  public AccountEvent.State state() {
    return state;
  }

  @Override
  public RTILabUser profile() {
    return profile;
  }

  @Override
  public UserSignature lastProfileChangedSignature() {
    return lastProfileChangedSignature;
  }

  @Override
  public TokenState tokenState() {
    return tokenState;
  }

  @Override
  public boolean forceSegmentationRefresh() {
    return forceSegmentationRefresh;
  }

  @Override
  public boolean forceDispatchUserEvent() {
    return forceDispatchUserEvent;
  }

  @Override
  public String toString() {
    return "AccountEvent{"
        + "state=" + state + ", "
        + "profile=" + profile + ", "
        + "lastProfileChangedSignature=" + lastProfileChangedSignature + ", "
        + "tokenState=" + tokenState + ", "
        + "forceSegmentationRefresh=" + forceSegmentationRefresh + ", "
        + "forceDispatchUserEvent=" + forceDispatchUserEvent
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AccountEvent) {
      AccountEvent that = (AccountEvent) o;
      // state is dereferenced directly because build() guarantees it is set; the three object
      // fields that may be null go through null-safe branches.
      return this.state.equals(that.state())
           && ((this.profile == null) ? (that.profile() == null) : this.profile.equals(that.profile()))
           && ((this.lastProfileChangedSignature == null) ? (that.lastProfileChangedSignature() == null) : this.lastProfileChangedSignature.equals(that.lastProfileChangedSignature()))
           && ((this.tokenState == null) ? (that.tokenState() == null) : this.tokenState.equals(that.tokenState()))
           && this.forceSegmentationRefresh == that.forceSegmentationRefresh()
           && this.forceDispatchUserEvent == that.forceDispatchUserEvent();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.state.hashCode();
    h$ *= 1000003;
    h$ ^= (profile == null) ? 0 : this.profile.hashCode();
    h$ *= 1000003;
    h$ ^= (lastProfileChangedSignature == null) ? 0 : this.lastProfileChangedSignature.hashCode();
    h$ *= 1000003;
    h$ ^= (tokenState == null) ? 0 : this.tokenState.hashCode();
    h$ *= 1000003;
    // Booleans hash to 1231 for true and 1237 for false, the same values as Boolean.hashCode.
    h$ ^= this.forceSegmentationRefresh ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.forceDispatchUserEvent ? 1231 : 1237;
    return h$;
  }

  @Override
  public AccountEvent.Builder toBuilder() {
    return new AutoValue_AccountEvent.Builder(this);
  }

  /**
   * The flags are boxed so that null can mean "never set"; a primitive false could not be told
   * apart from an unset flag.
   */
  static final class Builder extends AccountEvent.Builder {
    private AccountEvent.State state;
    private RTILabUser profile;
    private UserSignature lastProfileChangedSignature;
    private TokenState tokenState;
    private Boolean forceSegmentationRefresh;
    private Boolean forceDispatchUserEvent;
    /**
     * Leaves everything null; AccountEvent.builder() then sets both flags to false.
     */
    Builder() {
    }
    /**
     * Copying from a built event fills every required field, so calling build() without changes
     * returns an event equal to the source.
     */
    private Builder(AccountEvent source) {
      this.state = source.state();
      this.profile = source.profile();
      this.lastProfileChangedSignature = source.lastProfileChangedSignature();
      this.tokenState = source.tokenState();
      this.forceSegmentationRefresh = source.forceSegmentationRefresh();
      this.forceDispatchUserEvent = source.forceDispatchUserEvent();
    }
    @Override
    public AccountEvent.Builder state(AccountEvent.State state) {
      // Unlike the other object setters, this one rejects null at once rather than waiting for
      // build().
      if (state == null) {
        throw new NullPointerException("Null state");
      }
      this.state = state;
      return this;
    }
    @Override
    public AccountEvent.Builder profile(RTILabUser profile) {
      this.profile = profile;
      return this;
    }
    @Override
    public AccountEvent.Builder lastProfileChangedSignature(UserSignature lastProfileChangedSignature) {
      this.lastProfileChangedSignature = lastProfileChangedSignature;
      return this;
    }
    @Override
    public AccountEvent.Builder tokenState(TokenState tokenState) {
      this.tokenState = tokenState;
      return this;
    }
    @Override
    public AccountEvent.Builder forceSegmentationRefresh(boolean forceSegmentationRefresh) {
      this.forceSegmentationRefresh = forceSegmentationRefresh;
      return this;
    }
    @Override
    public AccountEvent.Builder forceDispatchUserEvent(boolean forceDispatchUserEvent) {
      this.forceDispatchUserEvent = forceDispatchUserEvent;
      return this;
    }
    @Override
    public AccountEvent build() {
      // Collects every missing property before throwing, e.g. a bare new Builder() fails with
      // "Missing required properties: state forceSegmentationRefresh forceDispatchUserEvent".
      String missing = "";
      if (state == null) {
        missing += " state";
      }
      if (forceSegmentationRefresh == null) {
        missing += " forceSegmentationRefresh";
      }
      if (forceDispatchUserEvent == null) {
        missing += " forceDispatchUserEvent";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean flags are unboxed here, which cannot throw because the checks above rejected
      // null.
      return new AutoValue_AccountEvent(
          state,
          profile,
          lastProfileChangedSignature,
          tokenState,
          forceSegmentationRefresh,
          forceDispatchUserEvent);
    }
  }

}
