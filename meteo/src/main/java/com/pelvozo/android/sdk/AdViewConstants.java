/*
 * String constants naming XML layout attributes, two of them marked deprecated.
 */
package com.pelvozo.android.sdk;

public interface AdViewConstants {
    @Deprecated
    String xml_layout_attribute_cid = "cid";
    @Deprecated
    String xml_layout_attribute_mpo = "mpo";
    String xml_layout_attribute_mpt = "mpt";
    String xml_layout_attribute_kw = "kw";
    String xml_layout_attribute_logLevel = "logLevel";
}
