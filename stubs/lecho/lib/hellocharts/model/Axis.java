/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: a chart axis. */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {
    private boolean flagA;
    private boolean flagB;
    private int colorA;
    private int colorB;
    private List<AxisValue> values = new ArrayList<>();

    public Axis a(boolean value) {
        flagA = value;
        return this;
    }

    public Axis b(boolean value) {
        flagB = value;
        return this;
    }

    public Axis a(int color) {
        colorA = color;
        return this;
    }

    public Axis b(int color) {
        colorB = color;
        return this;
    }

    public Axis b(List<AxisValue> values) {
        this.values = values;
        return this;
    }
}
