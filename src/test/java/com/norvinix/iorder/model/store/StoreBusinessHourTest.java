/*
 * Checks with one JUnit case that a StoreBusinessHour built from a keyed list of date#start#end
 * rule strings reports a time as available only inside that day's listed intervals, with both ends
 * of an interval included.
 */
package com.norvinix.iorder.model.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvinix.iorder.utility.DateHelper;

import org.junit.Test;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;

public class StoreBusinessHourTest {

    @Test
    public void availableOnlyInsideTheDaysIntervalsBothEndsIncluded() {
        // The two rules for 2030-01-02 leave a gap from 14:00 to 17:00, which is where the 15:00
        // check falls.
        StoreBusinessHour hours = new StoreBusinessHour(new AbstractMap.SimpleEntry<>("0", new ArrayList<>(Arrays.asList(
                "2030-01-02#10:00#14:00", "2030-01-02#17:00#21:00", "bad rule", "2030-01-03#10:00#14:00"))));

        assertTrue(hours.isAvaliableTime(DateHelper.normalDate("2030-01-02 10:00:00")));
        assertTrue(hours.isAvaliableTime(DateHelper.normalDate("2030-01-02 21:00:00")));
        assertFalse(hours.isAvaliableTime(DateHelper.normalDate("2030-01-02 15:00:00")));
        // One second past the 21:00 end is already outside the interval.
        assertFalse(hours.isAvaliableTime(DateHelper.normalDate("2030-01-02 21:00:01")));
        // parsing stops at the first malformed rule, so the next day is not open
        assertFalse(hours.isAvaliableTime(DateHelper.normalDate("2030-01-03 11:00:00")));
    }
}
