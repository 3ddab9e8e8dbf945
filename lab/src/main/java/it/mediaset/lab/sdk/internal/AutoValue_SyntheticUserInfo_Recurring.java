/*
 * Immutable pair of a nullable Boolean value and nullable Details, nested under SyntheticUserInfo
 * and held by SpecificStatus. Equality and hashing descend into Details, so two Recurring objects
 * match only when their Details match field by field.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_Recurring extends SyntheticUserInfo.Recurring {

  private final Boolean value;
  private final SyntheticUserInfo.Details details;

  AutoValue_SyntheticUserInfo_Recurring(
      Boolean value,
      SyntheticUserInfo.Details details) {
    // Both arguments may be null, and a null details compares equal only to another null details.
    this.value = value;
    this.details = details;
  }

  @Override
  public Boolean value() {
    return value;
  }

  @Override
  public SyntheticUserInfo.Details details() {
    return details;
  }

  @Override
  public String toString() {
    return "Recurring{"
        + "value=" + value + ", "
        + "details=" + details
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.Recurring) {
      SyntheticUserInfo.Recurring that = (SyntheticUserInfo.Recurring) o;
      return (this.value == null ? that.value() == null : this.value.equals(that.value()))
           && (this.details == null ? that.details() == null : this.details.equals(that.details()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (value == null) ? 0 : this.value.hashCode();
    h$ *= 1000003;
    h$ ^= (details == null) ? 0 : this.details.hashCode();
    return h$;
  }

}
