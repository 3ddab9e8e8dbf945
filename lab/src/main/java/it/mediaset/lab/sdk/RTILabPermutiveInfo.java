/*
 * Immutable AutoValue holder for Permutive segment lists keyed by ad-platform name, with
 * SegmentsPlatformKeys supplying the keys.
 */
package it.mediaset.lab.sdk;

import com.google.auto.value.AutoValue;

import java.util.List;
import java.util.Map;

@AutoValue
public abstract class RTILabPermutiveInfo {

    /**
     * An annotation type used here only to group string constants.
     */
    public @interface SegmentsPlatformKeys {

        String ADSWIZZ = "adswizz";
        String APP_NEXUS = "appnexus_adserver";
        String FREEWHEEL = "freewheel";
        String GOOGLE = "dfp";
    }

    public abstract Map<String, List<String>> segments();

    public static RTILabPermutiveInfo create(Map<String, List<String>> segments) {

        // The generated constructor rejects a null map with a NullPointerException, and equality
        // compares the segments maps.
        return new AutoValue_RTILabPermutiveInfo(segments);
    }

}
