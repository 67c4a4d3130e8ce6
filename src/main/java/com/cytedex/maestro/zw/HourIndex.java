/*
 * Maps hours of the clock to the twelve two-hour periods.
 */
package com.cytedex.maestro.zw;

/**
 * The twelve two-hour periods of the day; ZI runs from 23:00 to 00:59.
 */
public enum HourIndex {
    ZI, CHOU, YIN, MAO, CHEN, SI, WU, WEI, SHEN, YOU, XU, HAI;

    public static HourIndex fromHour(int hour) {
        // Hour 23 gives 24 / 2 % 12 = 0 (ZI); hour 13 gives 14 / 2 = 7 (WEI).
        return values()[((hour + 1) / 2) % 12];
    }
}
