/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: point shapes. */
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE
}
