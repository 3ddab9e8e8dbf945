/*
 * Immutable result of a token check: a required Boolean validity flag and an optional
 * TokenInvalidError describing why the check failed, with equals and hashCode over both.
 */
package it.mediaset.lab.sdk.internal.auth;

final class AutoValue_TokenCheckResult extends TokenCheckResult {

  private final Boolean isValid;

  private final TokenInvalidError error;

  AutoValue_TokenCheckResult(
      Boolean isValid,
      TokenInvalidError error) {
    // isValid is the only required value, so passing null fails at construction. A null error is
    // accepted and compares equal only to another null error.
    if (isValid == null) {
      throw new NullPointerException("Null isValid");
    }
    this.isValid = isValid;
    this.error = error;
  }

  @Override
  public Boolean isValid() {
    return isValid;
  }

  @Override
  public TokenInvalidError error() {
    return error;
  }

  @Override
  public String toString() {
    return "TokenCheckResult{"
        + "isValid=" + isValid + ", "
        + "error=" + error
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenCheckResult) {
      TokenCheckResult that = (TokenCheckResult) o;
      return this.isValid.equals(that.isValid())
           && (this.error == null ? that.error() == null : this.error.equals(that.error()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= isValid.hashCode();
    h$ *= 1000003;
    h$ ^= (error == null) ? 0 : error.hashCode();
    return h$;
  }

}
