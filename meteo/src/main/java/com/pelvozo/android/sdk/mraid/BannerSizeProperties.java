/*
 * Holds an ad width and height, both zero until set, that can be parsed from a string map of
 * arguments. It renders them as a compact text form for passing on.
 */
package com.pelvozo.android.sdk.mraid;

import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

/**
 * The properties object for a MRAID banner size object.
 */
public class BannerSizeProperties {
  private int width = 0;
  private int height = 0;

  public static BannerSizeProperties propertiesFromArgs(Map<String,String> args) {
    BannerSizeProperties properties = new BannerSizeProperties();
    // If width fails to parse, the jump to the catch also skips height, so both stay zero. If only
    // height fails, width keeps its parsed value. A missing key yields null, which parseInt
    // rejects.
    try {
      properties.setWidth(Integer.parseInt(args.get("width")));
      properties.setHeight(Integer.parseInt(args.get("height")));
    } catch (Exception e) { }
    return properties;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  @Override
  public String toString() {
    String format = "{width:%d,height:%d}";
    // A fixed US locale keeps the digits ASCII whatever the device locale. For example, width 320
    // and height 50 give {width:320,height:50}.
    Formatter formatter = new Formatter(Locale.US);
    formatter.format(format, width, height);
    String toString = formatter.toString();
    formatter.close();
    return toString;
  }
}
