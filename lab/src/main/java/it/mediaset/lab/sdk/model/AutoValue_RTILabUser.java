/*
 * Holds an immutable snapshot of a user profile: identity strings, five required flags, optional
 * personal details and two maps, all read back through the RTILabUser accessors. Instances come
 * only from the nested Builder, because the constructor is private. Callers chain setters and then
 * call build, which checks that uid and the five flags were set before passing the builder's
 * fields to a new object. equals and hashCode cover every field, so two users built from the same
 * values compare equal and hash alike.
 */
package it.mediaset.lab.sdk.model;

import java.util.Map;

/**
 * Final and package-private, so code outside the package sees it only as RTILabUser and no
 * subclass can change how fields are read or compared.
 */
final class AutoValue_RTILabUser extends RTILabUser {

  /**
   * uid is the one string that is never null. The builder refuses a null uid and build refuses an
   * unset one, which is why equals and hashCode call its methods without a null check.
   */
  private final String uid;
  private final String email;
  private final String username;
  private final String city;
  private final String loginProvider;
  /**
   * The five flags are primitives here because build guarantees each was set, so an instance
   * cannot hold an unknown value for them.
   */
  private final boolean isVerified;
  private final boolean isActive;
  private final boolean isLockedOut;
  private final boolean isRegistered;
  private final boolean isProfilingConsentGranted;
  private final String airshipUID;
  private final String mdsppid;
  private final String firstName;
  private final String lastName;
  private final String birthDate;
  /**
   * age stays a boxed Integer so that null can mean no age was given; build does not require it.
   */
  private final Integer age;
  private final String gender;
  private final String hometown;
  private final String provincia;
  private final String photoURL;
  private final String profileURL;
  private final String thumbnailURL;
  /**
   * Both maps keep the same references the builder received, so anything put into them afterwards
   * is seen by the accessors, equals and hashCode.
   */
  private final Map<String, Object> accountData;
  private final Map<String, Object> preferences;

  /**
   * Reached only from build, which has already rejected a missing uid or flag, so nothing is
   * checked here. Parameter order must match the order build passes them: many share the type
   * String, and a swap would compile without error.
   */
  private AutoValue_RTILabUser(
      String uid,
      String email,
      String username,
      String city,
      String loginProvider,
      boolean isVerified,
      boolean isActive,
      boolean isLockedOut,
      boolean isRegistered,
      boolean isProfilingConsentGranted,
      String airshipUID,
      String mdsppid,
      String firstName,
      String lastName,
      String birthDate,
      Integer age,
      String gender,
      String hometown,
      String provincia,
      String photoURL,
      String profileURL,
      String thumbnailURL,
      Map<String, Object> accountData,
      Map<String, Object> preferences) {
    this.uid = uid;
    this.email = email;
    this.username = username;
    this.city = city;
    this.loginProvider = loginProvider;
    this.isVerified = isVerified;
    this.isActive = isActive;
    this.isLockedOut = isLockedOut;
    this.isRegistered = isRegistered;
    this.isProfilingConsentGranted = isProfilingConsentGranted;
    this.airshipUID = airshipUID;
    this.mdsppid = mdsppid;
    this.firstName = firstName;
    this.lastName = lastName;
    this.birthDate = birthDate;
    this.age = age;
    this.gender = gender;
    this.hometown = hometown;
    this.provincia = provincia;
    this.photoURL = photoURL;
    this.profileURL = profileURL;
    this.thumbnailURL = thumbnailURL;
    this.accountData = accountData;
    this.preferences = preferences;
  }

  /**
   * Each accessor returns its field as stored. Every field except uid and the flags may return
   * null.
   */
  @Override
  public String uid() {
    return uid;
  }

  @Override
  public String email() {
    return email;
  }

  @Override
  public String username() {
    return username;
  }

  @Override
  public String city() {
    return city;
  }

  @Override
  public String loginProvider() {
    return loginProvider;
  }

  @Override
  public boolean isVerified() {
    return isVerified;
  }

  @Override
  public boolean isActive() {
    return isActive;
  }

  @Override
  public boolean isLockedOut() {
    return isLockedOut;
  }

  @Override
  public boolean isRegistered() {
    return isRegistered;
  }

  @Override
  public boolean isProfilingConsentGranted() {
    return isProfilingConsentGranted;
  }

