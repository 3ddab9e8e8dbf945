/*
 * Immutable holder of three nullable Boolean flags for auto-renewal, billing status and
 * compatibility, used as the details of a SyntheticUserInfo.Recurring value. Any flag may be null,
 * so each is stored as a boxed Boolean and compared and hashed null-aware. A null flag equals only
 * null and hashes to 0.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_Details extends SyntheticUserInfo.Details {

  private final Boolean autoRenew;
  private final Boolean billingStatus;
  private final Boolean compatibility;

  AutoValue_SyntheticUserInfo_Details(
      Boolean autoRenew,
      Boolean billingStatus,
      Boolean compatibility) {
    // Nothing is checked here, so any of the three flags may be null.
    this.autoRenew = autoRenew;
    this.billingStatus = billingStatus;
    this.compatibility = compatibility;
  }

  @Override
  public Boolean autoRenew() {
    return autoRenew;
  }

  @Override
  public Boolean billingStatus() {
    return billingStatus;
  }

  @Override
  public Boolean compatibility() {
    return compatibility;
  }

  @Override
  public String toString() {
    return "Details{"
        + "autoRenew=" + autoRenew + ", "
        + "billingStatus=" + billingStatus + ", "
        + "compatibility=" + compatibility
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.Details) {
      SyntheticUserInfo.Details that = (SyntheticUserInfo.Details) o;
      return (this.autoRenew == null ? that.autoRenew() == null : this.autoRenew.equals(that.autoRenew()))
           && (this.billingStatus == null ? that.billingStatus() == null : this.billingStatus.equals(that.billingStatus()))
           && (this.compatibility == null ? that.compatibility() == null : this.compatibility.equals(that.compatibility()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Through Boolean.hashCode, true contributes 1231 and false 1237, against 0 for null. So null,
    // false and true each fold in differently.
    h$ ^= (autoRenew == null) ? 0 : this.autoRenew.hashCode();
    h$ *= 1000003;
    h$ ^= (billingStatus == null) ? 0 : this.billingStatus.hashCode();
    h$ *= 1000003;
    h$ ^= (compatibility == null) ? 0 : this.compatibility.hashCode();
    return h$;
  }

}
