/*
 * Checks the conversions between a Unix timestamp, the dd/MM/yyyy display date and the yyyy-MM-dd
 * HH:mm:ss upload format, with and without a time.
 */
package com.obdetro.resinity.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {
    @Test
    public void shownDateUploadsAsMidnight() {
        // 1600000000 is 13/09/2020 around noon UTC, the same date in any time zone within 11 hours.
        String shown = DateTime.getInstance().getDateFromTimeStamp("1600000000");
        assertEquals("13/09/2020", shown);
        // A shown date without a time uploads with its time set to midnight.
        assertEquals("2020-09-13 00:00:00", Utilities.getInstance().getDateString(shown));
    }

    @Test
    public void afternoonAndNoonHoursAreKept() {
        // Hours 14 and 12 are expected back unchanged in both directions, never shifted by twelve.
        assertEquals("2020-12-25 14:30:15", Utilities.getInstance().getDateTimeString("25/12/2020 14:30:15"));
        assertEquals("01/02/2021 12:15", Utilities.getInstance().getRawtoUk("2021-02-01 12:15:30"));
    }
}
