/*
 * An immutable record of consent state: two flags, three consent strings and two purpose maps
 * keyed by integer id. The constructor takes every field by position, refuses null for each string
 * and map, and stores the maps as the references passed in, so a caller who later changes one also
 * changes what equals and hashCode see. Equality accepts any RTILabConsentInfo and compares all
 * seven values through its accessors.
 */
package it.mediaset.lab.sdk;

import java.util.Map;

final class AutoValue_RTILabConsentInfo extends RTILabConsentInfo {

  private final boolean hasConsent;
  private final boolean googlePersonalized;
  private final String consentString;
  private final String tcfPurposesString;
  private final String vendorsString;
  private final Map<Integer, Boolean> categoryPurposesMap;
  private final Map<Integer, Boolean> tcfPurposesMap;

  /**
   * Argument order matters: the two booleans come first, then the three strings, then
   * categoryPurposesMap before tcfPurposesMap, which share a type and would be swapped without any
   * error.
   */
  AutoValue_RTILabConsentInfo(
      final boolean hasConsent,
      final boolean googlePersonalized,
      final String consentString,
      final String tcfPurposesString,
      final String vendorsString,
      final Map<Integer, Boolean> categoryPurposesMap,
      final Map<Integer, Boolean> tcfPurposesMap) {
    this.hasConsent = hasConsent;
    this.googlePersonalized = googlePersonalized;
    if (consentString == null) {
      throw new NullPointerException("Null consentString");
    }
    this.consentString = consentString;
    if (tcfPurposesString == null) {
      throw new NullPointerException("Null tcfPurposesString");
    }
    this.tcfPurposesString = tcfPurposesString;
    if (vendorsString == null) {
      throw new NullPointerException("Null vendorsString");
    }
    this.vendorsString = vendorsString;
    if (categoryPurposesMap == null) {
      throw new NullPointerException("Null categoryPurposesMap");
    }
    this.categoryPurposesMap = categoryPurposesMap;
    if (tcfPurposesMap == null) {
      throw new NullPointerException("Null tcfPurposesMap");
    }
    this.tcfPurposesMap = tcfPurposesMap;
  }

  /**
   * Though deprecated, this flag still takes part in equals and hashCode.
   */
  @Deprecated
  @Override
  public boolean hasConsent() {
    return hasConsent;
  }

  @Override
  public boolean googlePersonalized() {
    return googlePersonalized;
  }

  @Override
  public String consentString() {
    return consentString;
  }

  @Override
  public String tcfPurposesString() {
    return tcfPurposesString;
  }

  @Override
  public String vendorsString() {
    return vendorsString;
  }

  @Override
  public Map<Integer, Boolean> categoryPurposesMap() {
    return categoryPurposesMap;
  }

  @Override
  public Map<Integer, Boolean> tcfPurposesMap() {
    return tcfPurposesMap;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabConsentInfo) {
      RTILabConsentInfo that = (RTILabConsentInfo) o;
      return this.hasConsent == that.hasConsent()
          && this.googlePersonalized == that.googlePersonalized()
          && this.consentString.equals(that.consentString())
          && this.tcfPurposesString.equals(that.tcfPurposesString())
          && this.vendorsString.equals(that.vendorsString())
          && this.categoryPurposesMap.equals(that.categoryPurposesMap())
          && this.tcfPurposesMap.equals(that.tcfPurposesMap());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are mixed in declaration order by multiplying by 1000003 and XORing each hash;
    // booleans add 1231 or 1237, so two records that differ only in hasConsent always hash
    // differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= hasConsent ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= googlePersonalized ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= consentString.hashCode();
    h$ *= 1000003;
    h$ ^= tcfPurposesString.hashCode();
    h$ *= 1000003;
    h$ ^= vendorsString.hashCode();
    h$ *= 1000003;
    h$ ^= categoryPurposesMap.hashCode();
    h$ *= 1000003;
    h$ ^= tcfPurposesMap.hashCode();
    return h$;
  }

}
