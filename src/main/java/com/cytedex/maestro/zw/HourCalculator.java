/*
 * Runs the inherited day calculation first, then counts on from that day's house by two-hour
 * periods.
 */
package com.cytedex.maestro.zw;

/**
 * The house of a two-hour period: the day's house, moved on by the periods since the birth's.
 */
public class HourCalculator extends DayCalculator {
    protected HourIndex hourIndex;
    private int hourHouse;

    public void calculateHour(Ephemeris ephemeris, int lunarYear, int lunarMonth, int lunarDay, HourIndex hourIndex) {
        calculateDay(ephemeris, lunarYear, lunarMonth, lunarDay);
        this.hourIndex = hourIndex;
        // E.g. day house 4, hour WU (6), birth hour HAI (11): 4 + 6 - 11 = -1, wrapped to 11.
        hourHouse = wrap(getDayResult() + hourIndex.ordinal() - ephemeris.hourIndex.ordinal());
    }

    public int getHourResult() {
        return hourHouse;
    }

    @Override
    int getPeriodHouse() {
        return hourHouse;
    }
}
