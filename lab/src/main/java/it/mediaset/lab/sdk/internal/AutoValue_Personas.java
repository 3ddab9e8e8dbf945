/*
 * Immutable value implementation of Personas holding id, type and shortId. equals compares against
 * any Personas through its accessors, and hashCode mixes the same three fields, so equal instances
 * always hash alike.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_Personas extends Personas {

  private final String id;

  private final String type;

  private final String shortId;

  AutoValue_Personas(
      String id,
      String type,
      String shortId) {
    this.id = id;
    this.type = type;
    this.shortId = shortId;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String shortId() {
    return shortId;
  }

  @Override
  public String toString() {
    return "Personas{"
        + "id=" + id + ", "
        + "type=" + type + ", "
        + "shortId=" + shortId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Personas) {
      Personas that = (Personas) o;
      // Each field matches when both sides are null or when equals holds, so two personas whose
      // fields are all null are equal.
      return (this.id == null ? that.id() == null : this.id.equals(that.id()))
           && (this.type == null ? that.type() == null : this.type.equals(that.type()))
           && (this.shortId == null ? that.shortId() == null : this.shortId.equals(that.shortId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field, with null adding 0. The order
    // id, type, shortId shapes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : id.hashCode();
    h$ *= 1000003;
    h$ ^= (type == null) ? 0 : type.hashCode();
    h$ *= 1000003;
    h$ ^= (shortId == null) ? 0 : shortId.hashCode();
    return h$;
  }
}
