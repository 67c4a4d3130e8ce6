/*
 * Data holder for one sign card, built by SignConstants and shown by DayInfoAdapter. startMonth
 * and startDay hold as numbers the start that the dates text spells out.
 */
package com.cytedex.maestro.bean;

/**
 * A zodiac sign as the sign cards show it: its name, icon, dates and a short line on its traits.
 * It starts on startMonth (1-12) / startDay.
 */
public class DayInfo {
    public String name;
    public int iconRes;
    public String dates;
    public String traits;
    public int startMonth;
    public int startDay;

    public DayInfo(String name, int iconRes, int startMonth, int startDay, String dates, String traits) {
        this.name = name;
        this.iconRes = iconRes;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.dates = dates;
        this.traits = traits;
    }
}
