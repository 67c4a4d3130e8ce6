/*
 * Extends the month calculation by a day offset. calculateDay must run before getDayResult or
 * getPeriodHouse, which both return 0 until then.
 */
package com.cytedex.maestro.zw;

/**
 * The house of a lunar day: the month's house, moved on by the days since the birth day.
 */
public class DayCalculator extends MonthCalculator {
    protected int lunarDay;
    private int dayHouse;

    public void calculateDay(Ephemeris ephemeris, int lunarYear, int lunarMonth, int lunarDay) {
        calculateMonth(ephemeris, lunarYear, lunarMonth);
        this.lunarDay = lunarDay;
        // Example: a month result of 3, a birth on lunar day 10 and a requested day 15 give
        // wrap(8).
        dayHouse = wrap(getMonthResult() + lunarDay - ephemeris.lunarDay);
    }

    public int getDayResult() {
        return dayHouse;
    }

    @Override
    int getPeriodHouse() {
        return dayHouse;
    }
}
