/*
 * Immutable value that carries a user's persona data (current persona, list of personas, persona
 * id), synthetic user info, a PIN flag and activePaymMethod. Instances are made only through the
 * nested Builder, which starts either empty or seeded from an existing value by toBuilder. build
 * checks that pinEnabled was set before calling the private constructor. equals and hashCode cover
 * all six fields, so two instances with the same field values are interchangeable as map keys, in
 * sets and in equality-based change checks.
 */
package it.mediaset.lab.sdk.internal.auth;

import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;

import java.util.List;

final class AutoValue_OTTInfo extends OTTInfo {

  private final Personas persona;

  private final List<Personas> personasList;

  private final String personaId;

  private final SyntheticUserInfo syntheticUserInfo;

  /**
   * Stored as a primitive, so a built instance always has a definite value; the builder's boxed
   * field is what enforces that it was set.
   */
  private final boolean pinEnabled;

  private final String activePaymMethod;

  private AutoValue_OTTInfo(
      Personas persona,
      List<Personas> personasList,
      String personaId,
      SyntheticUserInfo syntheticUserInfo,
      boolean pinEnabled,
      String activePaymMethod) {
    this.persona = persona;
    this.personasList = personasList;
    this.personaId = personaId;
    this.syntheticUserInfo = syntheticUserInfo;
    this.pinEnabled = pinEnabled;
    this.activePaymMethod = activePaymMethod;
  }

  @Override
  public Personas persona() {
    return persona;
  }

  @Override
  public List<Personas> personasList() {
    return personasList;
  }

  @Override
  public String personaId() {
    return personaId;
  }

  @Override
  public SyntheticUserInfo syntheticUserInfo() {
    return syntheticUserInfo;
  }

  @Override
  public boolean pinEnabled() {
    return pinEnabled;
  }

  @Override
  public String activePaymMethod() {
    return activePaymMethod;
  }

  @Override
  public String toString() {
    return "OTTInfo{"
        + "persona=" + persona + ", "
        + "personasList=" + personasList + ", "
        + "personaId=" + personaId + ", "
        + "syntheticUserInfo=" + syntheticUserInfo + ", "
        + "pinEnabled=" + pinEnabled + ", "
        + "activePaymMethod=" + activePaymMethod
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OTTInfo) {
      OTTInfo that = (OTTInfo) o;
      // Accepts any OTTInfo and reads the other side through its accessors rather than its fields.
      // Each reference field matches when both are null or equals agrees, and pinEnabled is
      // compared with ==. Persona ids are compared case-sensitively here.
      return (this.persona == null ? that.persona() == null : this.persona.equals(that.persona()))
           && (this.personasList == null ? that.personasList() == null : this.personasList.equals(that.personasList()))
           && (this.personaId == null ? that.personaId() == null : this.personaId.equals(that.personaId()))
           && (this.syntheticUserInfo == null ? that.syntheticUserInfo() == null : this.syntheticUserInfo.equals(that.syntheticUserInfo()))
           && (this.pinEnabled == that.pinEnabled())
           && (this.activePaymMethod == null ? that.activePaymMethod() == null : this.activePaymMethod.equals(that.activePaymMethod()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply the running value by 1000003, then XOR in
    // the field's hash, using 0 for a null field and 1231 or 1237 for pinEnabled, as
    // Boolean.hashCode gives. Two instances of this class with equal fields therefore get the same
    // hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (persona == null) ? 0 : persona.hashCode();
    h$ *= 1000003;
    h$ ^= (personasList == null) ? 0 : personasList.hashCode();
    h$ *= 1000003;
    h$ ^= (personaId == null) ? 0 : personaId.hashCode();
    h$ *= 1000003;
    h$ ^= (syntheticUserInfo == null) ? 0 : syntheticUserInfo.hashCode();
    h$ *= 1000003;
    h$ ^= pinEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (activePaymMethod == null) ? 0 : activePaymMethod.hashCode();
    return h$;
  }

  @Override
  public OTTInfo.Builder toBuilder() {
    return new AutoValue_OTTInfo.Builder(this);
  }

  static final class Builder extends OTTInfo.Builder {
    private Personas persona;
    private List<Personas> personasList;
    private String personaId;
    private SyntheticUserInfo syntheticUserInfo;
    /**
     * Boxed so that null can mean never set; build relies on this to detect a missing pinEnabled.
     */
    private Boolean pinEnabled;
    private String activePaymMethod;
    Builder() {
    }
    /**
     * Seeds every field from the source and keeps the same list and object references. Later
     * setter calls replace values only in this builder, not in the source.
     */
    private Builder(OTTInfo source) {
      this.persona = source.persona();
      this.personasList = source.personasList();
      this.personaId = source.personaId();
      this.syntheticUserInfo = source.syntheticUserInfo();
      this.pinEnabled = source.pinEnabled();
      this.activePaymMethod = source.activePaymMethod();
    }
    @Override
    public OTTInfo.Builder persona(Personas persona) {
      this.persona = persona;
      return this;
    }
    @Override
    public OTTInfo.Builder personasList(List<Personas> personasList) {
      this.personasList = personasList;
      return this;
    }
    @Override
    public OTTInfo.Builder personaId(String personaId) {
      this.personaId = personaId;
      return this;
    }
    @Override
    public OTTInfo.Builder syntheticUserInfo(SyntheticUserInfo syntheticUserInfo) {
      this.syntheticUserInfo = syntheticUserInfo;
      return this;
    }
    @Override
    public OTTInfo.Builder pinEnabled(boolean pinEnabled) {
      this.pinEnabled = pinEnabled;
      return this;
    }
    @Override
    public OTTInfo.Builder activePaymMethod(String activePaymMethod) {
      this.activePaymMethod = activePaymMethod;
      return this;
    }
    @Override
    public OTTInfo build() {
      // Collects the names of unset required properties. pinEnabled is the only one; the other
      // fields may stay null. A builder with only persona set therefore throws
      // IllegalStateException with the message "Missing required properties: pinEnabled".
      String missing = "";
      if (this.pinEnabled == null) {
        missing += " pinEnabled";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_OTTInfo(
          this.persona,
          this.personasList,
          this.personaId,
          this.syntheticUserInfo,
          this.pinEnabled,
          this.activePaymMethod);
    }
  }

}
