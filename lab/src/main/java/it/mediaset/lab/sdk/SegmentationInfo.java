/*
 * Immutable pair of user and ares context strings that Gson serializes under the keys userContext
 * and aresContext, exposed through plain accessors and a readable toString.
 */
package it.mediaset.lab.sdk;

import com.google.gson.annotations.SerializedName;

public class SegmentationInfo {

  @SerializedName("userContext")
  private final String userContext;
  @SerializedName("aresContext")
  private final String aresContext;

  public SegmentationInfo(String userContext, String aresContext) {
    this.userContext = userContext;
    this.aresContext = aresContext;
  }

  public String userContext() {
    return this.userContext;
  }
  public String aresContext() {
    return this.aresContext;
  }
  @Override
  public String toString() {
    return "SegmentationInfo{userContext='" + userContext + "', aresContext='" + aresContext + "'}";
  }
}
