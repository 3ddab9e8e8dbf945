/*
 * Immutable value holder for a content guid and its list of channel rights, built through
 * Content.create. Equality and hashing cover both fields, and a null rights list equals only
 * another null list.
 */
package it.mediaset.lab.sdk.internal;

import java.util.List;

final class AutoValue_Content extends Content {

  private final String guid;
  private final List<String> channelsRights;

  AutoValue_Content(
      String guid,
      List<String> channelsRights) {
    // guid is required, so equals and hashCode can call methods on it without checks.
    // channelsRights may be null.
    if (guid == null) {
      throw new NullPointerException("Null guid");
    }
    this.guid = guid;
    // The list reference is kept as passed, not copied.
    this.channelsRights = channelsRights;
  }

  @Override
  public String guid() {
    return guid;
  }

  @Override
  public List<String> channelsRights() {
    return channelsRights;
  }

  @Override
  public String toString() {
    return "Content{"
        + "guid=" + guid + ", "
        + "channelsRights=" + channelsRights
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Content) {
      Content that = (Content) o;
      return (this.guid.equals(that.guid()))
           && (this.channelsRights == null ? that.channelsRights() == null : this.channelsRights.equals(that.channelsRights()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Each field is folded in by multiplying by 1000003 and then XORing its hash. A null list
    // contributes 0.
    h$ *= 1000003;
    h$ ^= this.guid.hashCode();
    h$ *= 1000003;
    h$ ^= (channelsRights == null) ? 0 : this.channelsRights.hashCode();
    return h$;
  }

}
