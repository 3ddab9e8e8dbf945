package com.pelvozo.android.sdk;

/**
 * This interface defines constants for view adding in application/activity's XML layout file.
 */
public interface AdViewConstants {
    public static String xml_layout_attribute_logLevel = "logLevel";
    @Deprecated
    public static String xml_layout_attribute_cid = "cid";
    public static String xml_layout_attribute_mpt = "mpt";
    @Deprecated
    public static String xml_layout_attribute_mpo = "mpo";
    public static String xml_layout_attribute_kw = "kw";

}
