/*
 * Parses date strings written year-first or day-first, with a slash, dash or dot separator and an
 * optional time, and compares such dates with a consent creation time in milliseconds.
 * stringToDate first picks the field order by regex in getDateFormat, then tries each separator
 * with and without a time suffix through tryParse. The two comparison methods drop the time of day
 * from both sides before comparing and turn any failure into false.
 */
package com.gartetro.iab.internal.utils;

import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * {sep} is a placeholder that patternForSeparator swaps for a separator; the trailing .* lets
     * a time or other text follow the date.
     */
    private static final String ymd_template = "\\d{4}{sep}\\d{2}{sep}\\d{2}.*";
    private static final String dmy_template = "\\d{2}{sep}\\d{2}{sep}\\d{4}.*";

    /**
     * These keep the placeholder too, so stringToDate can build one SimpleDateFormat pattern per
     * separator.
     */
    private static final String YMD_FORMAT = "yyyy{sep}MM{sep}dd";
    private static final String DMY_FORMAT = "dd{sep}MM{sep}yyyy";

    /**
     * Seconds come first because parse ignores trailing text, so HH:mm would also accept a string
     * with seconds and drop them.
     */
    private static final String[] timeFormats = new String[] { "HH:mm:ss", "HH:mm" };

    private static final String[] dateSeparators = new String[] { "/", "-", "." };

    public static boolean compareInvalidateDateWithConsentTimestamp(String vendorConsentInvalidateDate, long consentCreationTimestamp) {
        try {
            Timestamp consentTimestamp = new Timestamp(consentCreationTimestamp);
            Date vendorInvalidateDate = stringToDate(vendorConsentInvalidateDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            // Formatting to dd/MM/yyyy and parsing back yields local midnight of the same day, so
            // only calendar days are compared. For consent at 18:30 on some day, an invalidate
            // date of that same day gives false and the next day gives true.
            Date strippedConsentTimestamp = sdf.parse(sdf.format(consentTimestamp));
            Date strippedInvalidateDate = sdf.parse(sdf.format(vendorInvalidateDate));

            // A timestamp of zero or below counts as no consent yet and gives false.
            return !(consentCreationTimestamp <= 0) && strippedInvalidateDate.after(strippedConsentTimestamp);
        } catch (Exception e) {
            // Reached for the IllegalArgumentException on an unaccepted format, and when
            // stringToDate returns null and formatting that null throws.
            Log.d("GartetroIAB", "Date Parse Exception for: " + vendorConsentInvalidateDate + ", expecting format yyyy-MM-dd or dd-MM-yyyy.");
            return false;
        }
    }

    public static boolean compareInvalidateDateWithConsentTimestamp(String googleVendorConsentInvalidateDate, String appleVendorConsentInvalidateDate, long consentCreationTimestamp) {
        try {
            Timestamp consentTimestamp = new Timestamp(consentCreationTimestamp);
            Date googleVendorInvalidateDate = stringToDate(googleVendorConsentInvalidateDate);
            Date appleVendorInvalidateDate = stringToDate(appleVendorConsentInvalidateDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            Date strippedConsentTimestamp = sdf.parse(sdf.format(consentTimestamp));
            Date strippedGoogleInvalidateDate = sdf.parse(sdf.format(googleVendorInvalidateDate));
            Date strippedAppleInvalidateDate = sdf.parse(sdf.format(appleVendorInvalidateDate));

            // True only for a positive timestamp where the first date falls on a day strictly
            // before the consent day and the second on a day strictly after it; a date on the
            // consent day itself fails its check.
            return !(consentCreationTimestamp <= 0) &&
                    strippedGoogleInvalidateDate.before(strippedConsentTimestamp) &&
                    strippedAppleInvalidateDate.after(strippedConsentTimestamp);
        } catch (Exception e) {
            Log.d("GartetroIAB", "Date Parse Exception for: " + googleVendorConsentInvalidateDate + " and " + appleVendorConsentInvalidateDate + ", expecting format yyyy-MM-dd or dd-MM-yyyy.");
            return false;
        }
    }

    /**
     * Returns the field-order pattern still holding {sep}, not the separator that matched, or null
     * when no separator fits either order. Separators are tested in array order, year-first before
     * day-first each time.
     */
    private static String getDateFormat(String dateStr) {
        for (String sep : dateSeparators) {
            String ymd = patternForSeparator(ymd_template, sep);
            String dmy = patternForSeparator(dmy_template, sep);

            if (dateStr.matches(ymd)) {
                return YMD_FORMAT;
            }

            if (dateStr.matches(dmy)) {
                return DMY_FORMAT;
            }
        }
        return null;
    }

    @SuppressWarnings("SameParameterValue")
    private static String patternForSeparator(String template, String separator) {
        return template.replace("{sep}", separator);
    }

    /**
     * A fresh formatter per call; null stands for no match, so callers move on to the next
     * pattern.
     */
    private static Date tryParse(String dateStr, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        try {
            return simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Throws IllegalArgumentException when getDateFormat finds no field order, but returns null
     * when an order was found and no separator and time combination parses.
     */
    public static Date stringToDate(String dateStr) {
        String parsedDateFormat = getDateFormat(dateStr);

        if (parsedDateFormat == null) throw new IllegalArgumentException("Date is not in an accepted format " + dateStr);

        Date result = null;

        for (String dsep : dateSeparators) {
            String dateFormat = patternForSeparator(parsedDateFormat, dsep);
            // Patterns with a time go first, since the date-only pattern would also parse a string
            // with a time and lose it. For a dash date with hours and minutes, all slash patterns
            // fail, then dash with seconds fails and dash with HH:mm succeeds.
            for (String tformat : timeFormats) {
                result = tryParse(dateStr, dateFormat + " " + tformat);
                if (result != null) break;

            }
            if (result != null) break;
            result = tryParse(dateStr, dateFormat);
            if (result != null) break;
        }

        return result;
    }
}
