/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: one line series. */
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {
    /** Label set by the activities. */
    public String a;
    /** Label set by the activities. */
    public String b_3;
    private List<PointValue> values;
    private int color;
    private int intC;
    private int intD;
    private ValueShape shape;
    private boolean flagC;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public void a(int color) {
        this.color = color;
    }

    public void c(int value) {
        intC = value;
    }

    public void a(ValueShape shape) {
        this.shape = shape;
    }

    public void d(int value) {
        intD = value;
    }

    public void c(boolean value) {
        flagC = value;
    }

    public void d(boolean value) {
        flagD = value;
    }

    public void e(boolean value) {
        flagE = value;
    }

    public void f(boolean value) {
        flagF = value;
    }

    public void a(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> b() {
        return values;
    }

    public int getColor() {
        return color;
    }
}
