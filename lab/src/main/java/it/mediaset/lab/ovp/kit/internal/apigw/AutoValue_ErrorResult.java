/*
 * Immutable ErrorResult holding an optional code and message, with equality and hashing that count
 * a null field as matching only another null.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import android.support.annotation.Nullable;

final class AutoValue_ErrorResult extends ErrorResult {

  private final String code;

  private final String message;

  AutoValue_ErrorResult(
      @Nullable String code,
      @Nullable String message) {
    this.code = code;
    this.message = message;
  }

  @Nullable
  @Override
  public String code() {
    return code;
  }

  @Nullable
  @Override
  public String message() {
    return message;
  }

  @Override
  public String toString() {
    return "ErrorResult{"
        + "code=" + code + ", "
        + "message=" + message
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ErrorResult) {
      ErrorResult that = (ErrorResult) o;
      // A field matches when both sides are null or equals holds, so code null against code "E1"
      // is unequal.
      return ((this.code == null) ? (that.code() == null) : this.code.equals(that.code()))
           && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null field adds 0 to the hash, in line with equals treating two nulls as equal.
    h ^= (code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (message == null) ? 0 : this.message.hashCode();
    return h;
  }

}
