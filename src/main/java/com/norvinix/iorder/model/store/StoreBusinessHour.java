/*
 * Parses the business-hour rules of one order type into two structures. Each rule is a
 * "date#start#end" string, and parsing yields an ordered list of date numbers plus a map from each
 * date number to its TimeInterval list. The other methods read these two structures. The first
 * date number, with its first interval, drives the wait-time, soonest-slot and first-date labels.
 * Lookups by date number build picker time points, display strings and availability checks. Date
 * numbers are "yyyyMMdd" strings, and a date number is joined with a start time as "yyyyMMdd
 * HH:mm" before parsing.
 */
package com.norvinix.iorder.model.store;

import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.norvinix.iorder.model.TimeInterval;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.DateUtils;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class StoreBusinessHour {

    OrderType mOrderType;

    /**
     * Holds one date number per parsed rule, in rule order, so a date with several intervals
     * appears more than once. Index 0 is read as the first business date and the last index as the
     * last business date.
     */
    ArrayList<String> mDateNums;
    /**
     * Maps each date number to an ArrayList of TimeInterval, kept in the order the rules listed
     * them.
     */
    HashMap businessHourMap;

    // Each entry value holds rules formatted as "date#start#end"
    public StoreBusinessHour(Map.Entry<String, ArrayList> entry) {
        // A null entry or an empty rule list returns before any field is assigned, so mOrderType,
        // mDateNums and businessHourMap all stay null.
        if ( entry == null ) return;

        ArrayList businessArr = entry.getValue();

        if ( ArrayListHelper.isEmpty(businessArr) ) return;

        // The entry key is parsed as an integer order-type code, so a non-numeric key throws
        // NumberFormatException.
        this.mOrderType = new OrderType(Integer.valueOf(entry.getKey()));

        // Get BusinessHour
        mDateNums = new ArrayList<String>();
        businessHourMap = new HashMap();

        for ( int i = 0 ; i < businessArr.size() ; i ++ ) {

            String businessHourStr = (String)businessArr.get(i);
            String[] businessRules = businessHourStr.split("#");
            // Parsing stops at the first rule that does not split into exactly three parts, and
            // every rule after it is dropped even if well formed. For example, a two-part rule
            // ends the loop.
            if ( businessRules == null || businessRules.length == 0 ) break;
            if ( businessRules.length != 3 ) break;

            // Removing the dashes turns a "yyyy-MM-dd" date into the "yyyyMMdd" key that every
            // lookup here uses.
            String dateNum = businessRules[0].replace("-","");
            String sTime = businessRules[1];
            String eTime = businessRules[2];

            // The date number is added for every rule before the map update, so repeated dates
            // stay repeated in this list.
            mDateNums.add(dateNum);

            TimeInterval tt = new TimeInterval(sTime, eTime);

            // add to businessHourMap
            if ( DictHelper.containsKey(businessHourMap, dateNum) ) {
                ArrayList times = (ArrayList)businessHourMap.get(dateNum);
                times.add(tt);
            }
            else {
                ArrayList times = new ArrayList();
                times.add(tt);
                businessHourMap.put(dateNum, times);
            }
        }
    }

    /**
     * Returns one picker Timepoint per interval start on the given "yyyyMMdd" date. It returns
     * null for an empty date or for a date with no intervals.
     */
    public Timepoint[] getTimePointsBy(String date) {
        if ( StringHelper.isEmpty(date) ) return null;

        ArrayList timeIntervals = (ArrayList)businessHourMap.get(date);
        if ( ArrayListHelper.isEmpty(timeIntervals) ) return null;

        Timepoint[] timepoints = new Timepoint[timeIntervals.size()];
        for ( int i = 0 ; i < timeIntervals.size() ; i ++ ) {

            TimeInterval tt = (TimeInterval)timeIntervals.get(i);

            // An interval whose start hour or minute is negative leaves its array slot null, so
            // callers can receive null elements.
            if (tt.getStartTimeHour() > -1 && tt.getStartTimeMinute() > -1 ) {
                Timepoint timepoint = new Timepoint(tt.getStartTimeHour(), tt.getStartTimeMinute());
                timepoints[i] = timepoint;
            }
        }

        return timepoints;
    }


    /**
     * Builds the day-of-week label of the first date number, then a space, then all of that date's
     * intervals as joined by genTimeFramesStr.
     */
    public String getDisplayFirstBusinessHourRuleStr() {
        if ( ArrayListHelper.isEmpty(mDateNums) ) return "";

        String firstBusinessDateNum = mDateNums.get(0);
        ArrayList hours = (ArrayList)businessHourMap.get(firstBusinessDateNum);
        String firstHoursStr = genTimeFramesStr(hours);
        DateTime dateTime = new DateTime(DateHelper.numStr2Date(firstBusinessDateNum));
        Date date = dateTime.toDate();
        String dayStr = DateUtils.formatDisplayDayOfWeek(date);
        return dayStr + " " + firstHoursStr;
    }

    /**
     * Picks a soonest-slot label from the whole-minute wait until the first slot starts.
     */
    public String getDisplayFastBusinessHourRuleStr() {
        if ( ArrayListHelper.isEmpty(mDateNums) ) return "";

        Date businessDate = getFirstTimeInterval();

        long minutes = getWaitTime();

        // Worked cases: a 90-minute wait gives the minutes text, and a 2000-minute wait (over one
        // day, under two) gives the next-day text. A 3000-minute wait gives the first slot's date
        // as yyyy/MM/dd. A wait of zero or less falls through to "reload".
        if ( minutes > 1440 && minutes < 2881 ) {
            // 明天出餐
            return "儘快(預估明天寄出)";
        }

        if ( minutes > 0 && minutes < 1441 ) {
            // x分鐘出餐
            return "儘快(預估" + minutes + "分鐘)";
        }

        if (minutes>2880){
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy/MM/dd");
            return "儘快(預估"+dateformat1.format(businessDate)+"寄出)";
        }

        return "reload";
    }

    /**
     * Returns the minutes from now until the first slot's start. Now is truncated to the minute by
     * formatting and reparsing with "yyyyMMdd HH:mm", so at 9:15:40 with a 10:00 start the result
     * is 45. The result is negative once the start has passed and 0 if parsing fails.
     */
    public long getWaitTime(){
        DateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");

        Date curr = new Date();
        long minutes = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
            Date date1 = formatter.parse(format.format(curr));
            Date date2 = getFirstTimeInterval();
            long duration =  date2.getTime() - date1.getTime();
            minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return minutes;
    }

    /**
     * Parses the first slot the same way as getFirstTimeInterval and returns it formatted by
     * DateHelper.dateString. It returns null when mDateNums is null or the text does not parse.
     */
    public String getFirstTimeIntervalstr() {

        if ( mDateNums == null ) return null;

        ArrayList times = (ArrayList)businessHourMap.get(mDateNums.get(0));
        TimeInterval firstTimeInterval = (TimeInterval)times.get(0);
        String firstDateTimeString = mDateNums.get(0) + " " + firstTimeInterval.getStartTimeStr();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
        try {
            Date date = formatter.parse(firstDateTimeString);
            date.setTime(date.getTime());
            String now = DateHelper.dateString(date);
            return now;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Joins the first date number with its first interval's start text and parses the result as
     * "yyyyMMdd HH:mm" in the default time zone. This needs getStartTimeStr to yield text that
     * matches that pattern. It returns null when mDateNums is null or parsing fails.
     */
    public Date getFirstTimeInterval() {

        if ( mDateNums == null ) return null;

        ArrayList times = (ArrayList)businessHourMap.get(mDateNums.get(0));
        TimeInterval firstTimeInterval = (TimeInterval)times.get(0);
        String firstDateTimeString = mDateNums.get(0) + " " + firstTimeInterval.getStartTimeStr();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
        try {
            Date date = formatter.parse(firstDateTimeString);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the first slot starts within 120 minutes, which includes slots already
     * passed (a negative wait). Any exception thrown while computing the wait gives false.
     */
    public boolean checkWaitTime()
    {
        try {
            if (getWaitTime()>120)
                return false;
            else
                return true;
        }catch (Exception e)
        {return false;}
    }

    /**
     * Repeats the wait computation inline. It returns true when the first slot starts this minute
     * or later and false once the slot has passed or its text fails to parse. A null or empty
     * mDateNums throws here instead of returning false.
     */
    public Boolean CheckDisplayFastBusinessHourTime()
    {
        DateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");
        Date curr = new Date();
        HashMap businessHourMap = this.businessHourMap;
        ArrayList<String> mDateNums = this.mDateNums;
        String firstBusinessDateNum = mDateNums.get(0);
        ArrayList hours = (ArrayList)businessHourMap.get(firstBusinessDateNum);
        TimeInterval firstTimeInterval = (TimeInterval)hours.get(0);
        String firstDateTimeString = mDateNums.get(0) + " " + firstTimeInterval.getStartTimeStr();

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
            Date date1 = formatter.parse(format.format(curr));

            Date date2 = null;
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd HH:mm");
            date2 = formatter1.parse(firstDateTimeString);

            long duration =  date2.getTime() - date1.getTime();
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
            if (minutes<0) {
                return false;
            }
            return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds the given date's day-of-week label followed by that date's intervals. A date with no
     * rules gets the label and a trailing space only.
     */
    public String getDisplayBusinessHourRuleStr(Date date) {
        if ( ArrayListHelper.isEmpty(mDateNums) ) return "";
        if ( date == null ) return "";

        String dateNum = DateHelper.dateNumString(date);

        ArrayList hours = (ArrayList)businessHourMap.get(dateNum);
        String firstHoursStr = genTimeFramesStr(hours);

        DateTime dateTime = new DateTime(date);
        String dayStr = DateUtils.formatDisplayDayOfWeek(dateTime.toDate());

        return dayStr + " " + firstHoursStr;
    }


    /**
     * Returns the start of the first interval on the first date number, built via
     * DateHelper.normalDate2, or null when there are no rules.
     */
    public Date getFirstBusinessHourDate() {
        if ( ArrayListHelper.isEmpty(mDateNums) ) return null;

        String dateNum = mDateNums.get(0);

        ArrayList times = (ArrayList)businessHourMap.get(dateNum);
        if ( ArrayListHelper.isEmpty(times) ) return null;

        TimeInterval firstTimeInterval = (TimeInterval)times.get(0);

        Date date = DateHelper.normalDate2(dateNum + " " + firstTimeInterval.getStartTimeStr());
        return date;
    }

    /**
     * Uses the last date number in rule order but still its first listed interval, so the result
     * is that slot's start time, not its end.
     */
    public Date getLastBusinessHourDate() {
        if ( ArrayListHelper.isEmpty(mDateNums) ) return null;

        String dateNum = mDateNums.get(mDateNums.size()-1);

        ArrayList times = (ArrayList)businessHourMap.get(dateNum);
        if ( ArrayListHelper.isEmpty(times) ) return null;

        TimeInterval firstTimeInterval = (TimeInterval)times.get(0);

        Date date = DateHelper.normalDate2(dateNum + " " + firstTimeInterval.getStartTimeStr());
        return date;
    }

    public String getFirstBusinessHourDateStr() {

        Date firstBusinessHourDate = getFirstBusinessHourDate();
        return DateHelper.dateString2(firstBusinessHourDate);
    }

    public String getBusinessHourDateStr(Date date) {
        return DateHelper.dateString2(date);
    }

    /**
     * Labels the first slot as today (今天) or tomorrow (明天), otherwise with its formatted date. It
     * returns the no-slot text (無可選時段) when there is no first slot.
     */
    public String getFirstBusinessHourDateTypeStr() {

        Date date = getFirstBusinessHourDate();
        if ( date == null ) return "無可選時段";

        int dateType = dateType(date);

        if ( dateType == UNABLE_DAY ) {
            return "無可選時段";
        }
        if ( dateType == TODAY ) {
            return "今天";
        }
        else if ( dateType == TOMORROW ) {
            return "明天";
        }

        return getFirstBusinessHourDateStr();
    }

    /**
     * Applies the same labels to any date, and a null date gives the no-slot text.
     */
    public String getBusinessHourDateTypeStr(Date date) {
        int dateType = dateType(date);

        if ( date == null ) {
            return "無可選時段";
        }
        if ( dateType == TODAY ) {
            return "今天";
        }
        else if ( dateType == TOMORROW ) {
            return "明天";
        }

        return getBusinessHourDateStr(date);
    }

    /**
     * Day categories for dateType, which only returns TODAY, TOMORROW, OTHER_DAY or UNABLE_DAY.
     */
    public static final int TODAY = 0;
    public static final int TOMORROW = 1;
    public static final int AFTER_TOMORROW = 2;
    public static final int OTHER_DAY = 3;
    public static final int UNABLE_DAY = 99;
    /**
     * Compares day strings with equals against today and against DateHelper.afterDayStr(now, 1),
     * so afterDayStr must produce the same format as dateNumString. Any other day, past or future,
     * is OTHER_DAY, and null is UNABLE_DAY.
     */
    public int dateType(Date date) {
        if ( date == null ) {
            return UNABLE_DAY;
        }

        Date nowDate = new Date();

        String todayDateStr = DateHelper.dateNumString(nowDate);
        String dstDateStr = DateHelper.dateNumString(date);
        String tomorrowDateStr = DateHelper.afterDayStr(nowDate, 1);

        if ( todayDateStr.equals(dstDateStr) ) {
            return TODAY;
        }
        else if ( tomorrowDateStr.equals(dstDateStr) ) {
            return TOMORROW;
        }

        return OTHER_DAY;
    }

    /**
     * Joins intervals as "start ~ end" with a full-width comma between entries and none after the
     * last. Two intervals therefore give "a ~ b，c ~ d", and an empty list gives "".
     */
    private String genTimeFramesStr(ArrayList timeIntervals) {
        if ( ArrayListHelper.isEmpty(timeIntervals) ) return "";

        String timeIntervalStr = "";
        for ( int i = 0 ; i < timeIntervals.size() ; i ++ ) {
            TimeInterval timeInterval = (TimeInterval)timeIntervals.get(i);
            timeIntervalStr += timeInterval.getStartTimeStr() + " ~ " + timeInterval.getEndTimeStr();
            if ( (i+1) < timeIntervals.size() ) {
                timeIntervalStr += "，";
            }
        }

        return timeIntervalStr;
    }

    /**
     * Returns true when the date falls inside any interval listed for its own day, with both ends
     * inclusive. It returns false when that day has no intervals.
     */
    public boolean isAvaliableTime(Date date) {
        String dateNum = DateHelper.dateNumString(date);
        ArrayList<TimeInterval> timeIntervals = (ArrayList)businessHourMap.get(dateNum);

        if ( ArrayListHelper.isEmpty(timeIntervals) ) return false;

        for ( TimeInterval interval : timeIntervals) {

            int sHour = interval.getStartTimeHour();
            int sMinute = interval.getStartTimeMinute();
            int eHour = interval.getEndTimeHour();
            int eMinute = interval.getEndTimeMinute();

            // Calendar.set takes a zero-based month, which is why the calendar-month helper is
            // used here.
            int year = DateHelper.getYear(dateNum);
            int month = DateHelper.getCalendarMonth(dateNum);
            int day = DateHelper.getDay(dateNum);

            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day, sHour, sMinute, 0);
            // Clearing milliseconds makes an end of 14:00 mean exactly 14:00:00.000, so a later
            // time within that minute falls outside. An interval whose end is earlier than its
            // start never matches.
            cal.set(Calendar.MILLISECOND, 0);
            Date minDate = cal.getTime();

            cal = Calendar.getInstance();
            cal.set(year, month, day, eHour, eMinute, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Date maxDate = cal.getTime();

            if ( date.compareTo(minDate) < 0 || date.compareTo(maxDate) > 0 ) {
                continue;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns the map itself, so changes made by callers are seen by every method here.
     */
    public HashMap getBusinessHourMap() {
        return businessHourMap;
    }

}
