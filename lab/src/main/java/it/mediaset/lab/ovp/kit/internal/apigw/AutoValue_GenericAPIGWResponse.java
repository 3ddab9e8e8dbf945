/*
 * Immutable value behind GenericAPIGWResponse: gateway metadata (service, time, tid), an ok flag,
 * an optional ErrorResult and an optional raw JsonObject payload. Every field except isOk may be
 * null, and the constructor stores each one as given without checks. equals, hashCode and toString
 * cover all six fields in declaration order.
 */
package it.mediaset.lab.ovp.kit.internal.apigw;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

final class AutoValue_GenericAPIGWResponse extends GenericAPIGWResponse {

  private final String service;

  private final String time;

  private final String tid;

  private final boolean isOk;

  private final ErrorResult error;

  /**
   * The payload stays an untyped Gson tree; reading its service-specific shape is left to the
   * caller.
   */
  private final JsonObject response;

  AutoValue_GenericAPIGWResponse(
      @Nullable String service,
      @Nullable String time,
      @Nullable String tid,
      boolean isOk,
      @Nullable ErrorResult error,
      @Nullable JsonObject response) {
    this.service = service;
    this.time = time;
    this.tid = tid;
    this.isOk = isOk;
    this.error = error;
    this.response = response;
  }

  @Nullable
  @Override
  public String service() {
    return service;
  }

  @Nullable
  @Override
  public String time() {
    return time;
  }

  @Nullable
  @Override
  public String tid() {
    return tid;
  }

  @Override
  public boolean isOk() {
    return isOk;
  }

  @Nullable
  @Override
  public ErrorResult error() {
    return error;
  }

  @Nullable
  @Override
  public JsonObject response() {
    return response;
  }

  @Override
  public String toString() {
    // The whole JsonObject payload is printed, so output grows with the response size.
    return "GenericAPIGWResponse{"
        + "service=" + service + ", "
        + "time=" + time + ", "
        + "tid=" + tid + ", "
        + "isOk=" + isOk + ", "
        + "error=" + error + ", "
        + "response=" + response
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GenericAPIGWResponse) {
      GenericAPIGWResponse that = (GenericAPIGWResponse) o;
      // The primitive isOk is compared with ==; the other five fields use null-aware equals, so
      // two responses match only when every field matches.
      return ((this.service == null) ? (that.service() == null) : this.service.equals(that.service()))
           && ((this.time == null) ? (that.time() == null) : this.time.equals(that.time()))
           && ((this.tid == null) ? (that.tid() == null) : this.tid.equals(that.tid()))
           && (this.isOk == that.isOk())
           && ((this.error == null) ? (that.error() == null) : this.error.equals(that.error()))
           && ((this.response == null) ? (that.response() == null) : this.response.equals(that.response()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (service == null) ? 0 : this.service.hashCode();
    h *= 1000003;
    h ^= (time == null) ? 0 : this.time.hashCode();
    h *= 1000003;
    h ^= (tid == null) ? 0 : this.tid.hashCode();
    h *= 1000003;
    // true hashes to 1231 and false to 1237, the same values Boolean.hashCode uses.
    h ^= isOk ? 1231 : 1237;
    h *= 1000003;
    h ^= (error == null) ? 0 : this.error.hashCode();
    h *= 1000003;
    h ^= (response == null) ? 0 : this.response.hashCode();
    return h;
  }

}