  @Override
  public String airshipUID() {
    return airshipUID;
  }

  @Override
  public String mdsppid() {
    return mdsppid;
  }

  @Override
  public String firstName() {
    return firstName;
  }

  @Override
  public String lastName() {
    return lastName;
  }

  @Override
  public String birthDate() {
    return birthDate;
  }

  @Override
  public Integer age() {
    return age;
  }

  @Override
  public String gender() {
    return gender;
  }

  @Override
  public String hometown() {
    return hometown;
  }

  @Override
  public String provincia() {
    return provincia;
  }

  @Override
  public String photoURL() {
    return photoURL;
  }

  @Override
  public String profileURL() {
    return profileURL;
  }

  @Override
  public String thumbnailURL() {
    return thumbnailURL;
  }

  @Override
  public Map<String, Object> accountData() {
    return accountData;
  }

  @Override
  public Map<String, Object> preferences() {
    return preferences;
  }

  /**
   * Lists every field in declaration order as name=value. Null fields print as null, and the maps
   * print through their own toString.
   */
  @Override
  public String toString() {
    return "RTILabUser{"
         + "uid=" + uid + ", "
         + "email=" + email + ", "
         + "username=" + username + ", "
         + "city=" + city + ", "
         + "loginProvider=" + loginProvider + ", "
         + "isVerified=" + isVerified + ", "
         + "isActive=" + isActive + ", "
         + "isLockedOut=" + isLockedOut + ", "
         + "isRegistered=" + isRegistered + ", "
         + "isProfilingConsentGranted=" + isProfilingConsentGranted + ", "
         + "airshipUID=" + airshipUID + ", "
         + "mdsppid=" + mdsppid + ", "
         + "firstName=" + firstName + ", "
         + "lastName=" + lastName + ", "
         + "birthDate=" + birthDate + ", "
         + "age=" + age + ", "
         + "gender=" + gender + ", "
         + "hometown=" + hometown + ", "
         + "provincia=" + provincia + ", "
         + "photoURL=" + photoURL + ", "
         + "profileURL=" + profileURL + ", "
         + "thumbnailURL=" + thumbnailURL + ", "
         + "accountData=" + accountData + ", "
         + "preferences=" + preferences
        + "}";
  }

