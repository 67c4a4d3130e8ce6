/*
 * Robolectric tests of the shipped chart database and of the day-to-sign lookup; each test runs
 * after AppInitUtil.init has prepared the app.
 */
package com.cytedex.maestro.db;

import android.app.Application;

import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.util.AppInitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitUtil.init(app);
    }

    @Test
    public void queryAllGivesTheShippedChartsCalculated() {
        List<ChartInfo> charts = DbManager.queryAll();
        // Five shipped charts; the first has num 1 and a full set of 10 bodies and 12 houses.
        assertEquals(5, charts.size());
        ChartInfo einstein = charts.get(0);
        assertEquals(1, einstein.num);
        assertEquals("爱因斯坦", einstein.getName());
        assertEquals("1879-03-14 11:30", einstein.localTime);
        assertEquals(10, einstein.getPlanets().size());
        assertEquals(12, einstein.getHouses().size());
        // the orbs come from the database: without them a chart has no aspects
        assertFalse(einstein.getAspects().isEmpty());
        assertEquals("太阳双鱼座  月亮射手座  上升巨蟹座", einstein.getScoreInfo());
        // queryText finds a text for 120 degrees and returns "" for 45, which has none.
        assertTrue(DbManager.queryText(DbHelper.openDatabase(), "aspect", 120).startsWith("拱"));
        assertEquals("", DbManager.queryText(DbHelper.openDatabase(), "aspect", 45));
    }

    @Test
    public void signChangesOnItsFirstDay() {
        Calendar day = Calendar.getInstance();
        // set(y, m, d) keeps the current time of day and moves only the date.
        day.set(2020, Calendar.MARCH, 20);
        // 20 March still gives the earlier sign and 21 March the next, so a boundary day belongs
        // to the new sign; 19 January and 22 December both fall in the same sign.
        assertEquals("双鱼座", AppInitUtil.getDayInfo(day).name);
        day.set(2020, Calendar.MARCH, 21);
        assertEquals("白羊座", AppInitUtil.getDayInfo(day).name);
        day.set(2020, Calendar.JANUARY, 19);
        assertEquals("摩羯座", AppInitUtil.getDayInfo(day).name);
        day.set(2020, Calendar.DECEMBER, 22);
        assertEquals("摩羯座", AppInitUtil.getDayInfo(day).name);
    }
}
