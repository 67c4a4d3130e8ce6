/*
 * Shows one saved chart in two modes: a chart mode with the drawn chart and lists of planets,
 * houses and aspects whose rows open detail popups, and a score mode that plots scores over time
 * in a line chart. onCreate loads a ChartInfo from the saved state or the intent bundle, and
 * bindChartData takes its ephemeris and calls refreshChart. refreshChart gets its points from
 * buildScores, which calls calcScore for each time step, and calcScore calls calcAspectScore. The
 * selected score type lives in the selected flag of the tab views, and the category lives in
 * fortuneCategory. Changing either rebuilds the shared scoreSet and redraws the chart.
 */
package com.cytedex.maestro.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytedex.maestro.R;
import com.cytedex.maestro.adapter.AspectAdapter;
import com.cytedex.maestro.adapter.CategoryAdapter;
import com.cytedex.maestro.adapter.FortuneTypeAdapter;
import com.cytedex.maestro.adapter.HouseAdapter;
import com.cytedex.maestro.adapter.PlanetAdapter;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.bean.FortuneCategory;
import com.cytedex.maestro.bean.ScoreBean;
import com.cytedex.maestro.bean.ScoreSet;
import com.cytedex.maestro.bean.ScoreType;
import com.cytedex.maestro.util.AppInitUtil;
import com.cytedex.maestro.util.BundleUtil;
import com.cytedex.maestro.util.DensityUtil;
import com.cytedex.maestro.util.LogUtil;
import com.cytedex.maestro.util.ToastUtil;
import com.cytedex.maestro.view.ChartView;
import com.cytedex.maestro.view.IconView;
import com.cytedex.maestro.view.XListView;
import com.cytedex.maestro.zw.AspectHelper;
import com.cytedex.maestro.zw.CalendarConverter;
import com.cytedex.maestro.zw.DayCalculator;
import com.cytedex.maestro.zw.Ephemeris;
import com.cytedex.maestro.zw.HourCalculator;
import com.cytedex.maestro.zw.HourIndex;
import com.cytedex.maestro.zw.MonthCalculator;
import com.cytedex.maestro.zw.PlanetPosition;
import com.cytedex.maestro.zw.ScoreCalculator;
import com.cytedex.maestro.zw.YearCalculator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Serves as the item listener for the three detail lists and as the fortune type strip's listener,
 * and its onClick handles the buttons and score type tabs.
 */
public class ChartActivity extends BaseActivity implements AdapterView.OnItemClickListener, FortuneTypeAdapter.OnTypeSelectedListener, FortuneTypeAdapter.OnTypeClickListener {

    /**
     * Found by the same id as chartIcon, so both fields refer to one view.
     */
    IconView chartIconView;

