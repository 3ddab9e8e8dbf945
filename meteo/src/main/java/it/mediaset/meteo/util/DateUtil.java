package it.mediaset.meteo.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility di date
 *
 */
public class DateUtil {

    /**
     * Today as eight digits, year then month then day, in the device time zone.
     */
    public static String getCurrentDate(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN);
        return sdf.format(cal.getTime());
    }

    /**
     * Parses in the device locale and time zone. Returns null when the text does not match the
     * pattern.
     */
    public static Date dateFromString(String date, String pattern ){
        DateFormat format = new SimpleDateFormat(pattern);
        Date dateFormatted = null;

        try {
            dateFormatted = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatted;
    }

    /**
     * Parses in the device time zone; a null timeZone falls back to the device zone. Returns null
     * when parsing fails.
     */
    public static Date dateFromStringAndTimezone(String date, String pattern, TimeZone timeZone){
        DateFormat      format = new SimpleDateFormat(pattern);
        Date            dateFormatted = null;
        Calendar        calendar;
        try {
            dateFormatted = format.parse(date);
            if(timeZone != null){
                calendar = GregorianCalendar.getInstance(timeZone);
            }else{
                calendar = GregorianCalendar.getInstance();
            }

            calendar.setTime(dateFormatted);

            dateFormatted = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatted;
    }

    /**
     * An unrecognised zone ID is read by TimeZone.getTimeZone as GMT. Returns null when parsing
     * fails.
     */
    public static Date dateFromStringAndTimezone(String date, String pattern, String timeZone){
        DateFormat      format = new SimpleDateFormat(pattern);
        Date            dateFormatted = null;
        Calendar        calendar;
        try {
            dateFormatted = format.parse(date);

            calendar = GregorianCalendar.getInstance();
            calendar.setTime(dateFormatted);
            calendar.setTimeZone(TimeZone.getTimeZone(timeZone));

            dateFormatted = calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormatted;
    }

    /**
     * A null timeZone uses the device zone.
     */
    public static Date todayFromTimezone(TimeZone timeZone){
        Calendar calendar;
        if(timeZone != null) {
            calendar = new GregorianCalendar(timeZone);
        }else{
            calendar = new GregorianCalendar();
        }

        Date today = new Date();
        calendar.setTime(today);

        return calendar.getTime();
    }

    /**
     * Check if a Date is Today
     * @param d
     * @return
     */
    public static boolean isToday(Date d) {
        // Both dates are split into day fields in the device time zone.
        return isSameDay(d, Calendar.getInstance().getTime());
    }

    /**
     * Check if a Date is Today in send TimeZone
     * @param d
     * @param timeZone
     * @return
     */
    public static boolean isToday(Date d, TimeZone timeZone) {
        // The date's day fields come from the device zone. Today's come from timeZone, or from the
        // device zone when it is null.
        Calendar dateCalendar = new GregorianCalendar();
        dateCalendar.setTime(d);

        Calendar todayCalendar;

        if(timeZone != null){
            todayCalendar = new GregorianCalendar(timeZone);
        }else{
            todayCalendar = new GregorianCalendar();
        }

        return isSameDay(dateCalendar, todayCalendar);
    }

    /**
     * Check if a Calendar is Today in send TimeZone
     * @param dateCalendar
     * @param timeZone
     * @return
     */
    public static boolean isToday(Calendar dateCalendar, TimeZone timeZone) {

        Calendar todayCalendar;

        if(timeZone != null){
            todayCalendar = new GregorianCalendar(timeZone);
        }else{
            todayCalendar = new GregorianCalendar();
        }

        return isSameDay(dateCalendar, todayCalendar);
    }

    /**
     * Check if a Date is tomorrow in send TimeZone
     * @param d
     * @param timeZone
     * @return
     */
    public static boolean isTomorrow(Date d, TimeZone timeZone) {

        // add rolls over month and year, so on the last day of a month tomorrow is the 1st of the
        // next month. The date's fields are read in the device zone.
        Calendar tomorrowCalendar;

        if(timeZone != null){
            tomorrowCalendar = new GregorianCalendar(timeZone);
        }else{
            tomorrowCalendar = new GregorianCalendar();
        }

        tomorrowCalendar.set(Calendar.SECOND, 0);
        tomorrowCalendar.set(Calendar.MINUTE, 0);
        tomorrowCalendar.set(Calendar.MILLISECOND, 0);

        tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);

        Calendar dateCalendar = new GregorianCalendar();
        dateCalendar.setTime(d);

        return ((tomorrowCalendar.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH))
                && (tomorrowCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR))
                && (tomorrowCalendar.get(Calendar.DAY_OF_MONTH) == dateCalendar.get(Calendar.DAY_OF_MONTH)));

    }

    /**
     * Check if a Date is tomorrow
     * @param d
     * @return
     */
    public static boolean isTomorrow(Date d) {

        /* Date di oggi*/
        Calendar calToday = Calendar.getInstance();
        // Both times are moved to local midnight, so the date is tomorrow only when its midnight
        // equals today's midnight moved on by one calendar day.
        calToday.set(Calendar.SECOND, 0);
        calToday.set(Calendar.MINUTE, 0);
        calToday.set(Calendar.MILLISECOND, 0);
        calToday.set(Calendar.HOUR_OF_DAY, 0);
        Date todayMorning = calToday.getTime();

        Calendar dayCurrent = Calendar.getInstance();
        dayCurrent.setTime(d);
        dayCurrent.set(Calendar.SECOND, 0);
        dayCurrent.set(Calendar.MINUTE, 0);
        dayCurrent.set(Calendar.MILLISECOND, 0);
        dayCurrent.set(Calendar.HOUR_OF_DAY, 0);

        Date dayMorning = dayCurrent.getTime();

        calToday.add(Calendar.DAY_OF_MONTH, 1);
        long diff = dayMorning.getTime() - calToday.getTimeInMillis();
        if(diff == 0){
            return  true;
        }

        return false;
    }

    /**
     * Returns the current date moved by the given number of days
     * @param days
     * @return
     */
    public static Date getDateFromDays(int days){
        // A negative count moves back. Adding to DAY_OF_YEAR carries over into the next or
        // previous year.
        Calendar today = Calendar.getInstance();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(today.getTime());
        tomorrow.add(Calendar.DAY_OF_YEAR, days);

        return tomorrow.getTime();
    }

    /**
     * Returns a calendar moved by the given number of hours, with hour, minutes, seconds and millis reset
     * @param hours
     * @return
     */
    public static Calendar getCalendarFromHours(int hours){
        // HOUR_OF_DAY is the 24-hour field, so a shifted time of 15:40 or 09:40 becomes 00:00.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Check if a date is on a day after today
     * @param date
     * @return
     */
    public static boolean isAfterToday(Date date){
        // Compared in the device time zone, so a later time on the same day returns false.
        return isAfterDay(date, Calendar.getInstance().getTime());
    }

    /**
     * Check if a date is on a day after today in send TimeZone
     * @param date
     * @param timeZone
     * @return
     */
    public static boolean isAfterToday(Date date, TimeZone timeZone){

        // The date's fields come from the device zone. Today's come from timeZone, or from the
        // device zone when it is null. Era and year decide first; a later day in the same year
        // returns true, and the same day returns false.
        Calendar todayCal;

        if(timeZone != null){
            todayCal = GregorianCalendar.getInstance(timeZone);
        }else{
            todayCal = GregorianCalendar.getInstance();
        }

        Calendar cal = new GregorianCalendar();
        cal.setTime(date);

        if (cal.get(Calendar.ERA) < todayCal.get(Calendar.ERA)) {
            return false;
        }
        if (cal.get(Calendar.ERA) > todayCal.get(Calendar.ERA)) {
            return true;
        }
        if (cal.get(Calendar.YEAR) < todayCal.get(Calendar.YEAR)) {
            return false;
        }
        if (cal.get(Calendar.YEAR) > todayCal.get(Calendar.YEAR)) {
            return true;
        }
        if (cal.get(Calendar.DAY_OF_YEAR) > todayCal.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }

        return false;
    }

    public static int getMinuteToday(){
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getDayToday(){
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public static int getHourToday(){
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * setTimeZone makes get recompute the hour in that zone. A null zone keeps the device zone.
     */
    public static int getHourTodayFromTimezone(TimeZone timeZone){
        Calendar cal = Calendar.getInstance();
        if(timeZone != null) {
            cal.setTimeZone(timeZone);
        }
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * An unrecognised ID gives GMT, so the GMT hour is returned. A null or empty ID keeps the
     * device zone.
     */
    public static int getHourTodayFromTimezone(String timeZone){
        Calendar cal = Calendar.getInstance();
        if(timeZone != null && !timeZone.isEmpty()  && TimeZone.getTimeZone(timeZone) != null) {
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Parts of the day, as ranges of milliseconds from midnight
     */
    public static enum PartOfDay{
        /**
         * Bounds are milliseconds from midnight. 04:30 is 4.5 × 3,600,000 = 16,200,000, and 13:59
         * is 13 × 3,600,000 + 59 × 60,000 = 50,340,000. Each max is the start of the last minute,
         * and a range covers that whole minute, such as 50,370,000 (13:59:30).
         */
        MOORNING(   16200000, 50340000, "04:30" , "13:59"),
        AFTERNOON(  50400000, 71940000, "14:00" , "19:59"),
        EVENING(    72000000, 86340000, "20:00" , "23:59"),
        NIGHT(             0, 16140000, "00:00" , "04:29");

        private int mMinHourMs              = 0;
        private int mMaxHourMs              = 0;
        private String mHourStart           = "";
        private String mHourEnd             = "";

        PartOfDay(int minHourMs, int maxHourMs, String hourStart, String hourEnd) {
            this.mMinHourMs = minHourMs;
            this.mMaxHourMs = maxHourMs;
            this.mHourStart = hourStart;
            this.mHourEnd = hourEnd;
        }

        /**
         * Returns the part of the day containing the given milliseconds from midnight, MOORNING if none
         * @param ms
         * @return
         */
        public static PartOfDay getPartOfDay(float ms){
            // Any value that no range covers, including negative values and values of
            // 86,400,000 or more, falls back to MOORNING.
            PartOfDay dayPart = MOORNING;
            boolean stop = false;

            PartOfDay[] dayPartArray = values();
            for(int i = 0; i < dayPartArray.length && !stop; i++){
                PartOfDay current = dayPartArray[i];

                float min = current.mMinHourMs;
                float max = current.mMaxHourMs;

                if(((ms >= min) && ms < max + 60000) || ((ms >= min) && (max == -1))){
                    stop = true;
                    dayPart = current;
                }
            }

            return dayPart;
        }
    }

    /**
     * <p>Checks if two dates are on the same day ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     * </p>
     *
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Each calendar's fields are read in its own time zone.
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * <p>Checks if two dates are on the same day ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return true.
     * 28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     * </p>
     *
     * @param date1  the first date, not altered, not null
     * @param date2  the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if(date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Both dates are split into day fields in the device time zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    /**
     * <p>Checks if the first date is on a day before the second one, ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return false.
     * </p>
     * @param date1  the first date, not altered, not null
     * @param date2  the second date, not altered, not null
     * @return true if date1 is before date2
     * @throws IllegalArgumentException if either date1 or date2 is <code>null</code>
     */
    public static boolean isBeforeDay(Date date1, Date date2) {
        if(date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isBeforeDay(cal1, cal2);
    }

    /**
     * <p>Checks if the first calendar is on a day before the second one, ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return false.
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return false.
     * </p>
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if cal1 is before cal2
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isBeforeDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Era is checked first so that years from different eras compare correctly. DAY_OF_YEAR is
        // compared only within the same year.
        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) return true;
        if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) return false;
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) return true;
        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) return false;
        return cal1.get(Calendar.DAY_OF_YEAR) < cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * <p>Checks if the first date is on a day after the second one, ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return true.
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return false.
     * </p>
     *
     * @param date1  the first date, not altered, not null
     * @param date2  the second date, not altered, not null
     * @return true if date1 is after date2
     * @throws IllegalArgumentException if either date1 or date2 is <code>null</code>
     */
    public static boolean isAfterDay(Date date1, Date date2) {
        if(date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isAfterDay(cal1, cal2);
    }

    /**
     * <p>Checks if the first calendar is on a day after the second one, ignoring time.</p>
     * <p>28 Mar 2002 13:45 and 12 Mar 2002 13:45 would return true.
     * 28 Mar 2002 13:45 and 28 Mar 2002 06:01 would return false.
     * </p>
     * @param cal1  the first calendar, not altered, not null
     * @param cal2  the second calendar, not altered, not null
     * @return true if cal1 is after cal2
     * @throws IllegalArgumentException if either calendar is <code>null</code>
     */
    public static boolean isAfterDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Same order of checks as isBeforeDay with the outcomes swapped. The same day returns
        // false.
        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) return false;
        if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) return true;
        if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) return false;
        if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) return true;
        return cal1.get(Calendar.DAY_OF_YEAR) > cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * <p>Checks if a date is within a number of days in the future.</p>
     * <p>
     * 28 Mar 2002 13:45 with 3 days would return true for 29 Mar 02, 30 Mar 02 and 31 Mar 02
     * but false for 28 Mar 02, 01 Apr 02 and all other dates
     * </p>
     * @param date  the date, not altered, not null
     * @param days  The number of days to add.
     * @return  boolean If the date is within a number of days in the future.
     * @throws IllegalArgumentException if the calendar is <code>null</code>
     */
    public static boolean isWithinDaysFuture(Date date, int days) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return isWithinDaysFuture(cal, days);
    }

    /**
     * <p>Checks if a calendar date is within a number of days in the future.</p>
     * <p>
     * 28 Mar 2002 13:45 with 3 days would return true for 29 Mar 02, 30 Mar 02 and 31 Mar 02
     * but false for 28 Mar 02, 01 Apr 02 and all other dates
     * </p>
     * @param cal  the date, not altered, not null
     * @param days  The number of days to add.
     * @return  boolean If the calendar is within a number of days in the future.
     * @throws IllegalArgumentException if the calendar is  <code>null</code>
     */
    public static boolean isWithinDaysFuture(Calendar cal, int days) {
        if (cal == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // True for a day after today, up to and including today + days. Today itself is false, and
        // a days value of zero or less always gives false.
        Calendar today = Calendar.getInstance();
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_YEAR, days);
        return (isAfterDay(cal, today) && !isAfterDay(cal, future));
    }

    //start
    public static Date getStart(Date date) {
        // Same as clearTime: local midnight of the date's day, or null for null.
        return clearTime(date);
    }

    public static Date clearTime(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    //end
    public static Date getEnd(Date date) {
        // Last millisecond of the date's day in the device zone, or null for null.
        if(date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    //max
    public static Date max(Date d1, Date d2) {
        // When one side is null the other is returned. When the dates are equal, d2 is returned.
        if(d1 == null && d2 == null) return null;
        if(d1 == null) return d2;
        if(d2 == null) return d1;
        return (d1.after(d2)) ? d1 : d2;
    }

    //min
    public static Date min(Date d1, Date d2) {
        // When one side is null the other is returned. When the dates are equal, d2 is returned.
        if(d1 == null && d2 == null) return null;
        if(d1 == null) return d2;
        if(d2 == null) return d1;
        return (d1.before(d2)) ? d1 : d2;
    }

}
