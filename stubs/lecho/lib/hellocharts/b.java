/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: shared chart settings. */
package lecho.lib.hellocharts;

public class b {
    /** Number of points the chart shows at once. */
    public static int a = 6;
    /** Subtracted from the current position by the activities. */
    public static int b = 1;
    /** The activities store ScoreType.getChartScale() here. */
    public static int d;
}
