package com.cytedex.maestro.db;

import android.app.Application;
import android.os.Bundle;

import com.cytedex.maestro.app.AppSetup;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.ui.CurrentChart;
import com.cytedex.maestro.util.AppInitUtil;
import com.cytedex.maestro.util.BundleUtil;
import com.cytedex.maestro.util.PrefUtil;
import com.zenvivel.base.AppDirs;
import com.zenvivel.base.CommonLibrary;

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
        assertSame(CurrentChart.get(), new DbHelper(app).getDatabase());
        assertTrue(DbManager.queryText(CurrentChart.get(), "aspect", 120).startsWith("拱"));
        assertEquals("", DbManager.queryText(CurrentChart.get(), "aspect", 45));
    }

    @Test
    public void putChartThenLoadChartGivesTheSameChart() {
        ChartInfo stored = DbManager.queryAll().get(3);
        Bundle bundle = BundleUtil.putChart(null, stored);
        ChartInfo loaded = BundleUtil.loadChart(new DbHelper(app), bundle);
        assertEquals(stored.num, loaded.num);
        assertEquals(stored.getName(), loaded.getName());
        assertEquals(stored.getBirthTime(), loaded.getBirthTime());
        assertEquals(stored.getAspects().size(), loaded.getAspects().size());
    }

    @Test
    public void preferencesKeepTheFirstLaunchFlagAndTheUsersChart() throws Exception {
        PrefUtil.setFirstLaunch(app, true);
        assertTrue(PrefUtil.isFirstLaunch(app));
        PrefUtil.setFirstLaunch(app, false);
        assertFalse(PrefUtil.isFirstLaunch(app));

        assertEquals(ChartInfo.createDefault().getBirthTime(), PrefUtil.getChartInfo(app).getBirthTime());
        long birth = ChartInfo.parseBirth("2001-09-09 06:15", ChartInfo.LOCAL_TIME, 121.47);
        PrefUtil.saveChartInfo(app, new ChartInfo("小明", birth, ChartInfo.LOCAL_TIME, "上海", 31.23, 121.47, "moon", 0xFF112233));
        ChartInfo saved = PrefUtil.getChartInfo(app);
        assertEquals("小明", saved.getName());
        assertEquals(birth, saved.getBirthTime());
        assertEquals("2001-09-09 06:15", saved.localTime);
        assertEquals("上海", saved.place);
        assertEquals("31.23°N 121.47°E", saved.latLng);
        assertEquals(0xFF112233, saved.getIconColor());
    }

    @Test
    public void signChangesOnItsFirstDay() {
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MARCH, 20);
        assertEquals("双鱼座", AppInitUtil.getDayInfo(day).name);
        day.set(2020, Calendar.MARCH, 21);
        assertEquals("白羊座", AppInitUtil.getDayInfo(day).name);
        day.set(2020, Calendar.JANUARY, 19);
        assertEquals("摩羯座", AppInitUtil.getDayInfo(day).name);
        day.set(2020, Calendar.DECEMBER, 22);
        assertEquals("摩羯座", AppInitUtil.getDayInfo(day).name);
    }

    @Test
    public void appSetupStartsTheLibraryOnce() {
        AppSetup.init(app);
        assertSame(app, CommonLibrary.application);
        String root = AppDirs.rootDir;
        AppDirs.rootDir = null;
        AppSetup.init(app);
        assertNull(AppDirs.rootDir);
        AppDirs.rootDir = root;
    }
}
