/*
 * Walks the ephemeris's aspects once, adding each at most once and in the ephemeris's order, as
 * soon as touches finds one of the period house's bodies in it. The result is empty if findAspects
 * was never called on that ephemeris.
 */
package com.cytedex.maestro.zw;

import java.util.ArrayList;
import java.util.List;

public class AspectHelper {
    /**
     * The aspects that act in the calculator's period: those of the chart's aspects that touch a
     * body in the period's house.
     */
    public static List<Aspect> getAspects(YearCalculator calculator) {
        Ephemeris ephemeris = calculator.ephemeris;
        List<PlanetPosition> bodies = ephemeris.getPositions(calculator.getPeriodHouse());
        List<Aspect> acting = new ArrayList<>();
        for (Aspect aspect : ephemeris.getAspects()) {
            for (PlanetPosition body : bodies) {
                if (aspect.touches(body)) {
                    acting.add(aspect);
                    break;
                }
            }
        }
        return acting;
    }
}
