/*
 * Immutable NetworkStateEvent holding one event string; the constructor rejects null with
 * NullPointerException, which lets equals and hashCode use event without null checks. Equality
 * holds against any NetworkStateEvent whose event() is equal.
 */
package it.mediaset.lab.sdk.internal;

final class AutoValue_NetworkStateEvent extends NetworkStateEvent {

  private final String event;

  AutoValue_NetworkStateEvent(String event) {
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
  }

  @Override
  public String event() {
    return event;
  }

  @Override
  public String toString() {
    return "NetworkStateEvent{event=" + event + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof NetworkStateEvent) {
      return this.event.equals(((NetworkStateEvent) o).event());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return 1000003 ^ event.hashCode();
  }
}
