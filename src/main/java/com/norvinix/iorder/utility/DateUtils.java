package com.norvinix.iorder.utility;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Joda-based formatting (JodaTimeAndroid is initialised in LaunchActivity).
 */
public class DateUtils {

    /**
     * The device's time zone, the same one SimpleDateFormat and Calendar use elsewhere.
     */
    public static DateTimeZone getDefaultTimeZone() {
        return DateTimeZone.getDefault();
    }

    /**
     * Weekday label, e.g. "星期一".
     */
    public static String formatDisplayDayOfWeek(Date date) {
        return DateTimeFormat.forPattern("EEEE").withLocale(Locale.TAIWAN)
                .print(new DateTime(date, getDefaultTimeZone()));
    }

    /**
     * ISO 8601 with milliseconds and offset, e.g. "2030-01-01T12:00:00.000+08:00".
     */
    public static String formatIso8601Date(Date date) {
        return ISODateTimeFormat.dateTime().print(new DateTime(date, getDefaultTimeZone()));
    }

    /**
     * 24-hour time, e.g. "18:05".
     */
    public static String formatDisplay24HoursTime(Date date) {
        return DateTimeFormat.forPattern("HH:mm").print(new DateTime(date, getDefaultTimeZone()));
    }
}
