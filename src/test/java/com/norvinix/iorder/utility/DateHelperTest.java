package com.norvinix.iorder.utility;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DateHelperTest {

    @Test
    public void parsesIsoDateWithOffsetAndRejectsBadText() {
        Date date = DateHelper.parseIso8061Date("2030-01-01T12:00:00.000+08:00");
        assertEquals(1893470400000L, date.getTime()); // 2030-01-01T04:00:00Z
        assertNull(DateHelper.parseIso8061Date("not a date"));
    }

    /**
     * dateString is stored in OrderTypeData.TargetDateTime and read back by normalDate and by
     * CartV2Activity's own "yyyy-MM-dd HH:mm:ss" parser.
     */
    @Test
    public void targetDateTimeRoundTrip() throws Exception {
        String text = "2030-03-15 09:05:00";
        Date date = DateHelper.normalDate(text);
        assertEquals(text, DateHelper.dateString(date));
        assertEquals(date, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(DateHelper.dateString(date)));
        assertEquals("2030-03-15", DateHelper.dateString4(date));
        assertEquals("20300316", DateHelper.afterDayStr(date, 1));
    }
}
