/*
 * Immutable per-key status record, the value type of SyntheticUserInfo's channelRightsStatus map.
 * It holds active and trial flags, contract id and status strings, and a Recurring entry, and
 * every field may be null. equals compares all five fields null-aware and recurses through
 * Recurring into Details. As a result, map equality between two SyntheticUserInfo objects depends
 * on this whole nested chain.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_SyntheticUserInfo_SpecificStatus extends SyntheticUserInfo.SpecificStatus {

  private final Boolean active;
  private final String contractId;
  private final String status;
  private final Boolean trial;
  private final SyntheticUserInfo.Recurring recurring;

  AutoValue_SyntheticUserInfo_SpecificStatus(
      Boolean active,
      String contractId,
      String status,
      Boolean trial,
      SyntheticUserInfo.Recurring recurring) {
    // No field is checked, so a record can hold all five values as null, and each accessor's
    // result may be null.
    this.active = active;
    this.contractId = contractId;
    this.status = status;
    this.trial = trial;
    this.recurring = recurring;
  }

  @Override
  public Boolean active() {
    return active;
  }

  @Override
  public String contractId() {
    return contractId;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public Boolean trial() {
    return trial;
  }

  @Override
  public SyntheticUserInfo.Recurring recurring() {
    return recurring;
  }

  @Override
  public String toString() {
    return "SpecificStatus{"
        + "active=" + active + ", "
        + "contractId=" + contractId + ", "
        + "status=" + status + ", "
        + "trial=" + trial + ", "
        + "recurring=" + recurring
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SyntheticUserInfo.SpecificStatus) {
      SyntheticUserInfo.SpecificStatus that = (SyntheticUserInfo.SpecificStatus) o;
      // Fields are compared in declaration order, and the && chain stops at the first mismatch.
      // recurring's equality is delegated to its own equals.
      return (this.active == null ? that.active() == null : this.active.equals(that.active()))
           && (this.contractId == null ? that.contractId() == null : this.contractId.equals(that.contractId()))
           && (this.status == null ? that.status() == null : this.status.equals(that.status()))
           && (this.trial == null ? that.trial() == null : this.trial.equals(that.trial()))
           && (this.recurring == null ? that.recurring() == null : this.recurring.equals(that.recurring()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field, the hash is multiplied by 1000003 and then XORed with that field's hash,
    // using 0 for null. The result therefore depends on field order.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (active == null) ? 0 : this.active.hashCode();
    h$ *= 1000003;
    h$ ^= (contractId == null) ? 0 : this.contractId.hashCode();
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : this.status.hashCode();
    h$ *= 1000003;
    h$ ^= (trial == null) ? 0 : this.trial.hashCode();
    h$ *= 1000003;
    h$ ^= (recurring == null) ? 0 : this.recurring.hashCode();
    return h$;
  }

}
