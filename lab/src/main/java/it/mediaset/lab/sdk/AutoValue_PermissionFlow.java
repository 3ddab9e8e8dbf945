/*
 * An immutable value pairing a permission identifier with whether it was granted; the constructor
 * refuses a null identifier, and equals and hashCode use both fields, comparing against any
 * PermissionFlow through its accessors.
 */
package it.mediaset.lab.sdk;

final class AutoValue_PermissionFlow extends PermissionFlow {

  private final PermissionFlow.Identifier identifier;
  private final boolean granted;

  AutoValue_PermissionFlow(
      final PermissionFlow.Identifier identifier,
      final boolean granted) {
    if (identifier == null) {
      throw new NullPointerException("Null identifier");
    }
    this.identifier = identifier;
    this.granted = granted;
  }

  @Override
  public PermissionFlow.Identifier identifier() {
    return identifier;
  }

  @Override
  public boolean granted() {
    return granted;
  }

  @Override
  public String toString() {
    return "PermissionFlow{"
        + "identifier=" + identifier + ", "
        + "granted=" + granted
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PermissionFlow) {
      PermissionFlow that = (PermissionFlow) o;
      return this.identifier.equals(that.identifier())
          && this.granted == that.granted();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XORing its hash; the boolean adds
    // 1231 for true or 1237 for false, the values Boolean.hashCode uses.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= identifier.hashCode();
    h$ *= 1000003;
    h$ ^= granted ? 1231 : 1237;
    return h$;
  }

}
