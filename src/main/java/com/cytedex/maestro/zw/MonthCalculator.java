/*
 * Computes a month's house on top of the year calculation, which it runs first so the year's house
 * is current.
 */
package com.cytedex.maestro.zw;

/**
 * The house of a lunar month (0-based): the year's house, moved on by the months since the birth
 * month.
 */
public class MonthCalculator extends YearCalculator {
    protected int lunarMonth;
    private int monthHouse;

    public void calculateMonth(Ephemeris ephemeris, int lunarYear, int lunarMonth) {
        calculateYear(ephemeris, lunarYear);
        this.lunarMonth = lunarMonth;
        // E.g. year house 1, month 2, birth month 5: 1 + 2 - 5 = -2, wrapped to 10.
        monthHouse = wrap(getYearResult() + lunarMonth - ephemeris.lunarMonth);
    }

    public int getMonthResult() {
        return monthHouse;
    }

    @Override
    int getPeriodHouse() {
        return monthHouse;
    }
}
