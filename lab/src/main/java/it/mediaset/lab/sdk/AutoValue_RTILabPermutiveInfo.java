/*
 * An immutable holder for a map from string keys to lists of strings; a null map is refused, and
 * toString, equals and hashCode depend only on that map, compared against any RTILabPermutiveInfo.
 */
package it.mediaset.lab.sdk;

import java.util.List;
import java.util.Map;

final class AutoValue_RTILabPermutiveInfo extends RTILabPermutiveInfo {

  private final Map<String, List<String>> segments;

  AutoValue_RTILabPermutiveInfo(
      final Map<String, List<String>> segments) {
    if (segments == null) {
      throw new NullPointerException("Null segments");
    }
    // The map is assigned as passed, so later changes made through the caller's reference show
    // through segments().
    this.segments = segments;
  }

  @Override
  public Map<String, List<String>> segments() {
    return segments;
  }

  @Override
  public String toString() {
    return "RTILabPermutiveInfo{"
        + "segments=" + segments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabPermutiveInfo) {
      RTILabPermutiveInfo that = (RTILabPermutiveInfo) o;
      return this.segments.equals(that.segments());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= segments.hashCode();
    return h$;
  }

}
