/*
 * Checks how TextFilesHandler turns a date into a text number, counting days from a yearly start
 * day numbered 1.
 */
package cydabex.sk.rannamodlitba_v2;

import static org.junit.Assert.assertEquals;

import hirondelle.date4j.DateTime;

import org.junit.Test;

public class TextFilesHandlerTest {

    private String number(String date) {
        return new TextFilesHandler().getFilenameForDate(new DateTime(date), null);
    }

    @Test
    public void dayNumbersFollowTheYearFromDecember11() {
        assertEquals("1", number("2026-12-11"));
        assertEquals("22", number("2027-01-01"));
        assertEquals("365", number("2027-12-10"));
        // 81 is 21 days of the first month, plus 31, plus 29; in a span with a leap day, the 366th
        // day shows 0.
        assertEquals("81", number("2028-02-29"));
        assertEquals("0", number("2028-12-10"));
        assertEquals("1", number("2028-12-11"));
    }
}
