/*
 * Builds the twelve sign cards once and caches them as an unmodifiable list; the synchronized
 * getter means concurrent first calls build the list only once. The parallel arrays are indexed by
 * sign, Aries first, matching PlanetPosition.SIGN_NAMES.
 */
package com.cytedex.maestro.constant;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.DayInfo;
import com.cytedex.maestro.zw.PlanetPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The twelve signs, from Aries, with the day each starts on.
 */
public class SignConstants {
    /**
     * The month and day each sign starts on; a sign ends the day before the next sign starts.
     */
    private static final int[][] STARTS = {{3, 21}, {4, 20}, {5, 21}, {6, 22}, {7, 23}, {8, 23},
            {9, 23}, {10, 24}, {11, 23}, {12, 22}, {1, 20}, {2, 19}};
    private static final int[] ICONS = {R.drawable.sign_aries, R.drawable.sign_taurus, R.drawable.sign_gemini,
            R.drawable.sign_cancer, R.drawable.sign_leo, R.drawable.sign_virgo, R.drawable.sign_libra,
            R.drawable.sign_scorpio, R.drawable.sign_sagittarius, R.drawable.sign_capricorn,
            R.drawable.sign_aquarius, R.drawable.sign_pisces};
    private static final String[] TRAITS = {"热情冲动，勇于开拓", "稳重踏实，享受生活", "机智灵活，好奇多变",
            "温柔顾家，情感细腻", "自信大方，热爱表现", "细致严谨，追求完美", "优雅公正，善于协调",
            "深沉专注，爱恨分明", "乐观自由，向往远方", "务实坚韧，目标明确", "独立创新，思想超前",
            "浪漫敏感，富有同情"};

    private static List<DayInfo> signs;

    public static synchronized List<DayInfo> getSigns() {
        if (signs == null) {
            List<DayInfo> list = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                // The next sign's start wraps from Pisces back to Aries, so Aries gives
                // "3.21-4.19" and Pisces "2.19-3.20". No start falls on day 1, so endDay never
                // reaches 0.
                int[] end = STARTS[(i + 1) % 12];
                int endDay = end[1] - 1;
                String dates = STARTS[i][0] + "." + STARTS[i][1] + "-" + end[0] + "." + endDay;
                list.add(new DayInfo(PlanetPosition.SIGN_NAMES[i], ICONS[i], STARTS[i][0], STARTS[i][1], dates, TRAITS[i]));
            }
            signs = Collections.unmodifiableList(list);
        }
        return signs;
    }
}
