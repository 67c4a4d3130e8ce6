/*
 * Base of the calculator chain: each calculate method stores its inputs and its house in the
 * object, and getPeriodHouse lets shared code read the narrowest result without knowing the
 * subclass.
 */
package com.cytedex.maestro.zw;

/**
 * The house (0-11) that a lunar year falls on, counted from the birth: the birth year is the
 * first house and each later year moves on by one. Month, day and two-hour period calculators
 * extend it and count on from the enclosing period's house.
 */
public class YearCalculator {
    protected Ephemeris ephemeris;
    protected int lunarYear;
    /**
     * Stays 0 until calculateYear runs.
     */
    private int yearHouse;

    public void calculateYear(Ephemeris ephemeris, int lunarYear) {
        this.ephemeris = ephemeris;
        this.lunarYear = lunarYear;
        // The birth year gives 0; ten years later gives 10, thirteen years later gives 1.
        yearHouse = wrap(lunarYear - ephemeris.lunarYear);
    }

    public int getYearResult() {
        return yearHouse;
    }

    /** The house of the narrowest period this calculator worked out. */
    int getPeriodHouse() {
        return yearHouse;
    }

    static int wrap(int house) {
        // Java's % keeps the sign, so adding 12 before the second % maps -1 to 11; 25 maps to 1.
        return ((house % 12) + 12) % 12;
    }
}
