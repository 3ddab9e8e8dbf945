/*
 * Holds an immutable set of storage expiry details: a count with its unit string, an expiration
 * date as a long, a release identifier and a control code, compared and hashed by value. The
 * package-visible constructor rejects null for each of the three strings, so the accessors, equals
 * and hashCode can use them without null checks.
 */
package it.mediaset.lab.sdk.model;

final class AutoValue_StorageInfo extends StorageInfo {

  private final int expirationAfterFirstUse;
  private final String expirationAfterFirstUseUnits;
  private final long expirationDate;
  private final String releaseID;
  private final String controlCode;

  /**
   * The int and long arguments are stored as given, with no range check, so zero or negative
   * values pass unchanged. A null string throws NullPointerException naming that field.
   */
  AutoValue_StorageInfo(
      int expirationAfterFirstUse,
      String expirationAfterFirstUseUnits,
      long expirationDate,
      String releaseID,
      String controlCode) {
    this.expirationAfterFirstUse = expirationAfterFirstUse;
    if (expirationAfterFirstUseUnits == null) {
      throw new NullPointerException("Null expirationAfterFirstUseUnits");
    }
    this.expirationAfterFirstUseUnits = expirationAfterFirstUseUnits;
    this.expirationDate = expirationDate;
    if (releaseID == null) {
      throw new NullPointerException("Null releaseID");
    }
    this.releaseID = releaseID;
    if (controlCode == null) {
      throw new NullPointerException("Null controlCode");
    }
    this.controlCode = controlCode;
  }

  @Override
  public int expirationAfterFirstUse() {
    return expirationAfterFirstUse;
  }

  @Override
  public String expirationAfterFirstUseUnits() {
    return expirationAfterFirstUseUnits;
  }

  @Override
  public long expirationDate() {
    return expirationDate;
  }

  @Override
  public String releaseID() {
    return releaseID;
  }

  @Override
  public String controlCode() {
    return controlCode;
  }

  @Override
  public String toString() {
    return "StorageInfo{"
         + "expirationAfterFirstUse=" + expirationAfterFirstUse + ", "
         + "expirationAfterFirstUseUnits=" + expirationAfterFirstUseUnits + ", "
         + "expirationDate=" + expirationDate + ", "
         + "releaseID=" + releaseID + ", "
         + "controlCode=" + controlCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StorageInfo) {
      StorageInfo that = (StorageInfo) o;
      // Primitives compare with ==. The strings call equals directly, since the constructor
      // guarantees they are non-null.
      return this.expirationAfterFirstUse == that.expirationAfterFirstUse()
           && this.expirationAfterFirstUseUnits.equals(that.expirationAfterFirstUseUnits())
           && this.expirationDate == that.expirationDate()
           && this.releaseID.equals(that.releaseID())
           && this.controlCode.equals(that.controlCode());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= expirationAfterFirstUse;
    h$ *= 1000003;
    h$ ^= expirationAfterFirstUseUnits.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit date into 32 bits by XORing its high and low halves, as Long.hashCode does.
    // For example, 0x100000002 becomes 1 ^ 2 = 3.
    h$ ^= (int) ((expirationDate >>> 32) ^ expirationDate);
    h$ *= 1000003;
    h$ ^= releaseID.hashCode();
    h$ *= 1000003;
    h$ ^= controlCode.hashCode();
    return h$;
  }

}
