/*
 * Immutable record of a city, country and region name plus a long timestamp, with all three
 * strings required to be non-null. equals compares all four fields against any GeoLocationData,
 * and hashCode mixes them in the same order. This class declares no toString of its own.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_GeoLocationData extends GeoLocationData {

  private final String city;
  private final String country;
  private final String region;
  private final long timeStamp;

  AutoValue_GeoLocationData(
      String city,
      String country,
      String region,
      long timeStamp) {
    // The checks run in parameter order, so the exception names the first null among city, country
    // and region.
    if (city == null) {
      throw new NullPointerException("Null city");
    }
    this.city = city;
    if (country == null) {
      throw new NullPointerException("Null country");
    }
    this.country = country;
    if (region == null) {
      throw new NullPointerException("Null region");
    }
    this.region = region;
    this.timeStamp = timeStamp;
  }

  @Override
  public String city() {
    return city;
  }

  @Override
  public String country() {
    return country;
  }

  @Override
  public String region() {
    return region;
  }

  @Override
  public long timeStamp() {
    return timeStamp;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GeoLocationData) {
      GeoLocationData that = (GeoLocationData) o;
      return (this.city.equals(that.city()))
           && (this.country.equals(that.country()))
           && (this.region.equals(that.region()))
           && (this.timeStamp == that.timeStamp());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.city.hashCode();
    h$ *= 1000003;
    h$ ^= this.country.hashCode();
    h$ *= 1000003;
    h$ ^= this.region.hashCode();
    h$ *= 1000003;
    // The long is reduced to 32 bits by XORing its high half onto its low half before the int
    // conversion. For example, timeStamp 2^32+5 gives 1 XOR (2^32+5) = 2^32+4, whose low 32 bits
    // contribute 4.
    h$ ^= (timeStamp >>> 32) ^ timeStamp;
    return h$;
  }

}
