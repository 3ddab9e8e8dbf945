/*
 * Immutable pair of an ids string and an Optional<String> value. Both are required, and equality
 * and hashing cover the two in that order.
 */
package it.mediaset.lab.sdk.internal;

import it.mediaset.lab.sdk.Optional;

final class AutoValue_UserListChangeInfo extends UserListChangeInfo {

  private final String ids;
  private final Optional<String> value;

  AutoValue_UserListChangeInfo(
      String ids,
      Optional<String> value) {
    if (ids == null) {
      throw new NullPointerException("Null ids");
    }
    this.ids = ids;
    // A null value is rejected, so absence cannot be expressed as null here. Equality and hashing
    // rely on that Optional class's own equals and hashCode.
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
  }

  @Override
  public String ids() {
    return ids;
  }

  @Override
  public Optional<String> value() {
    return value;
  }

  @Override
  public String toString() {
    return "UserListChangeInfo{"
        + "ids=" + ids + ", "
        + "value=" + value
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserListChangeInfo) {
      UserListChangeInfo that = (UserListChangeInfo) o;
      return (this.ids.equals(that.ids()))
           && (this.value.equals(that.value()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.ids.hashCode();
    h$ *= 1000003;
    h$ ^= this.value.hashCode();
    return h$;
  }

}