  /**
   * Matches any RTILabUser, not only this class, because the other side is read through its
   * accessors. Another implementation holding equal values therefore compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RTILabUser) {
      RTILabUser that = (RTILabUser) o;
      // uid is compared directly since it is never null. Each nullable field treats two nulls as
      // equal and null against a value as unequal, booleans use ==, and the maps use Map.equals,
      // which compares entries rather than identity.
      return this.uid.equals(that.uid())
           && (this.email == null ? that.email() == null : this.email.equals(that.email()))
           && (this.username == null ? that.username() == null : this.username.equals(that.username()))
           && (this.city == null ? that.city() == null : this.city.equals(that.city()))
           && (this.loginProvider == null ? that.loginProvider() == null : this.loginProvider.equals(that.loginProvider()))
           && this.isVerified == that.isVerified()
           && this.isActive == that.isActive()
           && this.isLockedOut == that.isLockedOut()
           && this.isRegistered == that.isRegistered()
           && this.isProfilingConsentGranted == that.isProfilingConsentGranted()
           && (this.airshipUID == null ? that.airshipUID() == null : this.airshipUID.equals(that.airshipUID()))
           && (this.mdsppid == null ? that.mdsppid() == null : this.mdsppid.equals(that.mdsppid()))
           && (this.firstName == null ? that.firstName() == null : this.firstName.equals(that.firstName()))
           && (this.lastName == null ? that.lastName() == null : this.lastName.equals(that.lastName()))
           && (this.birthDate == null ? that.birthDate() == null : this.birthDate.equals(that.birthDate()))
           && (this.age == null ? that.age() == null : this.age.equals(that.age()))
           && (this.gender == null ? that.gender() == null : this.gender.equals(that.gender()))
           && (this.hometown == null ? that.hometown() == null : this.hometown.equals(that.hometown()))
           && (this.provincia == null ? that.provincia() == null : this.provincia.equals(that.provincia()))
           && (this.photoURL == null ? that.photoURL() == null : this.photoURL.equals(that.photoURL()))
           && (this.profileURL == null ? that.profileURL() == null : this.profileURL.equals(that.profileURL()))
           && (this.thumbnailURL == null ? that.thumbnailURL() == null : this.thumbnailURL.equals(that.thumbnailURL()))
           && (this.accountData == null ? that.accountData() == null : this.accountData.equals(that.accountData()))
           && (this.preferences == null ? that.preferences() == null : this.preferences.equals(that.preferences()));
    }
    return false;
  }

  /**
   * Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and XORs in
   * that field's hash. Equal objects therefore always hash alike; int overflow in the
   * multiplications simply wraps.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // For example, a uid of "a" (hash 97) leaves 1000003 ^ 97 = 999970 here before the next
    // multiplication.
    h$ ^= uid.hashCode();
    h$ *= 1000003;
    // A null field contributes 0, consistent with equals treating two nulls as equal.
    h$ ^= (email == null) ? 0 : email.hashCode();
    h$ *= 1000003;
    h$ ^= (username == null) ? 0 : username.hashCode();
    h$ *= 1000003;
    h$ ^= (city == null) ? 0 : city.hashCode();
    h$ *= 1000003;
    h$ ^= (loginProvider == null) ? 0 : loginProvider.hashCode();
    h$ *= 1000003;
    // Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h$ ^= isVerified ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isActive ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isLockedOut ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isRegistered ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isProfilingConsentGranted ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (airshipUID == null) ? 0 : airshipUID.hashCode();
    h$ *= 1000003;
    h$ ^= (mdsppid == null) ? 0 : mdsppid.hashCode();
    h$ *= 1000003;
    h$ ^= (firstName == null) ? 0 : firstName.hashCode();
    h$ *= 1000003;
    h$ ^= (lastName == null) ? 0 : lastName.hashCode();
    h$ *= 1000003;
    h$ ^= (birthDate == null) ? 0 : birthDate.hashCode();
    h$ *= 1000003;
    h$ ^= (age == null) ? 0 : age.hashCode();
    h$ *= 1000003;
    h$ ^= (gender == null) ? 0 : gender.hashCode();
    h$ *= 1000003;
    h$ ^= (hometown == null) ? 0 : hometown.hashCode();
    h$ *= 1000003;
    h$ ^= (provincia == null) ? 0 : provincia.hashCode();
    h$ *= 1000003;
    h$ ^= (photoURL == null) ? 0 : photoURL.hashCode();
    h$ *= 1000003;
    h$ ^= (profileURL == null) ? 0 : profileURL.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailURL == null) ? 0 : thumbnailURL.hashCode();
    h$ *= 1000003;
    h$ ^= (accountData == null) ? 0 : accountData.hashCode();
    h$ *= 1000003;
    h$ ^= (preferences == null) ? 0 : preferences.hashCode();
    return h$;
  }

  /**
   * Mutable collector for an RTILabUser. Each setter stores its value and returns this so calls
   * can be chained. build may be called more than once, each time producing a new object from the
   * current values.
   */
  static final class Builder extends RTILabUser.Builder {
    private String uid;
    private String email;
    private String username;
    private String city;
    private String loginProvider;
    /**
     * The flags are boxed so that null marks a flag never set. A primitive would default to false,
     * and build could not tell it from an explicit false.
     */
    private Boolean isVerified;
    private Boolean isActive;
    private Boolean isLockedOut;
    private Boolean isRegistered;
    private Boolean isProfilingConsentGranted;
    private String airshipUID;
    private String mdsppid;
    private String firstName;
    private String lastName;
    private String birthDate;
    private Integer age;
    private String gender;
    private String hometown;
    private String provincia;
    private String photoURL;
    private String profileURL;
    private String thumbnailURL;
    private Map<String, Object> accountData;
    private Map<String, Object> preferences;
    Builder() {
    }
    @Override
    public RTILabUser.Builder uid(String uid) {
      // A null uid fails at once in the setter rather than later in build, so once set, uid cannot
      // be cleared back to null.
      if (uid == null) {
        throw new NullPointerException("Null uid");
      }
      this.uid = uid;
      return this;
    }
    @Override
    public RTILabUser.Builder email(String email) {
      // Optional setters accept null and overwrite any earlier value, so passing null clears the
      // field.
      this.email = email;
      return this;
    }
    @Override
    public RTILabUser.Builder username(String username) {
      this.username = username;
      return this;
    }
    @Override
    public RTILabUser.Builder city(String city) {
      this.city = city;
      return this;
    }
    @Override
    public RTILabUser.Builder loginProvider(String loginProvider) {
      this.loginProvider = loginProvider;
      return this;
    }
    @Override
    public RTILabUser.Builder isVerified(boolean isVerified) {
      this.isVerified = isVerified;
      return this;
    }
    @Override
    public RTILabUser.Builder isActive(boolean isActive) {
      this.isActive = isActive;
      return this;
    }
    @Override
    public RTILabUser.Builder isLockedOut(boolean isLockedOut) {
      this.isLockedOut = isLockedOut;
      return this;
    }
    @Override
    public RTILabUser.Builder isRegistered(boolean isRegistered) {
      this.isRegistered = isRegistered;
      return this;
    }
    @Override
    public RTILabUser.Builder isProfilingConsentGranted(boolean isProfilingConsentGranted) {
      this.isProfilingConsentGranted = isProfilingConsentGranted;
      return this;
    }
    @Override
    public RTILabUser.Builder airshipUID(String airshipUID) {
      this.airshipUID = airshipUID;
      return this;
    }
    @Override
    public RTILabUser.Builder mdsppid(String mdsppid) {
      this.mdsppid = mdsppid;
      return this;
    }
    @Override
    public RTILabUser.Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }
    @Override
    public RTILabUser.Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }
    @Override
    public RTILabUser.Builder birthDate(String birthDate) {
      this.birthDate = birthDate;
      return this;
    }
    @Override
    public RTILabUser.Builder age(Integer age) {
      this.age = age;
      return this;
    }
    @Override
    public RTILabUser.Builder gender(String gender) {
      this.gender = gender;
      return this;
    }
    @Override
    public RTILabUser.Builder hometown(String hometown) {
      this.hometown = hometown;
      return this;
    }
    @Override
    public RTILabUser.Builder provincia(String provincia) {
      this.provincia = provincia;
      return this;
    }
    @Override
    public RTILabUser.Builder photoURL(String photoURL) {
      this.photoURL = photoURL;
      return this;
    }
    @Override
    public RTILabUser.Builder profileURL(String profileURL) {
      this.profileURL = profileURL;
      return this;
    }
    @Override
    public RTILabUser.Builder thumbnailURL(String thumbnailURL) {
      this.thumbnailURL = thumbnailURL;
      return this;
    }
    @Override
    public RTILabUser.Builder accountData(Map<String, Object> accountData) {
      this.accountData = accountData;
      return this;
    }
    @Override
    public RTILabUser.Builder preferences(Map<String, Object> preferences) {
      this.preferences = preferences;
      return this;
    }
    @Override
    public RTILabUser build() {
      // Collects the name of every required property still unset, each with a leading space, so
      // one exception reports all of them. For example, a builder with only uid set fails with
      // "Missing required properties: isVerified isActive isLockedOut isRegistered
      // isProfilingConsentGranted".
      String missing = "";
      if (this.uid == null) {
        missing += " uid";
      }
      if (this.isVerified == null) {
        missing += " isVerified";
      }
      if (this.isActive == null) {
        missing += " isActive";
      }
      if (this.isLockedOut == null) {
        missing += " isLockedOut";
      }
      if (this.isRegistered == null) {
        missing += " isRegistered";
      }
      if (this.isProfilingConsentGranted == null) {
        missing += " isProfilingConsentGranted";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean fields unbox to the constructor's primitives here, which cannot meet null
      // because of the checks above.
      return new AutoValue_RTILabUser(
          this.uid,
          this.email,
          this.username,
          this.city,
          this.loginProvider,
          this.isVerified,
          this.isActive,
          this.isLockedOut,
          this.isRegistered,
          this.isProfilingConsentGranted,
          this.airshipUID,
          this.mdsppid,
          this.firstName,
          this.lastName,
          this.birthDate,
          this.age,
          this.gender,
          this.hometown,
          this.provincia,
          this.photoURL,
          this.profileURL,
          this.thumbnailURL,
          this.accountData,
          this.preferences);
    }
  }

}
