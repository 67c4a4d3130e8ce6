/*
 * Drives MainActivity under Robolectric and checks what each screen shows. The screens covered are
 * the first-launch slides under the privacy dialog, the horoscope line for each scale and
 * category, the astrolabe lists and their popups, the side menu's launches, the hand-off to
 * UserActivity and back, and the delayed share. Every test calls launch first, which stores the
 * first-launch flag, builds and sets up the activity, then drains the main looper. The helpers
 * click, line and nextStarted all work on the activity held in main. setUp writes the default
 * chart before each test, so the sign, dates and place asserted below come from
 * ChartInfo.createDefault.
 */
package com.cytedex.maestro.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.bean.ScoreType;
import com.cytedex.maestro.db.DbHelper;
import com.cytedex.maestro.db.DbManager;
import com.cytedex.maestro.util.PrefUtil;
import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * Kept so a test can drive later lifecycle steps on the same activity, as
     * savedBirthInfoShowsOnTheMainScreen does with pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stored preferences can outlive one test in the same process, so the default chart is
        // written again to keep the expected sign, birth date and line data fixed.
        PrefUtil.saveChartInfo(app, ChartInfo.createDefault());
    }

    private void launch(boolean firstLaunch) {
        // The flag is stored before the build because setup runs onCreate, and the first test
        // shows that its value decides between the slides and the main layout.
        PrefUtil.setFirstLaunch(app, firstLaunch);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Anything the activity posted to the main looper while being created runs here, so views
        // are in their final state before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling after the click lets handlers the click posted finish before the caller asserts
        // on the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the y value of every point of the chart's first line, in order. Tests compare these
     * lists to tell whether a rebuild changed the data, and use their size as the point count of a
     * scale.
     */
    private List<Float> line() {
        LineChartData data = (LineChartData) ((LineChartView) view(R.id.first_chart_linechart)).getChartData();
        List<Float> ys = new ArrayList<>();
        for (PointValue p : data.m().get(0).b()) {
            ys.add(p.getY());
        }
        return ys;
    }

    private String nextStarted() {
        // Each call consumes one recorded intent, so calls must follow the order in which the
        // clicks started activities.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchWalksThroughThreeSlidesUnderThePrivacyPrompt() {
        launch(true);
        // On first launch the privacy dialog is showing while the main layout stays hidden behind
        // the slides.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, view(R.id.fist_all_layout).getVisibility());
        click(R.id.slide1_framelayout);
        assertEquals(View.VISIBLE, view(R.id.slide2_framelayout).getVisibility());
        click(R.id.slide2_framelayout);
        assertEquals(View.VISIBLE, view(R.id.slide3_framelayout).getVisibility());
        // The flag is still set after two slides; only the tap on the third slide clears it and
        // reveals the main layout.
        assertTrue(PrefUtil.isFirstLaunch(app));
        click(R.id.slide3_framelayout);
        assertEquals(View.VISIBLE, view(R.id.fist_all_layout).getVisibility());
        assertFalse(PrefUtil.isFirstLaunch(app));

        // Clears the remembered dialog, so getLatestDialog returns null unless the second launch
        // shows a dialog of its own.
        ShadowDialog.reset();
        launch(false);
        assertEquals(View.VISIBLE, view(R.id.fist_all_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.slide1_framelayout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void horoscopeShowsTheUsersSignAndTheLineOfTheSelectedScale() {
        launch(false);
        assertEquals("摩羯座", text(R.id.first_users_xingzuo));
        assertEquals("1990-01-01", text(R.id.first_users_birth));
        assertEquals(R.drawable.sign_capricorn, shadowOf(((android.widget.ImageView) view(R.id.xingzuoimg)).getDrawable()).getCreatedFromResId());
        // The day scale is the one chosen at start: the line holds one point per past period plus
        // one per future period of that scale.
        assertEquals(ScoreType.DAY.getPastCount() + ScoreType.DAY.getFutureCount(), line().size());

        click(R.id.first_score_type_hour);
        assertEquals(ScoreType.HOUR.getPastCount() + ScoreType.HOUR.getFutureCount(), line().size());
        assertEquals(ScoreType.HOUR.getChartScale(), lecho.lib.hellocharts.b.d);

        // After the viewport is changed, tapping the already selected hour scale must bring the
        // left edge into [pastCount - 1, pastCount). For example, with 24 past hours the edge
        // lands from 23 up to just under 24, and the line keeps the same point count.
        LineChartView chart = (LineChartView) view(R.id.first_chart_linechart);
        chart.setCurrentViewport(0);
        click(R.id.first_score_type_hour);
        float now = chart.getCurrentViewport().a;
        assertTrue(now >= ScoreType.HOUR.getPastCount() - 1 && now < ScoreType.HOUR.getPastCount());
        assertEquals(ScoreType.HOUR.getPastCount() + ScoreType.HOUR.getFutureCount(), line().size());
    }

    @Test
    public void aCategoryFromTheListOrTheGridRebuildsTheLine() {
        launch(false);
        // The line shown at launch is kept so that both category pickers can be compared against
        // it.
        List<Float> wealth = line();
        RecyclerView types = (RecyclerView) view(R.id.first_yunshitem);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        List<Float> overall = line();
        assertNotEquals(wealth, overall);

        // The more button opens a popup grid of six categories. Picking position 5 closes the
        // popup and must give back the launch line, so the category selected at start sits at grid
        // position 5.
        click(R.id.first_more);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.categories_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        assertFalse(popup.isShowing());
        assertEquals(wealth, line());
    }

    @Test
    public void astrolabeShowsTheChartAndItsListsWithTheirTexts() {
        launch(false);
        // The astrolabe button switches the title and swaps the score view for the chart view.
        click(R.id.xingpanbtn_layout);
        assertEquals("我的星盘", text(R.id.first_txt));
        assertEquals(View.VISIBLE, view(R.id.xingpan_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.first_chart_view).getVisibility());
        assertEquals(View.GONE, view(R.id.first_score_view).getVisibility());
        // Time, place and coordinates come from the default chart written in setUp.
        assertEquals("1990-01-01 12:00", text(R.id.chart_time));
        assertEquals("北京", text(R.id.chart_place));
        assertEquals("39.90°N 116.40°E", text(R.id.chart_latlng));
        ListView planets = (ListView) view(R.id.chart_planets_listview);
        ListView houses = (ListView) view(R.id.chart_houses_listview);
        ListView aspects = (ListView) view(R.id.chart_aspect_listview);
        // Ten bodies and twelve houses are always listed. The aspect count depends on the chart,
        // so it is recomputed here from the stored chart and the database in the same order:
        // apply, then calculate.
        assertEquals(10, planets.getCount());
        assertEquals(12, houses.getCount());
        ChartInfo chart = PrefUtil.getChartInfo(app);
        chart.apply(DbHelper.openDatabase());
        chart.calculate();
        assertEquals(chart.getAspects().size(), aspects.getCount());

        tapRow(planets, 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first planet row's popup text begins with that body's name.
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.popup_chart_info)).getText().toString().startsWith("太阳"));
        popup.dismiss();

        tapRow(aspects, 1);
        popup = shadowOf(app).getLatestPopupWindow();
        // An aspect row's popup shows the database text of kind "aspect" keyed by that aspect's
        // angle.
        assertEquals(DbManager.queryText(DbHelper.openDatabase(), "aspect", chart.getAspects().get(1).angle),
                ((TextView) popup.getContentView().findViewById(R.id.popup_chart_info)).getText().toString());
        popup.dismiss();

        // Deleting the text for house 0 makes its lookup fail, so tapping the first house row must
        // show the not-found toast instead of a popup.
        DbHelper.openDatabase().delete("texts", "kind = ? AND key = ?", new String[] {"house", "0"});
        tapRow(houses, 0);
        assertEquals("木找到~", ShadowToast.getTextOfLatestToast());

        // Going back to the horoscope restores the home title and hides the astrolabe layout
        // again.
        click(R.id.yunshibtn_layout);
        assertEquals("首页", text(R.id.first_txt));
        assertEquals(View.GONE, view(R.id.xingpan_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.first_score_view).getVisibility());
    }

    private static void tapRow(ListView list, int position) {
        // getChildAt counts visible rows, not adapter positions, so this matches position only
        // while the list is unscrolled and the row is laid out.
        View row = list.getChildAt(position);
        list.performItemClick(row, position, position);
    }

    @Test
    public void sideMenuOpensItsEntries() {
        launch(false);
        // The menu head is hidden until the menu image is tapped.
        assertFalse(view(R.id.menu_head).isShown());
        click(R.id.menu_image);
        assertTrue(view(R.id.menu_head).isShown());
        assertEquals("1.0", text(R.id.verson_txt));

        click(R.id.uesrs_menu);
        assertEquals(UserActivity.class.getName(), nextStarted());
        click(R.id.yhxy_layout);
        assertEquals(AgreementActivity.class.getName(), nextStarted());
        click(R.id.pri_layout);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted());
        click(R.id.good_layout);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.cytedex.maestro", market.getDataString());
        // With this check on, startActivity throws when no activity resolves the intent, so the
        // second rating tap takes the failure path and shows its toast.
        shadowOf(app).checkActivities(true);
        click(R.id.good_layout);
        assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());

        // Each of the four web entries must start the web view activity with a url holding the
        // fragment at the same index; the first and last entries share one.
        int[] entries = {R.id.h5_layout, R.id.zong_h5_layout, R.id.ming_h5_layout, R.id.caiyunbtn_layout};
        String[] urls = {"fd2eba40", "115655a0", "db2224f0", "fd2eba40"};
        for (int i = 0; i < entries.length; i++) {
            click(entries[i]);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals("api.global.WebViewActivity", web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").contains(urls[i]));
        }
    }

    @Test
    public void savedBirthInfoShowsOnTheMainScreen() {
        launch(false);
        List<Float> before = line();
        click(R.id.users_imformation_layout);
        // The profile row starts UserActivity for a result, and the test builds that screen from
        // the same intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        UserActivity user = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        ((TextView) user.findViewById(R.id.user_birth_date)).setText("1995-07-30");
        user.findViewById(R.id.user_save).performClick();
        // No result is delivered back, so the new sign, date and line must come from the main
        // activity rereading the stored chart on resume.
        controller.pause().resume();
        assertEquals("狮子座", text(R.id.first_users_xingzuo));
        assertEquals("1995-07-30", text(R.id.first_users_birth));
        assertNotEquals(before, line());
    }

    @Test
    public void tagsSwitchListsAndAStoredChartOpensChartActivity() {
        launch(false);
        RecyclerView stored = (RecyclerView) view(R.id.first_mxys);
        // The two tags toggle between the stored-charts list and the twelve-sign list; only one of
        // them is visible at a time.
        click(R.id.xingzuo_tag);
        assertEquals(View.GONE, stored.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.first_xztz).getVisibility());
        assertEquals(12, ((RecyclerView) view(R.id.first_xztz)).getAdapter().getItemCount());
        click(R.id.starts_tag);
        assertEquals(View.VISIBLE, stored.getVisibility());
        assertEquals(View.GONE, view(R.id.first_xztz).getVisibility());

        // The recycler lays out and binds its rows on the looper; before that,
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        stored.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
        // The row at position 1 must pass num 2 in the data bundle.
        assertEquals(2, intent.getBundleExtra("data").getInt("num"));
    }

    @Test
    public void shareTakesAScreenshotASecondLaterAndReportsTheResult() {
        launch(false);
        click(R.id.first_title_share);
        // Sharing hides the title bar and shows the share layout in its place.
        assertEquals(View.GONE, view(R.id.first_title).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.first_share).getVisibility());
        // The screenshot runs one second later, after which the title bar is back.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view(R.id.first_title).getVisibility());
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("QQ"));
        boolean reported = false;
        // The success event may sit among other lines under the same tag, so every line is
        // searched rather than only the first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("maestro")) {
            reported |= item.msg.equals("event share_success {SHARE_MEDIA=QQ}");
        }
        assertTrue(reported);
    }
}
