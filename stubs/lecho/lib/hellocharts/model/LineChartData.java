/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: the chart's lines and axes. */
package lecho.lib.hellocharts.model;

import java.util.List;

public class LineChartData {
    private List<Line> lines;
    private float baseValue;
    private Axis axisX;
    private Axis axisY;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public void b(float baseValue) {
        this.baseValue = baseValue;
    }

    public void a(Axis axisX) {
        this.axisX = axisX;
    }

    public void b(Axis axisY) {
        this.axisY = axisY;
    }

    public Axis a() {
        return axisX;
    }

    public List<Line> m() {
        return lines;
    }
}
