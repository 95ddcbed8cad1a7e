package com.norvinix.iorder.utility;

import org.joda.time.format.ISODateTimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date parsing and formatting in the device time zone. The patterns are pinned by their callers:
 * dateString/normalDate "yyyy-MM-dd HH:mm:ss" (OrderTypeData.TargetDateTime, also parsed in
 * CartV2Activity), dateString4 "yyyy-MM-dd", dateNumString/numStr2Date "yyyyMMdd" (business hour
 * keys), normalDate2 "yyyyMMdd HH:mm". dateString2 and dateString3 are display formats.
 */
public class DateHelper {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_DATE_PATTERN = "yyyy/MM/dd";
    private static final String DISPLAY_DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_NUM_PATTERN = "yyyyMMdd";
    private static final String DATE_NUM_TIME_PATTERN = "yyyyMMdd HH:mm";

    /**
     * Parses an ISO 8601 date time from the API, e.g. "2030-01-01T12:00:00.000+08:00". Returns null
     * for null or text that does not parse.
     */
    public static Date parseIso8601Date(String str) {
        if (StringHelper.isEmpty(str)) return null;
        try {
            return ISODateTimeFormat.dateTimeParser().parseDateTime(str).toDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Date numStr2Date(String str) {
        return parse(str, DATE_NUM_PATTERN);
    }

    public static Date normalDate(String str) {
        return parse(str, DATE_TIME_PATTERN);
    }

    public static Date normalDate2(String str) {
        return parse(str, DATE_NUM_TIME_PATTERN);
    }

    public static String dateString(Date date) {
        return format(date, DATE_TIME_PATTERN);
    }

    public static String dateString2(Date date) {
        return format(date, DISPLAY_DATE_PATTERN);
    }

    public static String dateString3(Date date) {
        return format(date, DISPLAY_DATE_TIME_PATTERN);
    }

    public static String dateString4(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String dateNumString(Date date) {
        return format(date, DATE_NUM_PATTERN);
    }

    /**
     * The day that is days after date, as "yyyyMMdd".
     */
    public static String afterDayStr(Date date, int days) {
        Calendar calendar = toCalendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateNumString(calendar.getTime());
    }

    // "yyyyMMdd" parts

    public static int getYear(String dateNum) {
        return Integer.parseInt(dateNum.substring(0, 4));
    }

    /**
     * 0-based, as Calendar.MONTH expects: "20300315" gives 2.
     */
    public static int getCalendarMonth(String dateNum) {
        return Integer.parseInt(dateNum.substring(4, 6)) - 1;
    }

    public static int getDay(String dateNum) {
        return Integer.parseInt(dateNum.substring(6, 8));
    }

    // "HH:mm" parts

    public static int getHour(String time) {
        return Integer.parseInt(time.split(":")[0].trim());
    }

    public static int getMinute(String time) {
        return Integer.parseInt(time.split(":")[1].trim());
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * null for null or text that does not parse.
     */
    private static Date parse(String str, String pattern) {
        if (StringHelper.isEmpty(str)) return null;
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A null date gives "", as parseIso8601Date returns null for bad input.
     */
    private static String format(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern).format(date);
    }
}
