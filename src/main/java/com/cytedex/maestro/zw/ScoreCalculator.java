/*
 * Two independent sums that score a set of bodies: one from a fixed weight per body, one from the
 * aspects that touch any of them.
 */
package com.cytedex.maestro.zw;

import java.util.List;

public class ScoreCalculator {
    /**
     * Weight of each body, by body index: the benefics Venus and Jupiter most, the lights a
     * little; the malefics Mars and Saturn subtract most, the outer planets a little.
     */
    private static final int[] BODY_WEIGHTS = {2, 1, 1, 3, -3, 3, -3, -1, -1, -2};

    /** A score from the bodies in a house. */
    public static int baseScore(List<PlanetPosition> positions) {
        // An empty list scores 0; the Sun and Venus score 2 + 3 = 5.
        int score = 0;
        for (PlanetPosition p : positions) {
            score += BODY_WEIGHTS[p.body];
        }
        return score;
    }

    /**
     * Each aspect that touches one of the bodies: a harmonious one adds, a hard one subtracts,
     * trines and oppositions counting twice.
     */
    public static int aspectScore(List<PlanetPosition> positions, List<Aspect> aspects) {
        int score = 0;
        for (Aspect aspect : aspects) {
            for (PlanetPosition p : positions) {
                if (aspect.touches(p)) {
                    // So a harmonious 120-degree aspect adds 2, and a 90-degree one that isn't
                    // harmonious subtracts 1.
                    int weight = aspect.angle == 120 || aspect.angle == 180 ? 2 : 1;
                    score += aspect.isHarmonious() ? weight : -weight;
                    // Stops at the first matching body, so an aspect between two listed bodies
                    // counts once rather than once per body.
                    break;
                }
            }
        }
        return score;
    }
}
