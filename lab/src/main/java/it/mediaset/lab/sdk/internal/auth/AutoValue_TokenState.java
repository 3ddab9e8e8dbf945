/*
 * Immutable holder of TokenState's nullable clientId, userUID and tokenData. equals and hashCode
 * work field by field, so two states built from equal parts compare and hash alike.
 */
package it.mediaset.lab.sdk.internal.auth;

final class AutoValue_TokenState extends TokenState {

  private final String clientId;

  private final String userUID;

  private final TokenData tokenData;

  AutoValue_TokenState(
      String clientId,
      String userUID,
      TokenData tokenData) {
    this.clientId = clientId;
    this.userUID = userUID;
    this.tokenData = tokenData;
  }

  @Override
  public String clientId() {
    return clientId;
  }

  @Override
  public String userUID() {
    return userUID;
  }

  @Override
  public TokenData tokenData() {
    return tokenData;
  }

  @Override
  public String toString() {
    return "TokenState{"
        + "clientId=" + clientId + ", "
        + "userUID=" + userUID + ", "
        + "tokenData=" + tokenData
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenState) {
      TokenState that = (TokenState) o;
      // Fields are read through the other object's accessors, so this also matches other
      // TokenState implementations. tokenData goes through its own equals, so this check is only
      // as deep as TokenData's.
      return (this.clientId == null ? that.clientId() == null : this.clientId.equals(that.clientId()))
           && (this.userUID == null ? that.userUID() == null : this.userUID.equals(that.userUID()))
           && (this.tokenData == null ? that.tokenData() == null : this.tokenData.equals(that.tokenData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same multiply-by-1000003-then-XOR scheme, with null fields adding 0. A state with all three
    // fields null hashes to 1 multiplied three times by 1000003 in overflowing int arithmetic.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (clientId == null) ? 0 : clientId.hashCode();
    h$ *= 1000003;
    h$ ^= (userUID == null) ? 0 : userUID.hashCode();
    h$ *= 1000003;
    h$ ^= (tokenData == null) ? 0 : tokenData.hashCode();
    return h$;
  }
}
