/*
 * Immutable snapshot of a user's entitlements: a list of activeTVOD entries, a map from string
 * keys to SpecificStatus, a required SyntheticStatus and a customer type string. Instances are
 * made only through the nested Builder, whose build demands syntheticStatus while the other three
 * fields may stay null. equals treats a nullable field as matching only when both sides are null
 * or equal. hashCode counts a null field as 0.
 */
package it.mediaset.lab.sdk.internal;

import java.util.List;
import java.util.Map;

final class AutoValue_SyntheticUserInfo extends SyntheticUserInfo {

  private final List<SyntheticUserInfo.Entitlement> activeTVOD;
  private final Map<String, SyntheticUserInfo.SpecificStatus> channelRightsStatus;
  private final SyntheticUserInfo.SyntheticStatus syntheticStatus;
  private final String customerType;

  /**
   * Private, so it is reached only from Builder.build, which has already ensured syntheticStatus
   * is non-null.
   */
  private AutoValue_SyntheticUserInfo(
      List<SyntheticUserInfo.Entitlement> activeTVOD,
      Map<String, SyntheticUserInfo.SpecificStatus> channelRightsStatus,
      SyntheticUserInfo.SyntheticStatus syntheticStatus,
      String customerType) {
    this.activeTVOD = activeTVOD;
    // The list and the map are stored by reference as given, not copied.
    this.channelRightsStatus = channelRightsStatus;
    this.syntheticStatus = syntheticStatus;
    this.customerType = customerType;
  }

  @Override
  public List<SyntheticUserInfo.Entitlement> activeTVOD() {
    return activeTVOD;
  }

  @Override
  public Map<String, SyntheticUserInfo.SpecificStatus> channelRightsStatus() {
    return channelRightsStatus;
  }

  @Override
  public SyntheticUserInfo.SyntheticStatus syntheticStatus() {
    return syntheticStatus;
  }

  @Override
  public String customerType() {
    return customerType;
  }

  @Override
  public String toString() {
    return "SyntheticUserInfo{"
        + "activeTVOD=" + activeTVOD + ", "
        + "channelRightsStatus=" + channelRightsStatus + ", "
        + "syntheticStatus=" + syntheticStatus + ", "
        + "customerType=" + customerType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo) {
      SyntheticUserInfo that = (SyntheticUserInfo) o;
      // syntheticStatus is compared without a null guard because build guarantees it is set. The
      // other three fields go through null-aware comparisons.
      return (this.activeTVOD == null ? that.activeTVOD() == null : this.activeTVOD.equals(that.activeTVOD()))
           && (this.channelRightsStatus == null ? that.channelRightsStatus() == null : this.channelRightsStatus.equals(that.channelRightsStatus()))
           && (this.syntheticStatus.equals(that.syntheticStatus()))
           && (this.customerType == null ? that.customerType() == null : this.customerType.equals(that.customerType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (activeTVOD == null) ? 0 : this.activeTVOD.hashCode();
    h$ *= 1000003;
    h$ ^= (channelRightsStatus == null) ? 0 : this.channelRightsStatus.hashCode();
    h$ *= 1000003;
    h$ ^= this.syntheticStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (customerType == null) ? 0 : this.customerType.hashCode();
    return h$;
  }

  /**
   * Starts with every property null, and only syntheticStatus must be set before build.
   */
  static final class Builder extends SyntheticUserInfo.Builder {
    private List<SyntheticUserInfo.Entitlement> activeTVOD;
    private Map<String, SyntheticUserInfo.SpecificStatus> channelRightsStatus;
    private SyntheticUserInfo.SyntheticStatus syntheticStatus;
    private String customerType;
    @Override
    public SyntheticUserInfo.Builder activeTVOD(List<SyntheticUserInfo.Entitlement> activeTVOD) {
      // Null is accepted here, as for customerType and channelRightsStatus, and it overwrites any
      // earlier value.
      this.activeTVOD = activeTVOD;
      return this;
    }
    @Override
    public SyntheticUserInfo.Builder channelRightsStatus(Map<String, SyntheticUserInfo.SpecificStatus> channelRightsStatus) {
      this.channelRightsStatus = channelRightsStatus;
      return this;
    }
    @Override
    public SyntheticUserInfo.Builder syntheticStatus(SyntheticUserInfo.SyntheticStatus syntheticStatus) {
      // Null is rejected here, so the error points at the offending call rather than surfacing
      // later in build.
      if (syntheticStatus == null) {
        throw new NullPointerException("Null syntheticStatus");
      }
      this.syntheticStatus = syntheticStatus;
      return this;
    }
    @Override
    public SyntheticUserInfo.Builder customerType(String customerType) {
      this.customerType = customerType;
      return this;
    }
    @Override
    public SyntheticUserInfo build() {
      // Only syntheticStatus is required. For example, a builder given just customerType fails
      // with "Missing required properties: syntheticStatus", while one given only syntheticStatus
      // builds with three null fields.
      String missing = "";
      if (this.syntheticStatus == null) {
        missing += " syntheticStatus";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SyntheticUserInfo(
          this.activeTVOD,
          this.channelRightsStatus,
          this.syntheticStatus,
          this.customerType);
    }
  }

}
