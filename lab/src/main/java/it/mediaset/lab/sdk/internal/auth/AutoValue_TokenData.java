/*
 * Immutable value holding a session's tokens and persona data: eight nullable fields, set once
 * through the nested Builder, read through accessors and compared by value. Instances come only
 * from Builder.build() or toBuilder(), because the constructor is private. toBuilder copies every
 * field into a fresh Builder, so a caller can change some fields and build a new instance while
 * the original keeps its values. equals and hashCode cover all eight fields, so two instances with
 * equal values act as the same map key.
 */
package it.mediaset.lab.sdk.internal.auth;

import androidx.annotation.Nullable;

import it.mediaset.lab.sdk.internal.Personas;

import java.util.List;

final class AutoValue_TokenData extends TokenData {

  private final String sid;

  private final String caToken;

  private final String beToken;

  private final Personas persona;

  private final List<Personas> personas;

  private final String adminBeToken;

  private final Long beTokenDuration;

  private final String personaId;

  /**
   * Stores the arguments as given, with no null checks and no copying; personas keeps the caller's
   * list reference, so later changes to that list show through personas().
   */
  private AutoValue_TokenData(
      @Nullable String sid,
      @Nullable String caToken,
      @Nullable String beToken,
      @Nullable Personas persona,
      @Nullable List<Personas> personas,
      @Nullable String adminBeToken,
      @Nullable Long beTokenDuration,
      @Nullable String personaId) {
    this.sid = sid;
    this.caToken = caToken;
    this.beToken = beToken;
    this.persona = persona;
    this.personas = personas;
    this.adminBeToken = adminBeToken;
    this.beTokenDuration = beTokenDuration;
    this.personaId = personaId;
  }

  @Nullable
  @Override
  public String sid() {
    return sid;
  }

  @Nullable
  @Override
  public String caToken() {
    return caToken;
  }

  @Nullable
  @Override
  public String beToken() {
    return beToken;
  }

  @Nullable
  @Override
  public Personas persona() {
    return persona;
  }

  @Nullable
  @Override
  public List<Personas> personas() {
    return personas;
  }

  @Nullable
  @Override
  public String adminBeToken() {
    return adminBeToken;
  }

  @Nullable
  @Override
  public Long beTokenDuration() {
    return beTokenDuration;
  }

  @Nullable
  @Override
  public String personaId() {
    return personaId;
  }

  /**
   * Prints every field in declaration order, token values included.
   */
  @Override
  public String toString() {
    return "TokenData{"
         + "sid=" + sid + ", "
         + "caToken=" + caToken + ", "
         + "beToken=" + beToken + ", "
         + "persona=" + persona + ", "
         + "personas=" + personas + ", "
         + "adminBeToken=" + adminBeToken + ", "
         + "beTokenDuration=" + beTokenDuration + ", "
         + "personaId=" + personaId
        + "}";
  }

  /**
   * Accepts any TokenData, not only this class, and reads the other side through its accessors; a
   * field matches when both are null or equals() holds, so a null sid matches only a null sid.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenData) {
      TokenData that = (TokenData) o;
      return ((this.sid == null) ? (that.sid() == null) : this.sid.equals(that.sid()))
           && ((this.caToken == null) ? (that.caToken() == null) : this.caToken.equals(that.caToken()))
           && ((this.beToken == null) ? (that.beToken() == null) : this.beToken.equals(that.beToken()))
           && ((this.persona == null) ? (that.persona() == null) : this.persona.equals(that.persona()))
           && ((this.personas == null) ? (that.personas() == null) : this.personas.equals(that.personas()))
           && ((this.adminBeToken == null) ? (that.adminBeToken() == null) : this.adminBeToken.equals(that.adminBeToken()))
           && ((this.beTokenDuration == null) ? (that.beTokenDuration() == null) : this.beTokenDuration.equals(that.beTokenDuration()))
           && ((this.personaId == null) ? (that.personaId() == null) : this.personaId.equals(that.personaId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply by 1000003, then XOR the field's hash, with
    // null counting as 0. Order matters, so swapping the sid and caToken values gives a different
    // hash, while equal field values always give equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (sid == null) ? 0 : sid.hashCode();
    h$ *= 1000003;
    h$ ^= (caToken == null) ? 0 : caToken.hashCode();
    h$ *= 1000003;
    h$ ^= (beToken == null) ? 0 : beToken.hashCode();
    h$ *= 1000003;
    h$ ^= (persona == null) ? 0 : persona.hashCode();
    h$ *= 1000003;
    h$ ^= (personas == null) ? 0 : personas.hashCode();
    h$ *= 1000003;
    h$ ^= (adminBeToken == null) ? 0 : adminBeToken.hashCode();
    h$ *= 1000003;
    h$ ^= (beTokenDuration == null) ? 0 : beTokenDuration.hashCode();
    h$ *= 1000003;
    h$ ^= (personaId == null) ? 0 : personaId.hashCode();
    return h$;
  }

  @Override
  public TokenData.Builder toBuilder() {
    return new AutoValue_TokenData.Builder(this);
  }

  /**
   * Mutable builder with no required fields: build() with nothing set returns an instance whose
   * accessors all return null.
   */
  static final class Builder extends TokenData.Builder {
    private String sid;
    private String caToken;
    private String beToken;
    private Personas persona;
    private List<Personas> personas;
    private String adminBeToken;
    private Long beTokenDuration;
    private String personaId;
    Builder() {
    }
    /**
     * Used by toBuilder: starts from every value of source and shares the same personas list
     * reference.
     */
    private Builder(TokenData source) {
      this.sid = source.sid();
      this.caToken = source.caToken();
      this.beToken = source.beToken();
      this.persona = source.persona();
      this.personas = source.personas();
      this.adminBeToken = source.adminBeToken();
      this.beTokenDuration = source.beTokenDuration();
      this.personaId = source.personaId();
    }

    /**
     * Each setter replaces the stored value, null included, and returns this so calls can be
     * chained.
     */
    @Override
    public TokenData.Builder sid(@Nullable String sid) {
      this.sid = sid;
      return this;
    }

    @Override
    public TokenData.Builder caToken(@Nullable String caToken) {
      this.caToken = caToken;
      return this;
    }

    @Override
    public TokenData.Builder beToken(@Nullable String beToken) {
      this.beToken = beToken;
      return this;
    }

    @Override
    public TokenData.Builder persona(@Nullable Personas persona) {
      this.persona = persona;
      return this;
    }

    @Override
    public TokenData.Builder personas(@Nullable List<Personas> personas) {
      this.personas = personas;
      return this;
    }

    @Override
    public TokenData.Builder adminBeToken(@Nullable String adminBeToken) {
      this.adminBeToken = adminBeToken;
      return this;
    }

    @Override
    public TokenData.Builder beTokenDuration(@Nullable Long beTokenDuration) {
      this.beTokenDuration = beTokenDuration;
      return this;
    }

    @Override
    public TokenData.Builder personaId(@Nullable String personaId) {
      this.personaId = personaId;
      return this;
    }

    /**
     * Can be called repeatedly; each call makes a new instance from the values held at that
     * moment, so later setter calls don't change instances already built.
     */
    @Override
    public TokenData build() {
      return new AutoValue_TokenData(
          this.sid,
          this.caToken,
          this.beToken,
          this.persona,
          this.personas,
          this.adminBeToken,
          this.beTokenDuration,
          this.personaId);
    }
  }

}
