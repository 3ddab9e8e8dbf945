/*
 * Immutable, fully optional metadata for a SMIL result: concurrency info, a title and a starting
 * bitrate. No argument is checked, so all three may be null. equality and hashing reach into the
 * nested SmilConcurrencyInfo.
 */
package it.mediaset.lab.sdk.internal.smil;

final class AutoValue_SmilMetadata extends SmilMetadata {

  private final SmilConcurrencyInfo concurrencyInfo;

  private final String title;

  private final Long startingBitrate;

  /**
   * A metadata object with all three fields null is valid.
   */
  AutoValue_SmilMetadata(
      SmilConcurrencyInfo concurrencyInfo,
      String title,
      Long startingBitrate) {
    this.concurrencyInfo = concurrencyInfo;
    this.title = title;
    this.startingBitrate = startingBitrate;
  }

  @Override
  public SmilConcurrencyInfo concurrencyInfo() {
    return concurrencyInfo;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public Long startingBitrate() {
    return startingBitrate;
  }

  @Override
  public String toString() {
    // concurrencyInfo is rendered through its own toString, which nests the lock fields inside
    // this string.
    return "SmilMetadata{"
        + "concurrencyInfo=" + concurrencyInfo + ", "
        + "title=" + title + ", "
        + "startingBitrate=" + startingBitrate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SmilMetadata) {
      SmilMetadata that = (SmilMetadata) o;
      // Equality delegates to SmilConcurrencyInfo.equals, so two metadata objects match only if
      // all six lock fields match too.
      return ((this.concurrencyInfo == null) ? (that.concurrencyInfo() == null) : this.concurrencyInfo.equals(that.concurrencyInfo()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.startingBitrate == null) ? (that.startingBitrate() == null) : this.startingBitrate.equals(that.startingBitrate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each null field XORs 0, so with all three null the result is 1000003 multiplied by itself
    // three times, wrapped to int.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (concurrencyInfo == null) ? 0 : this.concurrencyInfo.hashCode();
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (startingBitrate == null) ? 0 : this.startingBitrate.hashCode();
    return h$;
  }

}
