/*
 * Checks the calculation engine. The Ephemeris is built from a birth time and place, and the lunar
 * calendar conversion is tested on its own. The year, month, day and hour calculators each pick a
 * house for a period, and the aspects that act in that period are collected. Body and aspect
 * scores are counted, and ScoreSet works out trends and extremes. Most tests share the birth built
 * by einstein(), whose Ephemeris also holds the lunar date and hour index that the period
 * calculators count from.
 */
package com.cytedex.maestro.zw;

import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.bean.ScoreBean;
import com.cytedex.maestro.bean.ScoreSet;
import com.cytedex.maestro.bean.ScoreType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /** Albert Einstein: 14 March 1879, 11:30 local mean time, Ulm (48.40N, 9.98E). */
    private static Ephemeris einstein() throws Exception {
        // The same longitude, 9.98, goes to parseBirth for the local-time conversion and to the
        // Ephemeris for the houses. The parsed value is scaled by 1000 for the constructor.
        return new Ephemeris(ChartInfo.parseBirth("1879-03-14 11:30", ChartInfo.LOCAL_TIME, 9.98) * 1000L, 48.40, 9.98);
    }

    @Test
    public void knownBirthGivesPublishedSunMoonAndAscendant() throws Exception {
        Ephemeris e = einstein();
        // published: Sun 23°30' Pisces, Moon 14°31' Sagittarius, ascendant 11°38' Cancer
        assertEquals(353.5, e.getPlanets().get(0).longitude, 1);
        assertEquals(11, e.getPlanets().get(0).sign);
        assertEquals(254.5, e.getPlanets().get(1).longitude, 1.5);
        assertEquals(101.6, e.getAscendant(), 2);
        assertEquals(3, e.getHouses().get(0).sign);
        // the Sun, at 252 degrees from the ascendant, stands in the ninth house
        assertTrue(e.getPositions(8).contains(e.getPlanets().get(0)));
        // Each of the ten bodies must fall in exactly one of the twelve houses, so the counts over
        // all houses add up to ten.
        int bodies = 0;
        for (int house = 0; house < 12; house++) {
            bodies += e.getPositions(house).size();
        }
        assertEquals(10, bodies);
    }

    @Test
    public void lunarConversionCrossesTheLunarNewYear() {
        // The boundary is 10 February 2024: the day before is the 30th day of month 12 of lunar
        // year 2023, and that day is day 1 of month 1 of 2024.
        assertArrayEquals(new int[] {2023, 12, 30}, CalendarConverter.convert(2024, 2, 9));
        assertArrayEquals(new int[] {2024, 1, 1}, CalendarConverter.convert(2024, 2, 10));
    }

    @Test
    public void consecutivePeriodsMoveThroughTheHouses() throws Exception {
        Ephemeris e = einstein();
        YearCalculator year = new YearCalculator();
        // Each year moves one house on from the birth year and wraps at twelve. Thirteen years
        // later gives 13 mod 12 = 1, and one year earlier gives 11.
        year.calculateYear(e, e.lunarYear);
        assertEquals(0, year.getYearResult());
        year.calculateYear(e, e.lunarYear + 13);
        assertEquals(1, year.getYearResult());
        year.calculateYear(e, e.lunarYear - 1);
        assertEquals(11, year.getYearResult());

        MonthCalculator month = new MonthCalculator();
        // Months add to the year offset: two years plus one month gives house 3, and one more
        // month gives 4.
        month.calculateMonth(e, e.lunarYear + 2, e.lunarMonth + 1);
        assertEquals(3, month.getMonthResult());
        month.calculateMonth(e, e.lunarYear + 2, e.lunarMonth + 2);
        assertEquals(4, month.getMonthResult());

        DayCalculator day = new DayCalculator();
        // Days add on top: 2 years + 2 months + 9 days = 13, which wraps to house 1.
        day.calculateDay(e, e.lunarYear + 2, e.lunarMonth + 2, e.lunarDay + 9);
        assertEquals(1, day.getDayResult());

        HourCalculator hour = new HourCalculator();
        int birthHour = e.hourIndex.ordinal();
        hour.calculateHour(e, e.lunarYear, e.lunarMonth, e.lunarDay, e.hourIndex);
        assertEquals(0, hour.getHourResult());
        // The hour after the birth hour, wrapped modulo twelve, moves one house on.
        hour.calculateHour(e, e.lunarYear, e.lunarMonth, e.lunarDay, HourIndex.values()[(birthHour + 1) % 12]);
        assertEquals(1, hour.getHourResult());

        // The twelve two-hour periods start at odd hours, so both 23 and 0 belong to ZI, 1 starts
        // CHOU, and 22 is still in HAI.
        assertEquals(HourIndex.ZI, HourIndex.fromHour(23));
        assertEquals(HourIndex.ZI, HourIndex.fromHour(0));
        assertEquals(HourIndex.CHOU, HourIndex.fromHour(1));
        assertEquals(HourIndex.HAI, HourIndex.fromHour(22));
    }

    @Test
    public void aPeriodActsThroughTheAspectsOfTheBodiesInItsHouse() throws Exception {
        Ephemeris e = einstein();
        // Keys are aspect angles in degrees; values are the allowed distance from that angle.
        Map<Integer, Double> orbs = new HashMap<>();
        orbs.put(0, 8.0);
        orbs.put(60, 6.0);
        orbs.put(90, 8.0);
        orbs.put(120, 8.0);
        orbs.put(180, 8.0);
        e.findAspects(orbs);
        YearCalculator year = new YearCalculator();
        // Eight years on from the birth year lands on house index 8, the ninth house.
        year.calculateYear(e, e.lunarYear + 8);
        List<String> acting = new ArrayList<>();
        for (Aspect aspect : AspectHelper.getAspects(year)) {
            acting.add(aspect.first.getName() + aspect.getName() + aspect.second.getName());
        }
        // the ninth house holds the Sun, Mercury and Saturn: of the chart's nine aspects, six touch none of them
        assertEquals(Arrays.asList("太阳六合火星", "太阳六合冥王星", "水星合相土星"), acting);
        // the birth year's first house holds no body
        year.calculateYear(e, e.lunarYear);
        assertTrue(AspectHelper.getAspects(year).isEmpty());
    }

    @Test
    public void scoreCountsBodiesAndTheAspectsThatTouchThem() {
        PlanetPosition venus = new PlanetPosition(3, 10, 0);
        PlanetPosition mars = new PlanetPosition(4, 133, 4);
        PlanetPosition saturn = new PlanetPosition(6, 96, 3);
        PlanetPosition uranus = new PlanetPosition(7, 200, 6);
        Map<Integer, Double> orbs = new HashMap<>();
        orbs.put(90, 8.0);
        orbs.put(120, 8.0);
        // Only pairs whose separation lies within the orb of a listed angle become aspects.
        List<Aspect> aspects = Aspect.find(Arrays.asList(venus, mars, saturn, uranus), orbs);
        // Venus trine Mars (123 degrees), Venus square Saturn (86), Mars and Uranus out of orb
        assertEquals(2, aspects.size());
        // Venus alone scores 3, and its two aspects bring its aspect score to 1.
        assertEquals(3, ScoreCalculator.baseScore(Collections.singletonList(venus)));
        assertEquals(2 - 1, ScoreCalculator.aspectScore(Collections.singletonList(venus), aspects));
        // Saturn and Uranus together total -5; of the two aspects, only the Venus-Saturn square
        // touches them.
        assertEquals(-3 - 1 - 1, ScoreCalculator.baseScore(Arrays.asList(saturn, uranus))
                + ScoreCalculator.aspectScore(Arrays.asList(saturn, uranus), aspects));
        // An empty list scores 0.
        assertEquals(0, ScoreCalculator.baseScore(Collections.<PlanetPosition>emptyList()));
    }

    @Test
    public void scoreSetTracksTrendsAndExtremes() {
        ScoreSet set = new ScoreSet();
        int[] scores = {-2, 3, 3, 5, -4};
        for (int i = 0; i < scores.length; i++) {
            // The test keeps maxScore and minScore itself, as the values finish works from.
            if (scores[i] > set.maxScore) set.maxScore = scores[i];
            if (scores[i] < set.minScore) set.minScore = scores[i];
            // Timestamps are 365-day steps from 1970, and leap days push each one into the
            // previous December. Index 0 falls in December 2019, so the labels run from 2019.
            set.scores.add(new ScoreBean("", scores[i], (2020 - 1970 + i) * 365L * 86400000L));
        }
        set.finish(ScoreType.YEAR);
        int[] trends = new int[scores.length];
        for (int i = 0; i < trends.length; i++) trends[i] = set.scores.get(i).trend;
        // Each trend is the change from the previous score and the first is 0: 3 - (-2) = 5, 3 - 3
        // = 0, 5 - 3 = 2, -4 - 5 = -9.
        assertArrayEquals(new int[] {0, 5, 0, 2, -9}, trends);
        // The maximum 5 at index 3 lies in December 2022, and the minimum -4 at index 4 in
        // December 2023.
        assertEquals("2022", set.maxLabel);
        assertEquals("2023", set.minLabel);
    }
}
