// Stand-in for Realm Java's old JsonUtils (see io/realm/Realm.java): dates in JSON as milliseconds, plain or
// in the "/Date(ms)/" form.
package io.realm.internal.android;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");

    public static Date stringToDate(String date) {
        if (date == null || date.length() == 0) return null;
        Matcher m = JSON_DATE.matcher(date);
        return new Date(Long.parseLong(m.find() ? m.group(1) : date));
    }
}
