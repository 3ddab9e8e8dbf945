/*
 * Holds an immutable signature record for a user: a user id, a signature string and an optional
 * timestamp string. It is built through the nested Builder because the constructor is private. The
 * builder's setters and build together ensure userUid and signature are non-null, which lets
 * equals and hashCode use them without null checks, while signatureTimestamp may be null.
 */
package it.mediaset.lab.sdk.model;

final class AutoValue_UserSignature extends UserSignature {

  private final String userUid;
  private final String signature;
  private final String signatureTimestamp;

  /**
   * Assigns without checks, because it is reached only from build, which has already verified the
   * two required strings.
   */
  private AutoValue_UserSignature(
      String userUid,
      String signature,
      String signatureTimestamp) {
    this.userUid = userUid;
    this.signature = signature;
    this.signatureTimestamp = signatureTimestamp;
  }

  @Override
  public String userUid() {
    return userUid;
  }

  @Override
  public String signature() {
    return signature;
  }

  @Override
  public String signatureTimestamp() {
    return signatureTimestamp;
  }

  @Override
  public String toString() {
    return "UserSignature{"
         + "userUid=" + userUid + ", "
         + "signature=" + signature + ", "
         + "signatureTimestamp=" + signatureTimestamp
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserSignature) {
      UserSignature that = (UserSignature) o;
      // The two required strings compare directly; the optional timestamp uses the null-safe form,
      // so two absent timestamps are equal.
      return this.userUid.equals(that.userUid())
           && this.signature.equals(that.signature())
           && (this.signatureTimestamp == null ? that.signatureTimestamp() == null : this.signatureTimestamp.equals(that.signatureTimestamp()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= userUid.hashCode();
    h$ *= 1000003;
    h$ ^= signature.hashCode();
    h$ *= 1000003;
    h$ ^= (signatureTimestamp == null) ? 0 : signatureTimestamp.hashCode();
    return h$;
  }

  static final class Builder extends UserSignature.Builder {
    private String userUid;
    private String signature;
    private String signatureTimestamp;
    Builder() {
    }
    @Override
    public UserSignature.Builder userUid(String userUid) {
      // Null is rejected in the setter as well as in build, so a required field cannot be reset to
      // null once set.
      if (userUid == null) {
        throw new NullPointerException("Null userUid");
      }
      this.userUid = userUid;
      return this;
    }
    @Override
    public UserSignature.Builder signature(String signature) {
      if (signature == null) {
        throw new NullPointerException("Null signature");
      }
      this.signature = signature;
      return this;
    }
    @Override
    public UserSignature.Builder signatureTimestamp(String signatureTimestamp) {
      // Accepts null, which leaves or makes the timestamp absent in the built object.
      this.signatureTimestamp = signatureTimestamp;
      return this;
    }
    @Override
    public UserSignature build() {
      // Reports every unset required name in one message. For example, a builder with only
      // signature set fails with "Missing required properties: userUid".
      String missing = "";
      if (this.userUid == null) {
        missing += " userUid";
      }
      if (this.signature == null) {
        missing += " signature";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UserSignature(
          this.userUid,
          this.signature,
          this.signatureTimestamp);
    }
  }

}
