/*
 * Immutable value behind APIGWResponseState, holding the response and token state with value-based
 * equals, hashCode and toString over both fields.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import it.mediaset.lab.sdk.internal.auth.TokenState;

import retrofit2.Response;

final class AutoValue_APIGWResponseState extends APIGWResponseState {

  private final Response<GenericAPIGWResponse> response;

  private final TokenState tokenState;

  AutoValue_APIGWResponseState(
      Response<GenericAPIGWResponse> response,
      TokenState tokenState) {
    // Both arguments must be non-null; either null throws NullPointerException before the object
    // is built.
    if (response == null) {
      throw new NullPointerException("Null response");
    }
    this.response = response;
    if (tokenState == null) {
      throw new NullPointerException("Null tokenState");
    }
    this.tokenState = tokenState;
  }

  @Override
  public Response<GenericAPIGWResponse> response() {
    return response;
  }

  @Override
  public TokenState tokenState() {
    return tokenState;
  }

  @Override
  public String toString() {
    return "APIGWResponseState{"
        + "response=" + response + ", "
        + "tokenState=" + tokenState
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof APIGWResponseState) {
      APIGWResponseState that = (APIGWResponseState) o;
      // Accepts any APIGWResponseState, read through its accessors; no null checks are needed
      // because the constructor rejects nulls.
      return (this.response.equals(that.response()))
           && (this.tokenState.equals(that.tokenState()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and XORs in each field hash in turn, so the same two hashes in swapped
    // fields give a different result.
    int h = 1;
    h *= 1000003;
    h ^= response.hashCode();
    h *= 1000003;
    h ^= tokenState.hashCode();
    return h;
  }

}
