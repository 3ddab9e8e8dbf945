/*
 * Immutable AutoValue record of consent state. It holds the personalization flag, the raw consent,
 * purposes and vendors strings, and maps from purpose ids to granted flags. Vendor consent is read
 * from vendorsString one character per vendor, where '1' means given. The nested IntDef
 * annotations list the category and TCF purpose id constants.
 */
package it.mediaset.lab.sdk;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.Map;

@AutoValue
public abstract class RTILabConsentInfo {

    /**
     * Instances built by create() always hold false here, whatever the other fields show.
     */
    @Deprecated
    public abstract boolean hasConsent();
    public abstract boolean googlePersonalized();
    @Nullable public abstract String consentString();
    @Nullable public abstract String tcfPurposesString();
    @Nullable public abstract String vendorsString();
    @Nullable public abstract Map<Integer, Boolean> tcfPurposesMap();
    @Nullable public abstract Map<Integer, Boolean> categoryPurposesMap();

    /**
     * vendorId is 1-based. With vendorsString "0110": vendorId 2 reads charAt(1) = '1' and returns
     * true, vendorId 4 reads '0' and returns false, and vendorId 5 is beyond length 4 and returns
     * false. A null string also gives false.
     */
    public boolean isVendorConsentGivenForVendorId(int vendorId) {
        return vendorsString() != null && vendorsString().length() >= vendorId &&
                vendorsString().charAt(vendorId - 1) == '1';
    }

    /**
     * @hide
     */
    public static RTILabConsentInfo create(boolean googlePersonalized, @Nullable String consentString,
                                           @Nullable String tcfString, @Nullable String vendorsString,
                                           @Nullable Map<Integer, Boolean> tcfPurposesMap,
                                           @Nullable Map<Integer, Boolean> categoryPurposesMap) {
        // hasConsent is fixed to false here, and the tcfString argument becomes tcfPurposesString.
        return new AutoValue_RTILabConsentInfo(false, googlePersonalized, consentString, tcfString, vendorsString, tcfPurposesMap, categoryPurposesMap);
    }

    /**
     * IntDef restricts annotated int values to these category constants, 1 to 5, for lint checks.
     */
    @IntDef(value = {
            CategoryPurpose.STRICTLY_REQUIRED,
            CategoryPurpose.BASIC_FUNCTIONALITIES,
            CategoryPurpose.UX_IMPROVEMENT,
            CategoryPurpose.MEASUREMENT,
            CategoryPurpose.AD_TARGETING
    })
    public @interface CategoryPurpose {
        int STRICTLY_REQUIRED = 1;
        int BASIC_FUNCTIONALITIES = 2;
        int UX_IMPROVEMENT = 3;
        int MEASUREMENT = 4;
        int AD_TARGETING = 5;
    }

    /**
     * Same lint restriction for the TCF purpose ids, which run from 1 to 11.
     */
    @IntDef(value = {
            TcfPurpose.INFORMATION_STORAGE,
            TcfPurpose.BASIC_AD_SELECTION,
            TcfPurpose.AD_PERSONALISATION,
            TcfPurpose.PERSONALIZED_AD_SELECTION,
            TcfPurpose.CONTENT_PERSONALISATION,
            TcfPurpose.CONTENT_SELECTION,
            TcfPurpose.AD_EVALUATION,
            TcfPurpose.CONTENT_EVALUATION,
            TcfPurpose.AUDIENCE_INSIGHTS,
            TcfPurpose.PRODUCT_DEVELOP,
            TcfPurpose.BASIC_CONTENT_SELECTION
    })
    public @interface TcfPurpose {
        int INFORMATION_STORAGE = 1;
        int BASIC_AD_SELECTION = 2;
        int AD_PERSONALISATION = 3;
        int PERSONALIZED_AD_SELECTION = 4;
        int CONTENT_PERSONALISATION = 5;
        int CONTENT_SELECTION = 6;
        int AD_EVALUATION = 7;
        int CONTENT_EVALUATION = 8;
        int AUDIENCE_INSIGHTS = 9;
        int PRODUCT_DEVELOP = 10;
        int BASIC_CONTENT_SELECTION = 11;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the flags and the three strings but leaves out both purpose maps.
        return "hasConsent=" + hasConsent() +
                ", googlePersonalized=" + googlePersonalized() +
                ", consentString=" + consentString() +
                ", tcfPurposesString=" + tcfPurposesString() +
                ", vendorsString=" + vendorsString();
    }
}
