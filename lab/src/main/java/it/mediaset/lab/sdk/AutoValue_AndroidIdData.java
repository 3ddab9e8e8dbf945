/*
 * Immutable implementation behind AndroidIdData.create(): it stores the six values unchecked, and
 * its equals, hashCode and toString cover all six, so two instances with equal values match in
 * hash sets and maps.
 */
package it.mediaset.lab.sdk;

final class AutoValue_AndroidIdData extends AndroidIdData {

  private final String androidId;

  private final String applicationName;

  private final Long timestamp;

  private final String sourcePackageId;

  private final String sourceVersionName;

  private final String sourceVersionCode;

  /**
   * There are no null checks: any argument, timestamp included, may be null and is stored as
   * given.
   */
  AutoValue_AndroidIdData(
      String androidId,
      String applicationName,
      Long timestamp,
      String sourcePackageId,
      String sourceVersionName,
      String sourceVersionCode) {
    this.androidId = androidId;
    this.applicationName = applicationName;
    this.timestamp = timestamp;
    this.sourcePackageId = sourcePackageId;
    this.sourceVersionName = sourceVersionName;
    this.sourceVersionCode = sourceVersionCode;
  }

  @Override
  public String androidId() {
    return androidId;
  }

  @Override
  public String applicationName() {
    return applicationName;
  }

  @Override
  public Long timestamp() {
    return timestamp;
  }

  @Override
  public String sourcePackageId() {
    return sourcePackageId;
  }

  @Override
  public String sourceVersionName() {
    return sourceVersionName;
  }

  @Override
  public String sourceVersionCode() {
    return sourceVersionCode;
  }

  @Override
  public String toString() {
    // Null fields print as null, for example "androidId=null, " inside the braces.
    return "AndroidIdData{"
        + "androidId=" + androidId + ", "
        + "applicationName=" + applicationName + ", "
        + "timestamp=" + timestamp + ", "
        + "sourcePackageId=" + sourcePackageId + ", "
        + "sourceVersionName=" + sourceVersionName + ", "
        + "sourceVersionCode=" + sourceVersionCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AndroidIdData is compared through its accessors, not only this class; each pair of
    // values is equal when both are null or when equals() holds.
    if (o instanceof AndroidIdData) {
      AndroidIdData that = (AndroidIdData) o;
      return (this.androidId == null ? that.androidId() == null : this.androidId.equals(that.androidId()))
           && (this.applicationName == null ? that.applicationName() == null : this.applicationName.equals(that.applicationName()))
           && (this.timestamp == null ? that.timestamp() == null : this.timestamp.equals(that.timestamp()))
           && (this.sourcePackageId == null ? that.sourcePackageId() == null : this.sourcePackageId.equals(that.sourcePackageId()))
           && (this.sourceVersionName == null ? that.sourceVersionName() == null : this.sourceVersionName.equals(that.sourceVersionName()))
           && (this.sourceVersionCode == null ? that.sourceVersionCode() == null : this.sourceVersionCode.equals(that.sourceVersionCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's hash, using 0 for null; with androidId null, the first step gives 1000003. int
    // overflow wraps silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (androidId == null) ? 0 : androidId.hashCode();
    h$ *= 1000003;
    h$ ^= (applicationName == null) ? 0 : applicationName.hashCode();
    h$ *= 1000003;
    h$ ^= (timestamp == null) ? 0 : timestamp.hashCode();
    h$ *= 1000003;
    h$ ^= (sourcePackageId == null) ? 0 : sourcePackageId.hashCode();
    h$ *= 1000003;
    h$ ^= (sourceVersionName == null) ? 0 : sourceVersionName.hashCode();
    h$ *= 1000003;
    h$ ^= (sourceVersionCode == null) ? 0 : sourceVersionCode.hashCode();
    return h$;
  }
}