    ImageView xingpanImage;
    ImageView yunshiImage;
    TextView yunshiText;
    TextView xingpanText;
    CategoryAdapter categoryAdapter;
    /**
     * Reset to null on each list tap and then set to the tapped row's detail text; if it is still
     * empty at the end of the tap, a toast is shown.
     */
    String selectedInfo;
    private RecyclerView yunshiRecycler;
    PlanetAdapter planetAdapter;
    HouseAdapter houseAdapter;
    AspectAdapter aspectAdapter;
    /**
     * Built once in initPopup and reused by every showPopup call, which only swaps its text,
     * background and position.
     */
    PopupWindow chartInfoPopup;
    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }

    /**
     * The bundle the chart was loaded from; onSaveInstanceState writes it back so a recreated
     * activity loads the same chart.
     */
    private Bundle savedArgs;
    private ChartInfo chartInfo;

    private View scoreButton;
    private View scoreView;
    private LineChartView lineChart;
    private TextView actionBarTitle;
    private TextView scoreBirth;
    private TextView scoreChartInfo;
    private TextView chartTitle;
    private IconView chartIcon;
    private ImageView backImage;
    private View backButton;
    private View panButton;
    private View titleContainer;
    private TextView titleXp;
    private ChartView chartView;
    /**
     * Set in bindChartData and read by calcScore and calcAspectScore, so scores cannot be computed
     * before bindChartData runs.
     */
    private Ephemeris ephemeris;

    /**
     * scoreTypeIds, scoreTypeViews and scoreTypes are parallel arrays: the view at index i is
     * found by scoreTypeIds[i] and tagged with scoreTypes[i].
     */
    private int[] scoreTypeIds = {R.id.score_type_hour,
            R.id.score_type_day,
            R.id.score_type_month,
            R.id.score_type_year};
    private View[] scoreTypeViews = new View[scoreTypeIds.length];
    private ScoreType[] scoreTypes = {ScoreType.HOUR,
            ScoreType.DAY,
            ScoreType.MONTH,
            ScoreType.YEAR};
    /**
     * Used only by initScoreTypes to pick the first selected tab (index 1, DAY); after that, the
     * views' selected flags hold the selection.
     */
    private int selectedTypeIndex = 1;

    private LinearLayout infoLayout;

    // data of score graphic
    private ScoreSet scoreSet = new ScoreSet();

    /**
     * Its offset shifts the house index in calcAspectScore; the category popup and
     * onCategorySelected replace it and then redraw.
     */
    private FortuneCategory fortuneCategory = FortuneCategory.CaiYun;
    private LinearLayout gongweiLayout;

    private LinearLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitUtil.init(getApplicationContext());
        super.setContentView(R.layout.activity_chart);

        // Saved state wins over the intent's "data" extra, so after recreation the bundle from
        // onSaveInstanceState is used.
        savedArgs = savedInstanceState != null ? savedInstanceState :
                getIntent().getBundleExtra("data");
        // The code below reads chartInfo with no null check, so the bundle is expected to carry
        // "num".
        if (savedArgs.containsKey("num")) {
            chartInfo = BundleUtil.loadChart(dbHelper, savedArgs);
        }

        // Depends on the views that initViews found already being set, for example chartView and
        // lineChart.
        bindChartData();
        planetAdapter = new PlanetAdapter(getApplicationContext());
        houseAdapter = new HouseAdapter(getApplicationContext());
        aspectAdapter = new AspectAdapter(getApplicationContext());
        planetsListView.setAdapter(planetAdapter);
        housesListView.setAdapter(houseAdapter);
        aspectListView.setAdapter(aspectAdapter);

        // The planet and house adapters each receive houses, planets and aspects, while the aspect
        // adapter needs only the aspects.
        planetAdapter.setData(chartInfo.getHouses(), chartInfo.getPlanets(), chartInfo.getAspects());
        houseAdapter.setData(chartInfo.getHouses(), chartInfo.getPlanets(), chartInfo.getAspects());
        aspectAdapter.setData(chartInfo.getAspects());
        // Time type 1 shows the standard birth time; any other value shows the local one.
        if (chartInfo.getTimeType() == ChartInfo.STANDARD_TIME) {
            timeText.setText(chartInfo.standardTime.toString());
        } else {
            timeText.setText(chartInfo.localTime.toString());
        }
        placeText.setText(chartInfo.place);
        latLngText.setText(chartInfo.latLng);

        // Same id as backButton; this listener finishes the activity when that view is tapped.
        backImage = findViewById(R.id.chart_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartActivity.this.finish();
            }
        });
        // Must run before any list tap, because showPopup uses popupView, popupBg and
        // chartInfoPopup.
        initPopup();
    }

    private void bindChartData() {
        // ephemeris must be set before refreshChart, since calcScore and calcAspectScore read it.
        ephemeris = chartInfo.getEphemeris();
        // Draws the chart from houses and planets, and the icon uses the chart's own icon name and
        // colour.
        chartView.setChart(chartInfo.getHouses(), chartInfo.getPlanets());
        chartIcon.setIcon(AppInitUtil.getIconResource(AppInitUtil.parseIcon(chartInfo.getIconName())), chartInfo.getIconColor());
        refreshChart();
        // The activity opens in score mode; the chart mode is shown only after a tap on panButton.
        showHoroscope();

        // The substring keeps the text up to and including the first "日". If that character is
        // absent, indexOf returns -1 and the result is an empty string.
        String strDate = chartInfo.getBirthText();
        scoreBirth.setText(strDate.substring(0, strDate.indexOf("日") + 1));
        scoreChartInfo.setText(chartInfo.getScoreInfo());
    }


    /**
     * 横向滚动条
     */
    List<String> yunshiNames = new ArrayList<>(Arrays.asList(
            new String[]{"综合运", "桃花运", "游戏运", "出行运", "父母运", "财富运"}));

    @Override
    protected void initViews(View contentView) {
        // chartTitle and actionBarTitle share the id R.id.chart_name, so both point at the same
        // TextView.
        chartTitle = contentView.findViewById(R.id.chart_name);
        chartIconView = contentView.findViewById(R.id.chart_icon);
        xingpanImage = contentView.findViewById(R.id.chart_xingpan_img);
        xingpanText = contentView.findViewById(R.id.chart_xingpan_txt);
        yunshiImage = contentView.findViewById(R.id.chart_yunshi_img);
        yunshiText = contentView.findViewById(R.id.chart_yunshi_txt);
        yunshiRecycler = contentView.findViewById(R.id.first_yunshitem);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout makes the fortune type list scroll sideways.
        yunshiRecycler.setLayoutManager(linearLayoutManager);
        FortuneTypeAdapter fortuneTypeAdapter = new FortuneTypeAdapter(this, yunshiNames);
        fortuneTypeAdapter.setOnTypeSelectedListener(this);
        fortuneTypeAdapter.setOnTypeClickListener(this);
        yunshiRecycler.setAdapter(fortuneTypeAdapter);

        infoLayout = contentView.findViewById(R.id.xzxx_layout);
        topLayout = contentView.findViewById(R.id.chart_top_layout);
        chartView = contentView.findViewById(R.id.chart_view);
        chartIcon = contentView.findViewById(R.id.chart_icon);
        scoreView = contentView.findViewById(R.id.score_view);
        actionBarTitle = contentView.findViewById(R.id.chart_name);
        scoreBirth = contentView.findViewById(R.id.score_birth);
        scoreChartInfo = contentView.findViewById(R.id.score_chart_info);
        lineChart = contentView.findViewById(R.id.chart_linechart);
        backButton = contentView.findViewById(R.id.chart_back);
        scoreButton = contentView.findViewById(R.id.chart_score);
        panButton = contentView.findViewById(R.id.chart_pan);
        titleContainer = contentView.findViewById(R.id.chart_title_container);
        titleXp = contentView.findViewById(R.id.title_xp);

        // initScoreTypes must run before getScoreType is used, and initLineChart must run before
        // refreshChart, which reads series 0 from lineChart's data.
        initScoreTypes(contentView);
        initLineChart();

        chartIcon.setOnClickListener(this);
        setOnClickListeners(titleContainer,
                panButton,
                scoreButton,
                chartView,
                backButton);

        // These fields must be set here before onCreate gives the lists their adapters and fills
        // the text views.
        latLngText = contentView.findViewById(R.id.chart_latlng);
        placeText = contentView.findViewById(R.id.chart_place);
        timeText = contentView.findViewById(R.id.chart_time);
        planetsListView = contentView.findViewById(R.id.chart_planets_listview);
        housesListView = contentView.findViewById(R.id.chart_houses_listview);
        aspectListView = contentView.findViewById(R.id.chart_aspect_listview);
        gongweiLayout = contentView.findViewById(R.id.contacts_gongwei);

        planetsListView.setOnItemClickListener(this);
        housesListView.setOnItemClickListener(this);
        aspectListView.setOnItemClickListener(this);
    }

    /**
     * Installs one series with an empty value list and an empty X label list. refreshChart later
     * takes series index 0 and replaces its values and labels, so this series has to stay first.
     */
    private void initLineChart() {
        List<AxisValue> axisValuesX = new ArrayList<>();

        List<Line> lineSeries = new ArrayList<>();
        List<PointValue> lineValues = new ArrayList<>();
        Line series1 = new Line(lineValues);
        series1.a(Color.parseColor("#5D44DD"));
        series1.c(10);
        series1.a(ValueShape.CIRCLE);
        series1.d(4);
        series1.f(true);
        series1.d(true);
        lineSeries.add(series1);
        LineChartData lineChartData = new LineChartData(lineSeries);

        lineChartData.b(Float.NEGATIVE_INFINITY);
        lineChart.setLineChartData(lineChartData);
        lineChart.setZoomEnabled(false);
        // X axis
        Axis axisX = new Axis()
                .b(false)
                .b(Color.rgb(0x99, 0x99, 0x99))
                .b(axisValuesX);

        // Y axis
        Axis axisY = new Axis()
                .b(false)
                .a(true)
                .b(Color.rgb(0x99, 0x99, 0x99));
        lineChartData.a(axisX);
        lineChartData.b(axisY);
    }

    /**
     * Gives each tab a click handler and its ScoreType tag. Only the tab at selectedTypeIndex
     * starts selected, so exactly one tab is selected at first.
     */
    private void initScoreTypes(View contentView) {
        for (int i = 0; i < scoreTypeIds.length; i++) {
            View v = contentView.findViewById(scoreTypeIds[i]);
            v.setOnClickListener(this);
            v.setTag(scoreTypes[i]);
            v.setSelected(i == selectedTypeIndex);
            scoreTypeViews[i] = v;
        }
    }

    /**
     * Returns the tag of the first selected tab. If no tab is selected it falls back to HOUR.
     */
    public ScoreType getScoreType() {
        for (int i = 0; i < scoreTypeViews.length; i++) {
            if (scoreTypeViews[i].isSelected())
                return (ScoreType) scoreTypeViews[i].getTag();
        }
        return ScoreType.HOUR;
    }

    /**
     * Splits the date into year, 0-based month and day, then converts them, passing a 1-based
     * month, and takes the result back to a 0-based month. For 5 March 2024, Calendar gives month
     * 2, so 3 is passed. If conversion throws, the plain calendar values are used as they are,
     * already 0-based. The type then picks a calculator: HOUR also passes the hour index from
     * date's hour, DAY uses year, month and day, MONTH uses year and month, and any other type is
     * handled as YEAR.
     */
    private int calcScore(Date date, ScoreType type) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int[] lunar = {c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)};
        try {
            lunar = CalendarConverter.convert(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            lunar[1]--;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == ScoreType.HOUR) {
            HourCalculator hc = new HourCalculator();
            hc.calculateHour(ephemeris, lunar[0], lunar[1], lunar[2],
                    HourIndex.fromHour(date.getHours()));
            return calcAspectScore(hc.getHourResult(), hc);
        } else if (type == ScoreType.DAY) {
            DayCalculator dc = new DayCalculator();
            dc.calculateDay(ephemeris, lunar[0], lunar[1], lunar[2]);
            return calcAspectScore(dc.getDayResult(), dc);
        } else if (type == ScoreType.MONTH) {
            MonthCalculator mc = new MonthCalculator();
            mc.calculateMonth(ephemeris, lunar[0], lunar[1]);
            return calcAspectScore(mc.getMonthResult(), mc);
        } else {
            YearCalculator yc = new YearCalculator();
            yc.calculateYear(ephemeris, lunar[0]);
            return calcAspectScore(yc.getYearResult(), yc);
        }
    }

    /**
     * Moves the house index back by the category offset, wrapping at 12. The +12 keeps the sum
     * non-negative, so for houseIndex 0..11 and offset 0..12 the result stays within 0..11. For
     * example, index 2 with offset 5 gives (2+12-5)%12 = 9. The score is the base score of that
     * house's planet positions plus their aspect score for the calculator's aspects.
     */
    public int calcAspectScore(int houseIndex,
                                      YearCalculator calculator) {
        houseIndex = (houseIndex + 12 - fortuneCategory.getOffset()) % 12;
        List<PlanetPosition> planetPositions = ephemeris.getPositions(houseIndex);
        return ScoreCalculator.baseScore(planetPositions)
                + ScoreCalculator.aspectScore(planetPositions, AspectHelper.getAspects(calculator));
    }

    /**
     * Builds past plus future points around now and tracks the highest and lowest score. The start
     * time is the top of the current hour, with milliseconds left as they are. DAY further moves
     * it to midnight, MONTH to the first of the month, and YEAR to 1 January. The HOUR branch is
     * empty on purpose, so it keeps the current hour.
     */
    private ScoreSet buildScores(ScoreType type) {
        scoreSet.clear();
        int count = type.getPastCount() + type.getFutureCount();
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        if (type == ScoreType.HOUR) {
        } else if (type == ScoreType.DAY) {
            startCal.set(Calendar.HOUR_OF_DAY, 0);
        } else if (type == ScoreType.MONTH) {
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.DAY_OF_MONTH, 1);
        } else if (type == ScoreType.YEAR) {
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.DAY_OF_MONTH, 1);
            startCal.set(Calendar.MONTH, Calendar.JANUARY);
        }
        long startTime = startCal.getTimeInMillis();
        scoreSet.baseTime = startTime;
        Date date;
        String x;
        int i;
        // Step i lies (i - pastCount) units from the start, so i equal to pastCount is the current
        // period and gets the type's current label instead of a formatted date.
        for (i = 0; i < count; i++) {
            // 计算时间
            long addTime = 0;
            if (type == ScoreType.HOUR) {
                // Hour steps are two hours wide. With pastCount 6, step 0 falls 12 hours before
                // the start.
                addTime = (i - type.getPastCount()) * 2 * DateUtils.HOUR_IN_MILLIS;
            } else if (type == ScoreType.DAY) {
                // Days use fixed 24-hour steps, not calendar arithmetic.
                addTime = (i - type.getPastCount()) * DateUtils.DAY_IN_MILLIS;
            } else if (type == ScoreType.MONTH) {
                Calendar c2 = Calendar.getInstance();
                c2.setTime(startCal.getTime());
                int mm = (i - type.getPastCount());
                // Splits the month offset into whole years and leftover months. Because Calendar
                // is lenient, a negative month rolls back a year: mm = -3 in January sets month
                // -3, which becomes October of the year before.
                c2.set(Calendar.YEAR, c2.get(Calendar.YEAR) + (mm / 12));
                c2.set(Calendar.MONTH, c2.get(Calendar.MONTH) + (mm % 12));
                addTime = c2.getTimeInMillis() - startTime;
            } else {
                Calendar c2 = Calendar.getInstance();
                c2.setTime(startCal.getTime());
                c2.set(Calendar.YEAR, c2.get(Calendar.YEAR) + (i - type.getPastCount()));
                addTime = c2.getTimeInMillis() - startTime;
            }
            date = new Date(startTime + addTime);
            if (i == type.getPastCount()) {
                x = type.getCurrentLabel();
            } else {
                x = "";
                try {
                    // If formatting throws, the label stays empty and the point is still added.
                    x = new SimpleDateFormat(type.getDateFormat()).format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int y = calcScore(date, type);

            if (y > scoreSet.maxScore) {
                scoreSet.maxScore = y;
            }
            if (y < scoreSet.minScore) {
                scoreSet.minScore = y;
            }
            ScoreBean bean = new ScoreBean(x, y, date.getTime());
            scoreSet.scores.add(bean);
            LogUtil.debug("i = " + i + " socre = " + y);
        }
        // finish receives the full list and the type after all points are added.
        scoreSet.finish(type);
        return scoreSet;
    }

    /**
     * Finds the first pair of neighbouring points whose later time is at or after now and
     * interpolates between them. With points at 10:00 and 12:00 and now at 11:00, the rate is 0.5,
     * so the result is 0.5 minus the library value. It returns 0 when the list is empty, has one
     * point, or ends before now.
     */
    private float getCurrentPosition() {
        if (scoreSet.scores.isEmpty())
            return 0;
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < scoreSet.scores.size() - 1; i++) {
            long time1 = scoreSet.scores.get(i).time;
            long time2 = scoreSet.scores.get(i + 1).time;
            if (time2 >= currentTime) {
                float rate = (currentTime - time1) / (1f * (time2 - time1));
                return i + rate - lecho.lib.hellocharts.b.b;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the scores for the selected type and category and writes them into the existing
     * series. If the lowest score is negative, every score is raised by its absolute value, so a
     * minimum of -7 is plotted at 0. noData is true on the first call, while the series still has
     * no points.
     */
    public void refreshChart() {
        ScoreType type = getScoreType();
        ScoreSet scores = buildScores(type);

        LineChartData lineChartData = (LineChartData) lineChart
                .getChartData();
        Line series = (Line) lineChartData.m().get(0);

        List<PointValue> values = (List<PointValue>) series
                .b();

        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
        List<PointValue> lineValues = new ArrayList<PointValue>();
        boolean noData = false;
        int offset = 0;
        if (scores.minScore < 0) {
            offset = -scores.minScore;
        }

        if (values == null || values.isEmpty())
            noData = true;

        // 上一屏数据
        List<PointValue> branchValues = new ArrayList<PointValue>();
        if (!noData) {
            int p1 = (int) Math.floor(lineChart.getCurrentViewport().a);
            int p2 = (int) (Math.floor(lineChart.getCurrentViewport().a) + lecho.lib.hellocharts.b.a);
            for (int i = p1; i <= p2; i++) {
                branchValues.add(values.get(i));
            }
        }

        // Points whose index falls inside the window that starts at the current-time position
        // reuse the existing PointValue objects, as long as the old list is that long. All other
        // points are created new from the index, the shifted score and the time.
        float pos = getCurrentPosition();
        int pos1 = (int) Math.floor(pos);
        int pos2 = (int) (Math.ceil(pos) + lecho.lib.hellocharts.b.a);
        for (int i = 0; i < scores.scores.size(); i++) {
            ScoreBean bean = scores.scores.get(i);
            // 有数据且没有超过数据显示范围
            PointValue value;
            if (!noData && i >= pos1 && i <= pos2
                    && i < values.size()) {
                value = values.get(i);
                value.a(bean.time, 0);
                value.b(i, (float) (bean.score + offset));
            } else {
                value = new PointValue(i, (float) (bean.score + offset),
                        bean.time);
            }
            lineValues.add(value);
            // The sign of the trend is stored on the point as 1 for up, 2 for down and 0 for flat.
            if (bean.trend > 0) {
                value.c = 1;
            } else if (bean.trend < 0) {
                value.c = 2;
            } else {
                value.c = 0;
            }

            // Each index gets an X label from the bean's label, which is empty for dates that
            // failed to format.
            axisValuesX.add(new AxisValue(i, bean.label
                    .toCharArray()));
        }

        series.a = "最高" + scores.maxLabel;
        series.b_3 = "最低" + scores.minLabel;
        series.a(lineValues);
        series.e(true);
        series.d(6);
        lineChartData.a()
                .b(axisValuesX)
                .a(Color.parseColor("#876AFF"));

        lineChart.n();

        // Scrolls the chart so the view starts at the point for the current time.
        lineChart.setCurrentViewport(pos);
        lineChart.b();
    }

    /**
     * Runs when the already selected tab is tapped again. It copies the current viewport, moves it
     * to the current-time position and animates there, and does nothing when that position is 0 or
     * less.
     */
    private void adjustViewport() {
        float pos = getCurrentPosition();
        if (pos <= 0)
            return;
        Viewport vp = new Viewport(lineChart.getCurrentViewport());
        vp.a = pos;
        vp.c = lineChart.b(pos);
        lineChart.setCurrentViewportWithAnimation(vp);
    }

    /**
     * Chart mode: shows the chart, the planet, house and aspect area and the top layout, and hides
     * the score view, score texts and info layout. showHoroscope sets the opposite visibilities.
     */
    private void showChartView() {
        titleXp.setText("星盘详情");
        actionBarTitle.setText(String.format("%s的星盘", chartInfo.getName()));
        chartView.setVisibility(View.VISIBLE);
        scoreView.setVisibility(View.GONE);
        scoreBirth.setVisibility(View.GONE);
        scoreChartInfo.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        gongweiLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    private void showHoroscope() {
        titleXp.setText("星座运势");
        actionBarTitle.setText(chartInfo.getName());
        scoreBirth.setVisibility(View.VISIBLE);
        scoreChartInfo.setVisibility(View.VISIBLE);
        chartView.setVisibility(View.GONE);
        scoreView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        gongweiLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch compares against one stored view, so only the first match runs.
        if (v == backButton) {
            finish();
        } else if (v == panButton) {
            showChartView();
            /**
             * 切换按钮颜色和状态
             */
            xingpanText.setTextColor(Color.parseColor("#1AFDFA"));
            yunshiText.setTextColor(Color.parseColor("#876AFF"));
            /**
             * 切换 icon
             */
            xingpanImage.setImageResource(R.drawable.first_xingpan_press);
            yunshiImage.setImageResource(R.drawable.first_yunshi_normal);
        } else if (v == scoreButton) {
            /**
             * 切换按钮颜色和状态
             */
            showHoroscope();
            xingpanText.setTextColor(Color.parseColor("#876AFF"));
            yunshiText.setTextColor(Color.parseColor("#1AFDFA"));
            /**
             * 切换 icon
             */
            xingpanImage.setImageResource(R.drawable.first_xingpan_normal);
            yunshiImage.setImageResource(R.drawable.first_yunshi_press);
        } else if (v == scoreTypeViews[0] || v == scoreTypeViews[1]
                || v == scoreTypeViews[2] || v == scoreTypeViews[3]) {
            ScoreType type = (ScoreType) v.getTag();
            if (getScoreType() == type) {
                adjustViewport();
            } else {
                for (View tv : scoreTypeViews) {
                    tv.setSelected(tv == v);
                }
                lecho.lib.hellocharts.b.d = type.getChartScale();
                refreshChart();
            }
        } else if (v == titleContainer) {
            // The category picker opens only in score mode.
            if (scoreView.getVisibility() != View.VISIBLE)
                return;
            View contentView = getLayoutInflater().inflate(R.layout.layout_popup_categories, null);
            final GridView gridView = contentView
                    .findViewById(R.id.categories_gridview);
            contentView.findViewById(R.id.categories_triangle);

            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CategoryAdapter adapter = (CategoryAdapter) gridView.getAdapter();
                    fortuneCategory = adapter.getItems().get(position);
                    popupWindow.dismiss();
                    refreshChart();
                }
            });

            // The window is dimmed to half while the picker is open, and the dismiss listener
            // restores full opacity.
            setWindowAlpha(0.5f);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // One column per 70dp of screen width. A 1080px screen at density 3 gives 1080 / 210 =
            // 5 columns.
            gridView.setNumColumns(metrics.widthPixels / DensityUtil.dp2px(getApplicationContext(), 70));
            categoryAdapter = new CategoryAdapter(getApplicationContext());
            // The grid lists every FortuneCategory in enum order, so a tapped position maps
            // straight to a category.
            categoryAdapter.setItems(Arrays.asList(FortuneCategory.values()));
            gridView.setAdapter(categoryAdapter);

            int space = DensityUtil.dp2px(getApplicationContext(), 4);
            // The negative y offset pulls the popup 4dp up so it overlaps the bottom of the title
            // container.
            popupWindow.showAsDropDown(titleContainer, 0, -space);
        } else if (v == chartIcon) {
            Bundle bundle = BundleUtil.putChart(null, chartInfo);
            bundle.putInt("type", 4);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.alpha = alpha;
        getWindow().setAttributes(wlp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the loading bundle into the saved state so onCreate reads the same chart after
        // recreation.
        outState.putAll(savedArgs);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a fresh adapter only to get the categories in enum order, so position indexes
     * FortuneCategory.values(); a position outside that range throws. The new adapter replaces the
     * categoryAdapter field.
     */
    @Override
    public void onCategorySelected(int position) {
        categoryAdapter = new CategoryAdapter(getApplicationContext());
        categoryAdapter.setItems(Arrays.asList(FortuneCategory.values()));
        fortuneCategory = categoryAdapter.getItems().get(position);
        refreshChart();
    }

    @Override
    public void onFortuneTypeClicked(View view, String info) {

    }

    ListView planetsListView;
    ListView housesListView;
    XListView aspectListView;
    TextView latLngText;
    TextView placeText;
    TextView timeText;

    /**
     * Each list asks its adapter for the row's detail text from the database. The popup is
     * anchored at the row's sign or info view, or at the whole row if that view is missing. Aspect
     * rows always open above the row, with the pointer on the left for even positions and on the
     * right for odd ones.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedInfo = null;
        if (parent == planetsListView) {
            selectedInfo = planetAdapter.getDetail(dbHelper.getDatabase(), position);
            if (!TextUtils.isEmpty(selectedInfo)) {
                View targetView = view.findViewById(R.id.item_chart_sign);
                if (targetView == null) targetView = view;
                showPopup(targetView, selectedInfo, false, false);
            }
        } else if (parent == housesListView) {
            selectedInfo = houseAdapter.getDetail(dbHelper.getDatabase(), position);
            if (!TextUtils.isEmpty(selectedInfo)) {
                View targetView = view.findViewById(R.id.item_house_sign);
                if (targetView == null) targetView = view;
                showPopup(targetView, selectedInfo, false, false);
            }
        } else if (parent == aspectListView) {
            selectedInfo = aspectAdapter.getDetail(dbHelper.getDatabase(), position);
            if (!TextUtils.isEmpty(selectedInfo)) {
                View targetView = view.findViewById(R.id.item_aspect_info);
                if (targetView == null) targetView = view;
                showPopup(targetView, selectedInfo, true, position % 2 == 0);
            }
        }

        if (TextUtils.isEmpty(selectedInfo)) {
            ToastUtil.show(getApplicationContext(), "木找到~");
        }
    }

    View popupView;
    View popupBg;

    /**
     * The background drawable together with outside touch and focus lets a tap outside close the
     * popup.
     */
    public void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.layout_popup_chart_info, null);

        popupBg = popupView.findViewById(R.id.popup_chart_bg);

        chartInfoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chartInfoPopup.setBackgroundDrawable(new BitmapDrawable());
        chartInfoPopup.setOutsideTouchable(true);
        chartInfoPopup.setFocusable(true);
    }

    /**
     * alignAnchorBottom forces the popup above the target, and alignLeftSide picks the left or
     * right pointer background for that case.
     */
    private void showPopup(final View targetView, String text, boolean alignAnchorBottom, boolean alignLeftSide) {
        // Reports the "astrolabe_detail" event each time a detail popup opens.
        com.zenvivel.umlibrary.event.EventReporter.onEvent(this, "astrolabe_detail");
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        int threshold = getResources().getDisplayMetrics().heightPixels;
        final int space = DensityUtil.dp2px(getApplicationContext(), 1);

        TextView textView = popupView.findViewById(R.id.popup_chart_info);
        textView.setText(Html.fromHtml(text));
        // A row whose top sits in the upper three quarters of the screen, and is not forced
        // upward, gets the popup below it. On a 1920px-high screen that limit is 1440px.
        if (location[1] <= threshold * 3 / 4 && !alignAnchorBottom) {
            // show down
            chartInfoPopup.setAnimationStyle(R.style.style_popup_anim);
            popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_up_bg);
            chartInfoPopup.showAsDropDown(targetView, 0, space);
        } else {
            // show up
            chartInfoPopup.setAnimationStyle(R.style.style_popup_enter);
            if (alignAnchorBottom) {
                if (alignLeftSide) popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_down_left);
                else popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_down_right);
            } else {
                popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_down_bg);
            }

            // once laid out, the popup is moved above the target using its measured height
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    final int popupHeight = popupView.getMeasuredHeight();
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    chartInfoPopup.dismiss();
                    chartInfoPopup.showAtLocation(targetView, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight - space);
                }
            });
            chartInfoPopup.showAtLocation(targetView, Gravity.NO_GRAVITY, 0, space);
        }
    }
}
