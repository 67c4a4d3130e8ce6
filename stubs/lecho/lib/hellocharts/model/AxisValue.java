/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: one axis label. */
package lecho.lib.hellocharts.model;

public class AxisValue {
    private float value;
    private char[] label;

    public AxisValue(float value, char[] label) {
        this.value = value;
        this.label = label;
    }
}
