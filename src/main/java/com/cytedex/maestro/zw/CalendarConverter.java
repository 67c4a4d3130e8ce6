/*
 * Turns a Gregorian date into the lunar year, month and day read from an ICU ChineseCalendar.
 */
package com.cytedex.maestro.zw;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Gregorian to Chinese lunar dates, through the platform's ChineseCalendar.
 */
public class CalendarConverter {
    /** ChineseCalendar counts its extended year from 2637 BCE. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    /**
     * Returns {lunar year, lunar month 1-12, lunar day} of the Gregorian date (month 1-12). The
     * lunar year is numbered like the Gregorian year in which it starts; a leap month has the
     * number of the month before it.
     */
    public static int[] convert(int year, int month, int day) {
        // The date is taken at noon in the default time zone, away from either end of the day.
        // MONTH is 0-based, hence the +1, and an extended year of 4661 gives 2024.
        GregorianCalendar gregorian = new GregorianCalendar(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(gregorian.getTime());
        return new int[] {
                lunar.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
                lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH)
        };
    }
}
