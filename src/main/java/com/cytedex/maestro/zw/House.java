/*
 * An immutable house of the chart whose sign follows from its cusp.
 */
package com.cytedex.maestro.zw;

/**
 * One of the twelve equal houses: its index (0-11), the longitude of its cusp and that sign.
 */
public class House {
    public final int index;
    public final double cusp;
    public final int sign;

    public House(int index, double cusp) {
        this.index = index;
        this.cusp = cusp;
        // Truncates to whole signs: a cusp of 95.5 gives sign 3.
        this.sign = (int) (cusp / 30);
    }
}
