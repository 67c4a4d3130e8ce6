/*
 * Drives ChartActivity under Robolectric as a user would. Setup opens MainActivity, taps its
 * second stored chart and builds ChartActivity from the intent that tap started, so the activity
 * gets the same extras as in the app. The tests then switch score tabs and categories, toggle the
 * chart wheel, tap list rows and recreate the activity, reading texts and the line's y values
 * after each step. Every tap is followed by idle() so posted work finishes before the assertions.
 */
package com.cytedex.maestro.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.ScoreType;
import com.cytedex.maestro.db.DbHelper;
import com.cytedex.maestro.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * ChartActivity as the main screen opens it: by tapping the second stored chart (乔布斯).
 */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
    private ActivityController<ChartActivity> controller;
    private ChartActivity chart;

    @Before
    public void openFromTheMainScreen() {
        // Marks the first launch as done before MainActivity is created.
        PrefUtil.setFirstLaunch(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Lets the RecyclerView lay out its items; findViewHolderForAdapterPosition returns null
        // for positions not yet laid out.
        idle();
        ((RecyclerView) main.findViewById(R.id.first_mxys)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent the tap tried to start; Robolectric records it instead of launching.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() runs create, start and resume and makes the window visible.
        controller = Robolectric.buildActivity(ChartActivity.class, intent).setup();
        chart = controller.get();
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) chart.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        chart.findViewById(id).performClick();
        idle();
    }

    private List<Float> line() {
        LineChartData data = (LineChartData) ((LineChartView) chart.findViewById(R.id.chart_linechart)).getChartData();
        List<Float> ys = new ArrayList<>();
        // Collects the y of each point reached through m().get(0).b(), in order, so two lines
        // compare equal only when every value matches.
        for (PointValue p : data.m().get(0).b()) {
            ys.add(p.getY());
        }
        return ys;
    }

    @Test
    public void opensForTheTappedChartWithItsDayLine() {
        assertEquals("乔布斯", text(R.id.chart_name));
        assertEquals(R.drawable.chart_icon_crown, shadowOf(((android.widget.ImageView) chart.findViewById(R.id.chart_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("1955年2月24日", text(R.id.score_birth));
        assertEquals("太阳双鱼座  月亮白羊座  上升处女座", text(R.id.score_chart_info));
        // The day tab is selected on opening: the line has one point per past and future day.
        assertEquals(ScoreType.DAY.getPastCount() + ScoreType.DAY.getFutureCount(), line().size());
    }

    @Test
    public void tabsRebuildTheLineAndTheSelectedOneScrollsToNow() {
        click(R.id.score_type_year);
        assertEquals(ScoreType.YEAR.getPastCount() + ScoreType.YEAR.getFutureCount(), line().size());
        click(R.id.score_type_month);
        assertEquals(ScoreType.MONTH.getPastCount() + ScoreType.MONTH.getFutureCount(), line().size());
        LineChartView lineChart = (LineChartView) chart.findViewById(R.id.chart_linechart);
        // Moves the viewport away so the next assertion shows that clicking the already selected
        // tab brings it back.
        lineChart.setCurrentViewport(0);
        click(R.id.score_type_month);
        float now = lineChart.getCurrentViewport().a;
        // With a past count of 12, viewport field a must land in [11, 12).
        assertTrue(now >= ScoreType.MONTH.getPastCount() - 1 && now < ScoreType.MONTH.getPastCount());
    }

    @Test
    public void categoriesFromTheTitleOrTheListRebuildTheLine() {
        // The line as opened, kept for comparison after switching category.
        List<Float> wealth = line();
        ((RecyclerView) chart.findViewById(R.id.first_yunshitem)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first row of first_yunshitem picks another category and changes the values.
        assertNotEquals(wealth, line());

        click(R.id.chart_title_container);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.categories_gridview);
        // Grid position 5 gives back the line the activity opened with, and choosing it closes the
        // popup.
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertFalse(popup.isShowing());
        assertEquals(wealth, line());
    }

    @Test
    public void chartModeShowsTheWheelAndListsWithTheirTexts() {
        click(R.id.chart_pan);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.chart_view).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.score_view).getVisibility());
        assertEquals("乔布斯的星盘", text(R.id.chart_name));
        assertEquals("1955-02-24 19:05", text(R.id.chart_time));
        assertEquals("旧金山", text(R.id.chart_place));
        assertEquals("37.77°N 122.42°W", text(R.id.chart_latlng));
        ListView planets = (ListView) chart.findViewById(R.id.chart_planets_listview);
        ListView aspects = (ListView) chart.findViewById(R.id.chart_aspect_listview);
        assertEquals(10, planets.getCount());
        assertEquals(12, ((ListView) chart.findViewById(R.id.chart_houses_listview)).getCount());
        assertTrue(aspects.getCount() > 0);

        // getChildAt needs the rows laid out; tapping an aspect opens a popup.
        aspects.performItemClick(aspects.getChildAt(0), 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();
        // Removes every planet text, so the planet tap finds none and shows the toast instead.
        DbHelper.openDatabase().delete("texts", "kind = ?", new String[] {"planet"});
        planets.performItemClick(planets.getChildAt(1), 1, 1);
        assertEquals("木找到~", ShadowToast.getTextOfLatestToast());

        click(R.id.chart_score);
        assertEquals(View.GONE, chart.findViewById(R.id.chart_view).getVisibility());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.score_view).getVisibility());
        assertEquals("乔布斯", text(R.id.chart_name));
    }

    @Test
    public void backClosesAndRecreationKeepsTheChart() {
        // recreate() destroys and rebuilds the activity, so chart must be fetched again; the name
        // shows the chart survived.
        controller.recreate();
        chart = controller.get();
        assertEquals("乔布斯", text(R.id.chart_name));
        // The back button finishes the activity.
        click(R.id.chart_back);
        assertTrue(chart.isFinishing());
    }
}
