/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: one chart point. */
package lecho.lib.hellocharts.model;

public class PointValue {
    /** Set by the activities (1, 2 or 0). */
    public int c;
    private float x;
    private float y;
    private long time;
    private double extra;

    public PointValue(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public void a(long time, double extra) {
        this.time = time;
        this.extra = extra;
    }

    public void b(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
