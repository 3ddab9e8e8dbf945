/*
 * Immutable wrapper around a single required country string, with equality and hashing based on
 * that string alone.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_Location extends Location {

  private final String country;

  AutoValue_Location(
      String country) {
    // A null country fails immediately, which lets equals and hashCode call methods on it without
    // checks.
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
  }

  @Override
  public String country() {
    return country;
  }

  @Override
  public String toString() {
    return "Location{"
        + "country=" + country
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Location) {
      Location that = (Location) o;
      return (this.country.equals(that.country()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.country.hashCode();
    return h$;
  }

}
