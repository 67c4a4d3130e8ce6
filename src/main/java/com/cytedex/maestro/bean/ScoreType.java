/*
 * Defines the four time scales of the fortune line. Each scale fixes the number of points before
 * now and from now, the label of the current point, and the SimpleDateFormat pattern that ScoreSet
 * uses for its extreme labels. It also fixes the scale index, 0 to 3, handed to the chart view.
 */
package com.cytedex.maestro.bean;

/**
 * The time scales of the fortune line: how many points lie before and from "now", the label of
 * the "now" point, the date format of the others, and the chart scale stored for the chart view.
 * Every scale has more future points than the chart shows at once, so a window that starts at
 * "now" stays within the points.
 */
public enum ScoreType {
    HOUR(12, 12, "现在", "HH:mm", 0),
    DAY(15, 15, "今天", "MM-dd", 1),
    MONTH(12, 12, "本月", "yyyy-MM", 2),
    /**
     * YEAR is the only scale with unequal counts: 5 points back and 10 ahead.
     */
    YEAR(5, 10, "今年", "yyyy", 3);

    private final int pastCount;
    private final int futureCount;
    private final String currentLabel;
    private final String dateFormat;
    private final int chartScale;

    ScoreType(int pastCount, int futureCount, String currentLabel, String dateFormat, int chartScale) {
        this.pastCount = pastCount;
        this.futureCount = futureCount;
        this.currentLabel = currentLabel;
        this.dateFormat = dateFormat;
        this.chartScale = chartScale;
    }

    public int getPastCount() {
        return pastCount;
    }

    public int getFutureCount() {
        return futureCount;
    }

    public String getCurrentLabel() {
        return currentLabel;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public int getChartScale() {
        return chartScale;
    }
}
