/*
 * Pair of start and end time strings whose hour and minute parts are read through DateHelper.
 */
package com.norvinix.iorder.model;

import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.StringHelper;

public class TimeInterval {

    private String startTimeStr;
    private String endTimeStr;

    /**
     * Both strings are kept only if both are non-empty; otherwise both stay null, and the hour and
     * minute getters pass null to DateHelper.
     */
    public TimeInterval(String startTime, String endTime) {
        if (!StringHelper.isEmpty(startTime) && !StringHelper.isEmpty(endTime)) {
            startTimeStr = startTime;
            endTimeStr = endTime;
        }
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public int getStartTimeHour() {
        return DateHelper.getHour(startTimeStr);
    }

    public int getStartTimeMinute() {
        return DateHelper.getMinute(startTimeStr);
    }

    public int getEndTimeHour() {
        return DateHelper.getHour(endTimeStr);
    }

    public int getEndTimeMinute() {
        return DateHelper.getMinute(endTimeStr);
    }
}
