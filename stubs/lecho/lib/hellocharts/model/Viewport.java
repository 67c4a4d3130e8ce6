/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: the visible area. */
package lecho.lib.hellocharts.model;

public class Viewport {
    /** Left. */
    public float a;
    /** Top. */
    public float b;
    /** Right. */
    public float c;
    /** Bottom. */
    public float d;

    public Viewport() {
    }

    public Viewport(Viewport other) {
        a = other.a;
        b = other.b;
        c = other.c;
        d = other.d;
    }
}
