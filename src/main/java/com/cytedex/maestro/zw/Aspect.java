/*
 * Holds one aspect between two bodies and finds all of them. find compares every unordered pair
 * once, folds their separation into 0 to 180 degrees, and keeps the first angle in the orb map
 * that is within its orb. isHarmonious and getName classify an aspect by its angle. touches tests
 * a body by identity, so it matches only the same PlanetPosition objects the aspect was built
 * from.
 */
package com.cytedex.maestro.zw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two bodies at one of the aspect angles (0, 60, 90, 120 or 180 degrees), within that angle's orb.
 * Sextiles and trines are harmonious, squares and oppositions hard; a conjunction counts with the
 * harmonious ones.
 */
public class Aspect {
    public static final int[] ANGLES = {0, 60, 90, 120, 180};
    /**
     * Parallel to ANGLES; getName shows any other angle as a number with a degree sign.
     */
    public static final String[] NAMES = {"合相", "六合", "刑", "拱", "冲"};

    public final PlanetPosition first;
    public final PlanetPosition second;
    public final int angle;
    /** How far the pair is from the exact angle, in degrees. */
    public final double deviation;

    public Aspect(PlanetPosition first, PlanetPosition second, int angle, double deviation) {
        this.first = first;
        this.second = second;
        this.angle = angle;
        this.deviation = deviation;
    }

    public boolean isHarmonious() {
        return angle == 0 || angle == 60 || angle == 120;
    }

    public boolean touches(PlanetPosition position) {
        return first == position || second == position;
    }

    public String getName() {
        for (int i = 0; i < ANGLES.length; i++) {
            if (ANGLES[i] == angle) {
                return NAMES[i];
            }
        }
        return angle + "°";
    }

    /**
     * Every pair of bodies within the orb (degrees) of an angle, each angle with its own orb.
     */
    public static List<Aspect> find(List<PlanetPosition> bodies, Map<Integer, Double> orbs) {
        List<Aspect> aspects = new ArrayList<>();
        for (int i = 0; i < bodies.size(); i++) {
            for (int j = i + 1; j < bodies.size(); j++) {
                // Example: bodies at 350 and 10 are 340 apart, which the next step folds to 20.
                double separation = Math.abs(bodies.get(i).longitude - bodies.get(j).longitude) % 360;
                if (separation > 180) {
                    separation = 360 - separation;
                }
                // Entries are tried in the map's own order and the loop stops at the first match,
                // so a pair gets at most one aspect. A deviation exactly equal to the orb still
                // counts.
                for (Map.Entry<Integer, Double> orb : orbs.entrySet()) {
                    double deviation = Math.abs(separation - orb.getKey());
                    if (deviation <= orb.getValue()) {
                        aspects.add(new Aspect(bodies.get(i), bodies.get(j), orb.getKey(), deviation));
                        break;
                    }
                }
            }
        }
        return aspects;
    }
}
