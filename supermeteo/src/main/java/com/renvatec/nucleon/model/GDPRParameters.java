package com.renvatec.nucleon.model;

import android.util.Log;

import com.renvatec.nucleon.config.Configuration;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

/**
 * Simple model of a GDPR consent update
 */
public class GDPRParameters implements Parameters {

    private static final String TAG = "Nucleon";

    private String bundle;
    private String aaid;
    private String status;
    private Map<String, String> meta;

    public String getAaid() { return aaid; }
    public String getStatus() { return status; }
    public String getBundle() {
        return bundle;
    }

    public GDPRParameters(String bundle, String aaid, String status, Map<String, String> meta) {
        this.bundle   = bundle;
        this.aaid     = aaid;
        this.status   = status;
        this.meta     = meta;
    }

    @Override
    public byte[] toStream() {

        try {
            JSONObject joLocation = new JSONObject();
            JSONObject joMeta     = new JSONObject(meta);

            // With org.json, putting a null value removes the key, so a null aaid, status or
            // bundle is left out of the object rather than written as null.
            joLocation.put("aaid",      this.aaid);
            joLocation.put("status",    this.status);
            joLocation.put("bundle",    this.bundle);
            joLocation.put("meta",      joMeta);

            if(Configuration.DEBUG)
                Log.d(TAG, "toStream() joLocation=" + joLocation);

            // The payload is UTF-8 JSON with the keys aaid, status, bundle and meta. Any exception
            // yields null instead of bytes, so callers must handle a null payload.
            return joLocation.toString().getBytes(Charset.forName("UTF-8"));

        } catch (Exception e) {
            return null;
        }

    }

}
