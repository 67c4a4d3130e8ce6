/*
 * Drives the main screen, which switches between two tabs: a fortune tab with a line chart of
 * scores, and a chart tab that draws the stored birth chart with tables of planets, houses and
 * aspects. It also has a left sliding menu. onResume reloads the stored ChartInfo through
 * loadChartData, which computes the chart, keeps its Ephemeris in a field and calls refreshChart.
 * refreshChart asks buildScoreSet for one score per time step, and each score comes from
 * computeScore and computeAspectScore using that Ephemeris and the selected FortuneCategory. Tab
 * clicks, the category popup and the fortune-type list change the selected time-scale tab, the
 * selected category or the reused scoreSet field, then call refreshChart again.
 */
package com.cytedex.maestro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import api.global.WebViewAPI;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.PrivacyPrompt;
import com.zenvivel.umlibrary.event.EventReporter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cytedex.maestro.R;
import com.cytedex.maestro.adapter.CategoryAdapter;
import com.cytedex.maestro.adapter.AspectAdapter;
import com.cytedex.maestro.adapter.HouseAdapter;
import com.cytedex.maestro.adapter.PlanetAdapter;
import com.cytedex.maestro.adapter.FortuneAdapter;
import com.cytedex.maestro.adapter.FortuneTypeAdapter;
import com.cytedex.maestro.adapter.DayInfoAdapter;
import com.cytedex.maestro.app.AppSetup;
import com.cytedex.maestro.bean.ScoreBean;
import com.cytedex.maestro.bean.ScoreSet;
import com.cytedex.maestro.bean.FortuneCategory;
import com.cytedex.maestro.bean.DayInfo;
import com.cytedex.maestro.bean.ScoreType;
import com.cytedex.maestro.bean.ChartInfo;
import com.cytedex.maestro.constant.SignConstants;
import com.cytedex.maestro.db.DbManager;
import com.cytedex.maestro.util.DensityUtil;
import com.cytedex.maestro.util.LogUtil;
import com.cytedex.maestro.util.ScreenshotUtil;
import com.cytedex.maestro.util.PrefUtil;
import com.cytedex.maestro.util.ToastUtil;
import com.cytedex.maestro.util.AppInitUtil;
import com.cytedex.maestro.view.ChartView;
import com.cytedex.maestro.view.XListView;
import com.cytedex.maestro.zw.Ephemeris;
import com.cytedex.maestro.zw.YearCalculator;
import com.cytedex.maestro.zw.DayCalculator;
import com.cytedex.maestro.zw.HourCalculator;
import com.cytedex.maestro.zw.MonthCalculator;
import com.cytedex.maestro.zw.CalendarConverter;
import com.cytedex.maestro.zw.ScoreCalculator;
import com.cytedex.maestro.zw.AspectHelper;
import com.cytedex.maestro.zw.PlanetPosition;
import com.cytedex.maestro.zw.HourIndex;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * The activity is itself the item-click listener for the three chart tables and the listener for
 * the fortune-type list, so those callbacks all land in methods of this class.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, FortuneTypeAdapter.OnTypeSelectedListener, FortuneTypeAdapter.OnTypeClickListener{
    LinearLayout userInfoLayout,mandxLayout,panLayout;
    RelativeLayout yunLayout,titleLayout,chartLayout,recyclerLayout;
    private RecyclerView yunshiRecycler,mxysRecycler,xztzRecycler;
    CategoryAdapter categoryAdapter;
    List<DayInfo> dayInfos;
    List<ChartInfo> chartInfos;
    SlidingMenu slidingMenu;
    TextView signText,latLngText,placeText,timeText,birthText,xingpanTitleText;
    LinearLayout userMenuLayout,goodLayout,basicLayout,updateLayout,h5Layout,privacyLayout,agreementLayout,
    zongH5Layout,mingH5Layout,caiyunButtonLayout,yunshiButtonLayout,xingpanButtonLayout,firstLayout;
    RelativeLayout titleBar;
    ScrollView scrollView;
    String popupText;
    PlanetAdapter planetAdapter;
    HouseAdapter houseAdapter;
    AspectAdapter aspectAdapter;
    /**
     * Addresses of the pages opened in the in-app web view; h5Url is opened both by the menu item
     * and by the caiyun button in initViews.
     */
    private final String h5Url = "http://h5.example:16030/fd2eba40255411eaab10694b23d69459";
    private final String mingH5Url = "http://h5.example:16030/db2224f0255411eaab10694b23d69459";
    private final String zongH5Url = "http://h5.example:16030/115655a0255511eaab10694b23d69459";
    ImageView signImage,menuHead,chartImage,menuImage,caiyunImage,yunshiImage,xingpanImage;
    private ImageView moreButton,titleShareButton;
    private TextView titleText,startsTag,signTag,versionText,caiyunText,xingpanText,yunshiText;
    ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSetup.init(this);
        AppInitUtil.init(getApplicationContext());
        setContentView(R.layout.activity_main);

        // On first launch the three slide frames act as a tap-through intro and a privacy prompt
        // is shown; otherwise the main layout is shown at once. slide1Frame and allLayout must
        // already be assigned here, which initViews does.
        if(PrefUtil.isFirstLaunch(this)){
            bindSlideListeners();
            new PrivacyPrompt(this);
        }else {
            allLayout.setVisibility(View.VISIBLE);
            slide1Frame.setVisibility(View.GONE);
        }

        initSlidingMenu();

        // Builds the single chart-info popup that showChartInfoPopup reuses for every later table
        // tap.
        initChartPopup();
    }

    /**
     * Each tap hides the current slide and shows the next one. Only the tap on the third slide
     * reveals the main layout and clears the first-launch flag, so leaving during the intro shows
     * it again on the next start.
     */
    private void bindSlideListeners() {
        slide1Frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide1Frame.setVisibility(View.GONE);
                slide2Frame.setVisibility(View.VISIBLE);
            }
        });
        slide2Frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide2Frame.setVisibility(View.GONE);
                slide3Frame.setVisibility(View.VISIBLE);
            }
        });
        slide3Frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slide3Frame.setVisibility(View.GONE);
                allLayout.setVisibility(View.VISIBLE);
                PrefUtil.setFirstLaunch(MainActivity.this, false);
            }
        });
    }

    /**
     * Looked up in initViews; onCreate and bindSlideListeners toggle their visibility.
     */
    FrameLayout slide1Frame,slide2Frame,slide3Frame,allLayout;
    private View[] tabViews;
    private ChartView chartView;
    private View scoreView;
    private LineChartView lineChartView;
    /**
     * timeScales and tabIds are parallel arrays: tab i is tagged with timeScales[i], so both must
     * keep the same length and order.
     */
    private ScoreType[] timeScales = new ScoreType[]
            {
                    ScoreType.HOUR, ScoreType.DAY, ScoreType.MONTH, ScoreType.YEAR
            };
    /**
     * Index of the tab selected at start; 1 maps to ScoreType.DAY.
     */
    private int selectedIndex = 1;
    private int[] tabIds = new int[] {
            R.id.first_score_type_hour, R.id.first_score_type_day,
            R.id.first_score_type_month, R.id.first_score_type_year
    };
    /**
     * Read by computeAspectScore to shift the house index; the category popup and
     * onCategorySelected change it before calling refreshChart.
     */
    private FortuneCategory selectedCategory = FortuneCategory.CaiYun;
    /**
     * A single ScoreSet that every buildScoreSet call clears and refills; getCurrentPosition and
     * refreshChart read whatever the latest build left in it.
     */
    private ScoreSet scoreSet = new ScoreSet();

    private Collection<ChartInfo> sortByTime(List<ChartInfo> chartInfos) {
        // Null or an empty list is returned unchanged; otherwise the result is a TreeSet ordered
        // by ascending sortKey.
        if (chartInfos == null || chartInfos.isEmpty())
            return chartInfos;

        // updateSortKey must run on every item before addAll, because the TreeSet places each
        // element by its key at the moment it is inserted. The chosen time string only feeds the
        // debug log.
        for (ChartInfo info : chartInfos) {
            String time;
            if (info.getTimeType() == ChartInfo.STANDARD_TIME) {
                time = info.standardTime;
            } else {
                time = info.localTime;
            }
            LogUtil.debug(info.getName() + ", " + time);
            info.updateSortKey();
        }

        // The comparator never returns 0, so items with equal keys are all kept rather than merged
        // as duplicates.
        Set<ChartInfo> sorted = new TreeSet<>(new Comparator<ChartInfo>() {
            @Override
            public int compare(ChartInfo o1, ChartInfo o2) {
                return compareByTime(o1, o2);
            }
            public int compareByTime(ChartInfo c1, ChartInfo c2) {
                if (c1.sortKey > c2.sortKey)
                    return 1;
                return -1;
            }
        });
        sorted.addAll(chartInfos);

        return sorted;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These highlight colours match the fortune tab, which loadChartData shows again further
        // down.
        xingpanText.setTextColor(Color.parseColor("#876AFF"));
        yunshiText.setTextColor(Color.parseColor("#1AFDFA"));
        xingpanImage.setImageResource(R.drawable.first_xingpan_normal);
        yunshiImage.setImageResource(R.drawable.first_yunshi_press);
        caiyunText.setTextColor(Color.parseColor("#876AFF"));
        caiyunImage.setImageResource(R.drawable.main_caiyun_normal);
        ChartInfo info = PrefUtil.getChartInfo(this);
        // Birth time is stored in seconds, so it is multiplied by 1000L to get milliseconds; the
        // long literal keeps the product in long arithmetic.
        DayInfo dayInfo = AppInitUtil.getDayInfo(AppInitUtil.fromMillis(info.getBirthTime() * 1000L));
        signText.setText(dayInfo.name);
        signImage.setImageResource(dayInfo.iconRes);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String birth = sdf.format(info.getBirthTime() * 1000L);
        birthText.setText(birth);
        xingpanTitleText.setText(dayInfo.name+"  "+birth);
        menuHead.setImageResource(dayInfo.iconRes);
        chartImage.setImageResource(dayInfo.iconRes);

        // loadChartData must run before the adapter setup below, since the adapters read
        // currentInfo, which it assigns.
        loadChartData();

        // New adapters are made on each resume from the freshly loaded chart, so edits made in
        // UserActivity appear on return.
        planetAdapter = new PlanetAdapter(this);
        houseAdapter = new HouseAdapter(this);
        aspectAdapter = new AspectAdapter(this);
        planetsListView.setAdapter(planetAdapter);
        housesListView.setAdapter(houseAdapter);
        aspectsListView.setAdapter(aspectAdapter);

        planetAdapter.setData(currentInfo.getHouses(), currentInfo.getPlanets(), currentInfo.getAspects());
        houseAdapter.setData(currentInfo.getHouses(), currentInfo.getPlanets(), currentInfo.getAspects());
        aspectAdapter.setData(currentInfo.getAspects());

        // The time shown follows the chart's time type: standard time or local time.
        if (currentInfo.getTimeType() == ChartInfo.STANDARD_TIME) {
            timeText.setText(currentInfo.standardTime.toString());
        } else {
            timeText.setText(currentInfo.localTime.toString());
        }
        placeText.setText(currentInfo.place);
        latLngText.setText(currentInfo.latLng);
    }

    private void initSlidingMenu(){
        // configure slide menu
        slidingMenu = new SlidingMenu(this);
        // Opens from the left; TOUCHMODE_MARGIN limits the swipe-to-open gesture to the screen
        // edge.
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.leftmenu);

        // These lookups find the menu's views because setMenu has already added the menu layout to
        // the activity.
        basicLayout = (LinearLayout)findViewById(R.id.baic_layout);
        updateLayout = (LinearLayout)findViewById(R.id.update_layout);
        versionText = (TextView)findViewById(R.id.verson_txt);
        // Shows an empty string when the version lookup fails.
        versionText.setText(getVersionName(this,getPackageName()));
        menuHead = (ImageView)findViewById(R.id.menu_head);
        userMenuLayout = (LinearLayout)findViewById(R.id.uesrs_menu);
        privacyLayout = (LinearLayout)findViewById(R.id.pri_layout);
        agreementLayout = (LinearLayout)findViewById(R.id.yhxy_layout);

        // Each menu item opens its screen or page and then toggles the menu closed; most also
        // report an analytics event.
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AgreementActivity.class));
                slidingMenu.toggle();
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                slidingMenu.toggle();
            }
        });
        userMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,UserActivity.class));
                EventReporter.onEvent(MainActivity.this,"birth_menu_click");
                slidingMenu.toggle();
            }
        });
        goodLayout = (LinearLayout)findViewById(R.id.good_layout);
        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket(MainActivity.this,getPackageName());
                EventReporter.onEvent(MainActivity.this,"thumbs_up_click");
                slidingMenu.toggle();
            }
        });


        h5Layout = (LinearLayout)findViewById(R.id.h5_layout);
        zongH5Layout = (LinearLayout)findViewById(R.id.zong_h5_layout);
        mingH5Layout = (LinearLayout)findViewById(R.id.ming_h5_layout);
        h5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewAPI.getInstance().startWebViewActivity(MainActivity.this,h5Url);
                EventReporter.onEvent(MainActivity.this,"menu_h5_click");
                slidingMenu.toggle();
            }
        });
        zongH5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewAPI.getInstance().startWebViewActivity(MainActivity.this,zongH5Url);
                EventReporter.onEvent(MainActivity.this,"zhy_click");
                slidingMenu.toggle();
            }
        });
        mingH5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewAPI.getInstance().startWebViewActivity(MainActivity.this,mingH5Url);
                EventReporter.onEvent(MainActivity.this,"mzr_click");
                slidingMenu.toggle();
            }
        });
    }
    /**
     * Returns the installed version name, or an empty string on any failure, such as a package
     * name that is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * loadChartData sets currentInfo and ephemeris together; computeScore and computeAspectScore
     * read ephemeris, so no score can be built before loadChartData has run.
     */
    private ChartInfo currentInfo;
    private Ephemeris ephemeris;
    private void loadChartData() {
        currentInfo = PrefUtil.getChartInfo(this);
        // Falls back to a default chart when none is stored.
        if (currentInfo == null) {
            currentInfo = ChartInfo.createDefault();
        }
        ephemeris = currentInfo.getEphemeris();

        // The chart is filled from the database and computed before the chart view is given its
        // houses and planets.
        currentInfo.apply(dbHelper.getDatabase());
        currentInfo.calculate();
        chartView.setChart(currentInfo.getHouses(), currentInfo.getPlanets());

        // refreshChart must come after ephemeris is set. showHoroscopeTab then returns the screen
        // to the fortune tab on every load.
        refreshChart();
        showHoroscopeTab();
    }

    /**
     * Reports success and failure with the platform's enum name as the SHARE_MEDIA parameter;
     * cancel and start are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Map<String,String> map = new HashMap<String, String>();
            map.put("SHARE_MEDIA", platform.name());
            EventReporter.onEventWithParams(MainActivity.this,"share_success",map);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Map<String,String> map = new HashMap<String, String>();
            map.put("SHARE_MEDIA", platform.name());
            EventReporter.onEventWithParams(MainActivity.this,"share_fail",map);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library can finish its flow and deliver the result to
        // shareListener.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void initViews(View view) {
        signImage = (ImageView) view.findViewById(R.id.xingzuoimg);
        titleText = (TextView)view.findViewById(R.id.first_txt);
        menuImage = (ImageView)view.findViewById(R.id.menu_image);
        birthText = (TextView)view.findViewById(R.id.first_users_birth);
        moreButton = (ImageView)view.findViewById(R.id.first_more);
        yunshiRecycler = (RecyclerView)view.findViewById(R.id.first_yunshitem);
        mxysRecycler = (RecyclerView)view.findViewById(R.id.first_mxys);
        xztzRecycler = (RecyclerView)view.findViewById(R.id.first_xztz);
        signText = (TextView)view.findViewById(R.id.first_users_xingzuo);
        // Each RecyclerView gets its own LayoutManager, since a LayoutManager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        yunshiRecycler.setLayoutManager(layoutManager);
        mxysRecycler.setLayoutManager(layoutManager1);
        xztzRecycler.setLayoutManager(layoutManager2);
        // The list shows the names in fortuneTypes; this activity is registered as both listeners,
        // so onCategorySelected and onFortuneTypeClicked receive the list's callbacks.
        FortuneTypeAdapter fortuneTypeAdapter = new FortuneTypeAdapter(this,fortuneTypes);
        yunshiRecycler.setAdapter(fortuneTypeAdapter);
        fortuneTypeAdapter.setOnTypeSelectedListener(this);
        fortuneTypeAdapter.setOnTypeClickListener(this);

        FortuneAdapter fortuneAdapter = new FortuneAdapter(DbManager.queryAll(), this);
        mxysRecycler.setAdapter(fortuneAdapter);
        // Item width for the sign list is the screen width minus 30dp of margin on each side; for
        // example, 1080px at density 3 gives 1080 − 90 × 2 = 900px.
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(getApplicationContext(), 30) * 2;
        dayInfos = new ArrayList<>();
        List<DayInfo> data = SignConstants.getSigns();
        dayInfos.addAll(data);
        DayInfoAdapter dayInfoAdapter = new DayInfoAdapter(dayInfos,this,width);
        xztzRecycler.setAdapter(dayInfoAdapter);
        startsTag = (TextView)view.findViewById(R.id.starts_tag);
        signTag = (TextView)view.findViewById(R.id.xingzuo_tag);
        xingpanTitleText = (TextView)view.findViewById(R.id.xingpan_b);

        xingpanButtonLayout = (LinearLayout)view.findViewById(R.id.xingpanbtn_layout);
        caiyunButtonLayout = (LinearLayout)view.findViewById(R.id.caiyunbtn_layout);
        chartLayout = (RelativeLayout)view.findViewById(R.id.xingpan_layout);
        // Highlights the caiyun button, sets the other two to normal and opens h5Url.
        caiyunButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xingpanText.setTextColor(Color.parseColor("#876AFF"));
                yunshiText.setTextColor(Color.parseColor("#876AFF"));
                xingpanImage.setImageResource(R.drawable.first_xingpan_normal);
                yunshiImage.setImageResource(R.drawable.first_yunshi_normal);
                caiyunText.setTextColor(Color.parseColor("#1AFDFA"));
                caiyunImage.setImageResource(R.drawable.main_caiyun_press);
                WebViewAPI.getInstance().startWebViewActivity(MainActivity.this,h5Url);
                EventReporter.onEvent(MainActivity.this,"caiyun_h5_click");
            }
        });
        yunshiButtonLayout = (LinearLayout)view.findViewById(R.id.yunshibtn_layout);
        panLayout = (LinearLayout)view.findViewById(R.id.pan_layout);
        firstLayout =(LinearLayout)view.findViewById(R.id.first_a_lyout);
        userInfoLayout = (LinearLayout)view.findViewById(R.id.users_imformation_layout);
        recyclerLayout = (RelativeLayout)view.findViewById(R.id.recycler_layout);
        mandxLayout = (LinearLayout)view.findViewById(R.id.mandx_layout);
        xingpanImage = (ImageView)view.findViewById(R.id.xingpan_img);
        xingpanText = (TextView)view.findViewById(R.id.xingpan_txt);
        caiyunImage = (ImageView)view.findViewById(R.id.caiyun_img);
        caiyunText = (TextView)view.findViewById(R.id.caiyun_txt);
        yunshiImage = (ImageView)view.findViewById(R.id.yunshi_img);
        chartImage = (ImageView)view.findViewById(R.id.xinpan_a);
        yunshiText = (TextView)view.findViewById(R.id.yunshi_txt);
        chartView = (ChartView) view.findViewById(R.id.first_chart_view);
        scoreView = view.findViewById(R.id.first_score_view);
        yunLayout = (RelativeLayout)view.findViewById(R.id.first_layout_yun);
        titleLayout = (RelativeLayout)view.findViewById(R.id.first_title_layout);
        titleBar = (RelativeLayout)view.findViewById(R.id.first_title);
        allLayout = (FrameLayout)view.findViewById(R.id.fist_all_layout);
        lineChartView = (LineChartView) view.findViewById(R.id.first_chart_linechart);
        slide1Frame = (FrameLayout)view.findViewById(R.id.slide1_framelayout);
        slide2Frame = (FrameLayout)view.findViewById(R.id.slide2_framelayout);
        slide3Frame = (FrameLayout)view.findViewById(R.id.slide3_framelayout);
        // The two tags switch between the stars list and the sign list, highlighting whichever tag
        // was tapped.
        startsTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startsTag.setTextColor(Color.parseColor("#1AFDFA"));
                signTag.setTextColor(Color.parseColor("#876AFF"));
                mxysRecycler.setVisibility(View.VISIBLE);
                xztzRecycler.setVisibility(View.GONE);
            }
        });
        signTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startsTag.setTextColor(Color.parseColor("#876AFF"));
                signTag.setTextColor(Color.parseColor("#1AFDFA"));
                mxysRecycler.setVisibility(View.GONE);
                xztzRecycler.setVisibility(View.VISIBLE);
            }
        });
        userInfoLayout = (LinearLayout)view.findViewById(R.id.users_imformation_layout);
        // Opens UserActivity for a result with request code 0x1a0a; onResume reloads the chart
        // when the user comes back.
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.onEvent(MainActivity.this,"birth_click");
                Intent intent = new Intent(MainActivity.this,UserActivity.class);
                startActivityForResult(intent,0x1a0a);
            }
        });

        // bindTabs fills tabViews, which getSelectedTimeScale walks, so it must precede any
        // refreshChart. initLineChart creates the chart data that refreshChart later edits in
        // place.
        bindTabs(view);
        initLineChart();
        setOnClickListeners(moreButton, yunshiButtonLayout, xingpanButtonLayout, chartView);

        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });
        scrollView = (ScrollView)view.findViewById(R.id.first_scrollview);

        // Callback a lets the scroll view intercept touches again; callback b stops it, so a drag
        // that starts on the chart stays with the chart.
        lineChartView.setOnTouchViewListener(new AbstractChartView.a() {
            @Override
            public void a(MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void b(MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });

        scrollView.scrollTo(0,0);
        shareButton = (ImageView)view.findViewById(R.id.first_share);
        latLngText = (TextView) view.findViewById(R.id.chart_latlng);
        placeText = (TextView) view.findViewById(R.id.chart_place);
        timeText = (TextView) view.findViewById(R.id.chart_time);
        planetsListView = (ListView) view.findViewById(R.id.chart_planets_listview);
        housesListView = (ListView) view.findViewById(R.id.chart_houses_listview);
        aspectsListView = (XListView) view.findViewById(R.id.chart_aspect_listview);
        // All three tables share onItemClick, which tells them apart by the parent view.
        planetsListView.setOnItemClickListener(this);
        housesListView.setOnItemClickListener(this);
        aspectsListView.setOnItemClickListener(this);
        titleShareButton = (ImageView)view.findViewById(R.id.first_title_share);
        titleShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the screenshot is taken after the title bar has been swapped for the share bar
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        // Runs after the 1000 ms delay, once the swapped bars have been drawn. The
                        // bars are swapped back only after the share panel has been opened.
                        UMImage image = new UMImage(MainActivity.this,ScreenshotUtil.capture(MainActivity.this));
                        image.compressStyle = UMImage.CompressStyle.SCALE;
                        image.compressStyle = UMImage.CompressStyle.QUALITY;

                        // The share panel lists a single target and reports its outcome to
                        // shareListener.
                        new ShareAction(MainActivity.this).withMedia(image).setDisplayList(SHARE_MEDIA.QQ).setCallback(shareListener).open();
                        titleBar.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.GONE);
                        EventReporter.onEvent(MainActivity.this,"share_click");
                    }
                }, 1000);
                // These run immediately, before the delayed task, so the screenshot shows the
                // share button instead of the title bar.
                titleBar.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);

            }
        });
    }

    private void initLineChart() {
        // Starts with an empty point list and empty x-axis labels; refreshChart fills both later.
        ArrayList<AxisValue> axisValueList = new ArrayList<>();
        List<Line> series = new ArrayList<>();
        ArrayList<PointValue> points = new ArrayList<>();
        Line line = new Line(points);
        line.a(Color.parseColor("#5D44DD"));
        line.c(10);
        line.a(ValueShape.CIRCLE);
        line.f(true);
        line.d(false);
        line.c(true);
        line.d(8);
        line.a(ValueShape.CIRCLE);
        // refreshChart reads the line at index 0, so this must stay the first series.
        series.add(line);
        LineChartData lineChartData = new LineChartData(series);
        lineChartData.b(Float.NEGATIVE_INFINITY);
        lineChartView.setLineChartData(lineChartData);
        // Zoom is off; the visible range moves only through setCurrentViewport in refreshChart and
        // the animated viewport in zoomToCurrent.
        lineChartView.setZoomEnabled(false);
        Axis axisData = new Axis().b(false).b(Color.rgb(0x99, 0x99, 0x99))
                .b(axisValueList);
        Axis axisData2 = new Axis().b(false).a(true)
                .b(Color.rgb(0x99, 0x99, 0x99));
        lineChartData.a(axisData);
        lineChartData.b(axisData2);
    }

    /**
     * Tags each tab with its ScoreType and selects only the tab at selectedIndex, so exactly one
     * tab starts selected; this activity receives the clicks in onClick.
     */
    private void bindTabs(View view) {
        tabViews = new View[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            View tab = view.findViewById(tabIds[i]);
            tab.setOnClickListener(this);
            tab.setTag(timeScales[i]);
            tab.setSelected(i == selectedIndex);
            tabViews[i] = tab;
        }
    }

    /**
     * Returns the tag of the first selected tab, or HOUR when no tab is selected.
     */
    public ScoreType getSelectedTimeScale() {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i].isSelected()) {
                return (ScoreType) tabViews[i].getTag();
            }
        }
        return ScoreType.HOUR;
    }

    private int computeScore(Date time, ScoreType scoreType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Fallback Gregorian date with a 0-based month, kept if the conversion below throws.
        int[] lunarDate = new int[] {
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
        };
        try {
            // The converter is given a 1-based month; decrementing its result makes the month
            // 0-based again, so both paths hand the calculators the same month convention.
            lunarDate = CalendarConverter.convert(
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            lunarDate[1]--;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each type runs its own calculator for the converted date, and HOUR also passes the slot
        // for the Date's hour of day. The calculator's result then goes through
        // computeAspectScore.
        if (scoreType == ScoreType.HOUR) {
            HourCalculator hourCalculator = new HourCalculator();
            hourCalculator.calculateHour(this.ephemeris, lunarDate[0], lunarDate[1], lunarDate[2], HourIndex.fromHour(time.getHours()));
            return computeAspectScore(hourCalculator.getHourResult(), hourCalculator);
        } else if (scoreType == ScoreType.DAY) {
            DayCalculator dayCalculator = new DayCalculator();
            dayCalculator.calculateDay(this.ephemeris, lunarDate[0], lunarDate[1], lunarDate[2]);
            return computeAspectScore(dayCalculator.getDayResult(), dayCalculator);
        } else if (scoreType == ScoreType.MONTH) {
            MonthCalculator monthCalculator = new MonthCalculator();
            monthCalculator.calculateMonth(this.ephemeris, lunarDate[0], lunarDate[1]);
            return computeAspectScore(monthCalculator.getMonthResult(), monthCalculator);
        } else {
            YearCalculator yearCalculator = new YearCalculator();
            yearCalculator.calculateYear(this.ephemeris, lunarDate[0]);
            return computeAspectScore(yearCalculator.getYearResult(), yearCalculator);
        }
    }

    /**
     * Adding 12 before the modulo keeps the index in 0..11 as long as houseIndex is in 0..11 and
     * the offset is in 0..12. For example, houseIndex 2 with offset 5 gives (2 + 12 − 5) % 12 = 9.
     */
    public int computeAspectScore(int houseIndex, YearCalculator calculator) {
        // the index is shifted by the selected category before the lookup
        List<PlanetPosition> planetPositions = this.ephemeris.getPositions(
                (houseIndex + 12 - selectedCategory.getOffset()) % 12);
        // The total is the base score of the planets at the shifted index plus the aspect score
        // from those planets and the calculator's aspects.
        int score = ScoreCalculator.baseScore(planetPositions);
        int aspectScore = ScoreCalculator.aspectScore(
                planetPositions, AspectHelper.getAspects(calculator));
        return score + aspectScore;
    }

    private ScoreSet buildScoreSet(ScoreType scoreType) {
        // Clears and refills the shared scoreSet field, so every call returns the same object.
        this.scoreSet.clear();
        int count = scoreType.getPastCount() + scoreType.getFutureCount();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Truncates now to the start of the current period: the hour for HOUR, midnight for DAY,
        // day 1 for MONTH, and 1 January for YEAR.
        if (scoreType != ScoreType.HOUR) {
            if (scoreType == ScoreType.DAY) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
            } else if (scoreType == ScoreType.MONTH) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            } else if (scoreType == ScoreType.YEAR) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
            }
        }

        long timeBase = calendar.getTimeInMillis();
        scoreSet.baseTime = timeBase;

        long timeMillis;
        // Point i sits i − pastCount steps from the base, so index pastCount is the current
        // period. HOUR steps by 2 hours; for example, with a past count of 6, i = 0 lands 12 hours
        // before the base.
        for (int i = 0; i < count; i++) {
            if (scoreType == ScoreType.HOUR) {
                timeMillis = timeBase + 2 * 60 * 60 * 1000L * (i - scoreType.getPastCount());
            } else if (scoreType == ScoreType.DAY) {
                timeMillis = timeBase + 24 * 60 * 60 * 1000L * (i - scoreType.getPastCount());
            } else if (scoreType == ScoreType.MONTH) {
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTime(calendar.getTime());
                int year = timeCalendar.get(Calendar.YEAR);
                // The month offset is folded into the year: with a base of November (10) and an
                // offset of 3, month 13 gives year + 1 and month 1, which is February.
                int month = timeCalendar.get(Calendar.MONTH) + (i - scoreType.getPastCount());
                timeCalendar.set(Calendar.YEAR, month / 12 + year);
                timeCalendar.set(Calendar.MONTH, month % 12);
                timeMillis = timeCalendar.getTimeInMillis();
            } else {
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.setTime(calendar.getTime());
                // YEAR points move the year by the offset and keep 1 January.
                timeCalendar.set(Calendar.YEAR, timeCalendar.get(Calendar.YEAR) + (i - scoreType.getPastCount()));
                timeMillis = timeCalendar.getTimeInMillis();
            }

            Date date = new Date(timeMillis);

            String label = "";
            // The current point gets the type's fixed label; the others are formatted with the
            // type's date pattern, and a pattern that fails to format leaves the label empty.
            if (i == scoreType.getPastCount()) {
                label = scoreType.getCurrentLabel();
            } else {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(scoreType.getDateFormat());
                    label = sdf.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            int score = computeScore(date, scoreType);
            // maxScore and minScore track the extremes across all points; refreshChart uses
            // minScore to lift the curve.
            if (score > scoreSet.maxScore) {
                scoreSet.maxScore = score;
            }
            if (score < scoreSet.minScore) {
                scoreSet.minScore = score;
            }
            ScoreBean bean = new ScoreBean(label, score, date.getTime());
            scoreSet.scores.add(bean);

            LogUtil.debug("i = " + i + " socre = " + score);
        }

        scoreSet.finish(scoreType);

        return scoreSet;
    }

    private float getCurrentPosition() {
        if (scoreSet.scores.isEmpty()) {
            return 0;
        }
        // fractional index of the current time between two neighbouring score points
        long currentTime = System.currentTimeMillis();
        List<ScoreBean> beans = scoreSet.scores;
        // Finds the first neighbouring pair whose later time is at or after now. For example,
        // points at 10:00 and 12:00 with now at 11:30 give a ratio of 0.75, so the result is i +
        // 0.75 minus a chart library value.
        for (int i = 0; i < beans.size() - 1; i++) {
            long timestamp0 = beans.get(i).time;
            long timestamp1 = beans.get(i + 1).time;
            if (timestamp1 >= currentTime) {
                float ratio = (currentTime - timestamp0) / (float) (timestamp1 - timestamp0);
                return i + ratio - lecho.lib.hellocharts.b.b;
            }
        }
        // Also returns 0 when every timestamp is before now or there is only one point.
        return 0;
    }

    public void refreshChart() {
        ScoreSet scoreSet = buildScoreSet(getSelectedTimeScale());
        LineChartData lineChartData = (LineChartData) lineChartView.getChartData();
        Line line = (Line) lineChartData.m().get(0);
        List<PointValue> oldPointValues = line.b();
        List<AxisValue> axisValueList = new ArrayList<>();
        List<PointValue> points = new ArrayList<>();

        // offset lifts all scores so the lowest is plotted at 0: with a minScore of −15, a score
        // of −15 plots at 0 and a score of 20 plots at 35.
        int offset = 0;
        if (scoreSet.minScore < 0) {
            offset = -scoreSet.minScore;
        }

        // hasData is false on the first refresh, when initLineChart left the point list empty.
        boolean hasData = oldPointValues != null && !oldPointValues.isEmpty();
        List<PointValue> oldVisibleValues = new ArrayList<>();
        if (hasData) {
            int oldStartIndex = (int) Math.floor(lineChartView.getCurrentViewport().a);
            int oldStopIndex = (int) (Math.floor(lineChartView.getCurrentViewport().a) + lecho.lib.hellocharts.b.a);
            for (int i = oldStartIndex; i <= oldStopIndex; i++) {
                oldVisibleValues.add(oldPointValues.get(i));
            }
        }

        float currentPosition = getCurrentPosition();

        // Points between the floor of the current position and its ceiling plus a chart library
        // value reuse their old point objects, updated with the new time and score. All other
        // points are created fresh.
        int visibleIndexStart = (int) Math.floor(currentPosition);
        int visibleIndexStop = (int) (Math.ceil(currentPosition) + lecho.lib.hellocharts.b.a);
        for (int i = 0; i < scoreSet.scores.size(); i++) {
            ScoreBean scoreBean = scoreSet.scores.get(i);
            PointValue pointValue;
            if (hasData && i >= visibleIndexStart && i <= visibleIndexStop &&
                i < oldPointValues.size()) {
                pointValue = oldPointValues.get(i);
                pointValue.a(scoreBean.time, 0.0);
                pointValue.b(i, (float) (scoreBean.score + offset));
            } else {
                pointValue = new PointValue(i, (float) (scoreBean.score + offset), scoreBean.time);
            }
            points.add(pointValue);
            // The sign of the score trend is stored on the point as 1 for positive, 2 for negative
            // and 0 for zero.
            if (scoreBean.trend > 0) {
                pointValue.c = 1;
            } else if (scoreBean.trend < 0){
                pointValue.c = 2;
            } else {
                pointValue.c = 0;
            }
            // Each x-axis label sits at the same index as its point.
            axisValueList.add(new AxisValue(i, scoreBean.label.toCharArray()));
        }

        // Prefixes the max and min labels with the Chinese words for highest and lowest.
        line.a = "最高" + scoreSet.maxLabel;
        line.b_3 = "最低" + scoreSet.minLabel;
        line.a(points);
        line.e(true);

        Axis axisData = lineChartData.a();
        axisData.b(axisValueList).a(Color.parseColor("#876AFF"));

        lineChartView.n();

        // The viewport is moved to the current position after the data has been replaced.
        lineChartView.setCurrentViewport(currentPosition);
        lineChartView.b();
    }

    private void zoomToCurrent() {
        float currentPosition = getCurrentPosition();
        // Does nothing when the position is 0 or less, which includes the cases with no scores or
        // no point after now. Otherwise it animates a copy of the current viewport with two fields
        // set from the position.
        if (currentPosition <= 0) {
            return;
        }
        Viewport viewport = new Viewport(lineChartView.getCurrentViewport());
        viewport.a = currentPosition;
        viewport.c = lineChartView.b(currentPosition);
        lineChartView.setCurrentViewportWithAnimation(viewport);
    }

    /**
     * Shows the chart view and chart details and hides every fortune-tab section; showHoroscopeTab
     * is its mirror, so a new section must be handled in both.
     */
    private void showAstrolabeTab() {
        titleText.setText("我的星盘");
        EventReporter.onEvent(this, "tab_astrolabe");
        chartView.setVisibility(View.VISIBLE);
        scoreView.setVisibility(View.GONE);
        firstLayout.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.GONE);
        mandxLayout.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        yunLayout.setVisibility(View.GONE);
        chartLayout.setVisibility(View.VISIBLE);
    }

    private void showHoroscopeTab() {
        chartLayout.setVisibility(View.GONE);
        titleText.setText("首页");
        EventReporter.onEvent(this, "tab_horoscope");

        chartView.setVisibility(View.GONE);
        scoreView.setVisibility(View.VISIBLE);
        firstLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        mandxLayout.setVisibility(View.VISIBLE);
        recyclerLayout.setVisibility(View.VISIBLE);
        panLayout.setVisibility(View.VISIBLE);
        yunLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The two bottom buttons switch tabs and reset all three highlights; the caiyun button has
        // its own listener in initViews.
        if (view == xingpanButtonLayout) {
            showAstrolabeTab();
            xingpanText.setTextColor(Color.parseColor("#1AFDFA"));
            yunshiText.setTextColor(Color.parseColor("#876AFF"));
            xingpanImage.setImageResource(R.drawable.first_xingpan_press);
            yunshiImage.setImageResource(R.drawable.first_yunshi_normal);
            caiyunText.setTextColor(Color.parseColor("#876AFF"));
            caiyunImage.setImageResource(R.drawable.main_caiyun_normal);
            return;
        }
        if (view == yunshiButtonLayout) {
            showHoroscopeTab();
            xingpanText.setTextColor(Color.parseColor("#876AFF"));
            yunshiText.setTextColor(Color.parseColor("#1AFDFA"));
            xingpanImage.setImageResource(R.drawable.first_xingpan_normal);
            yunshiImage.setImageResource(R.drawable.first_yunshi_press);
            caiyunText.setTextColor(Color.parseColor("#876AFF"));
            caiyunImage.setImageResource(R.drawable.main_caiyun_normal);
            return;
        }

        if (view == tabViews[0] || view == tabViews[1] ||
                view == tabViews[2] || view == tabViews[3]) {
            ScoreType type = (ScoreType) view.getTag();
            // Tapping the tab that is already selected only pans to the current time, without
            // rebuilding the scores.
            if (getSelectedTimeScale() == type) {
                zoomToCurrent();
                return;
            }

            // select tab
            for (View tab : tabViews) {
                tab.setSelected(tab == view);
            }

            // The chart library's static field is set from the new type before refreshChart, so
            // the rebuild runs with it.
            lecho.lib.hellocharts.b.d = type.getChartScale();
            refreshChart();

            if (view == tabViews[0]) {
                Map<String,String> map = new HashMap<>();
                map.put("Hour", "hour");
                EventReporter.onEventWithParams(this, "horoscope_times", map);
            }
            if (view == tabViews[1]) {
                Map<String,String> map = new HashMap<>();
                map.put("Date", "date");
                EventReporter.onEventWithParams(this, "horoscope_times", map);
            }
            if (view == tabViews[2]) {
                Map<String,String> map = new HashMap<>();
                map.put("Month", "month");
                EventReporter.onEventWithParams(this, "horoscope_times", map);
            }
            if (view == tabViews[3]) {
                Map<String,String> map = new HashMap<>();
                map.put("Year", "year");
                EventReporter.onEventWithParams(this, "horoscope_times", map);
            }

        } else if (view == moreButton) {
            // show popup categories

            if (scoreView.getVisibility() != View.VISIBLE)
                return;

            // The popup is inflated fresh on each tap and only while the fortune tab is showing.
            // Choosing a category sets selectedCategory, dismisses the popup and rebuilds the
            // chart.
            View popupContainer = getLayoutInflater().inflate(R.layout.layout_popup_categories, null);
            final GridView gridView = (GridView) popupContainer.findViewById(R.id.categories_gridview);
            popupContainer.findViewById(R.id.categories_triangle);

            final PopupWindow popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CategoryAdapter adapter = (CategoryAdapter) gridView.getAdapter();
                    selectedCategory = adapter.getItems().get(position);
                    popupWindow.dismiss();
                    refreshChart();
                }
            });

            // The window is dimmed to half opacity; the dismiss listener restores full opacity
            // however the popup closes.
            setWindowAlpha(0.5f);
            // With a background, outside touch and focus set, a tap outside the popup or the back
            // key dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int numberWidth = 70;
            // Columns are the screen width divided by 70dp; for example, 1080px at density 3 gives
            // 1080 / 210 = 5 with integer division.
            int numbers = displayMetrics.widthPixels / DensityUtil.dp2px(getApplicationContext(), numberWidth);
            gridView.setNumColumns(numbers);

            categoryAdapter = new CategoryAdapter(getApplicationContext());
            categoryAdapter.setItems(Arrays.asList(FortuneCategory.values()));
            gridView.setAdapter(categoryAdapter);

            int yOffset = DensityUtil.dp2px(getApplicationContext(), 4);
            // Shown under moreButton, raised by 4dp.
            popupWindow.showAsDropDown(moreButton, 0, -yOffset);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    // the list of names
    List<String> fortuneTypes = new ArrayList<>(Arrays.asList("综合运", "桃花运", "游戏运", "出行运", "父母运", "财富运"));

    @Override
    public void onCategorySelected(int position) {
        // position indexes FortuneCategory.values(), so the order of fortuneTypes must match the
        // enum order. A new CategoryAdapter replaces the field on each call.
        categoryAdapter = new CategoryAdapter(getApplicationContext());
        categoryAdapter.setItems(Arrays.asList(FortuneCategory.values()));
        selectedCategory = categoryAdapter.getItems().get(position);
        refreshChart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reset first, so the closing toast fires whenever the tapped table has no detail for the
        // row.
        popupText = null;
        if (parent == planetsListView) {
            popupText = planetAdapter.getDetail(dbHelper.getDatabase(), position);
            if (!TextUtils.isEmpty(popupText)) {
                // Anchors the popup on the row's sign view, or on the whole row if the row lacks
                // one.
                View targetView = view.findViewById(R.id.item_chart_sign);
                View infoView = targetView == null ? view : targetView;
                showChartInfoPopup(infoView, popupText, false, false);
            }
        } else if (parent == housesListView) {
            popupText = houseAdapter.getDetail(dbHelper.getDatabase(), position);
            if (!TextUtils.isEmpty(popupText)) {
                View targetView = view.findViewById(R.id.item_house_sign);
                View infoView = targetView == null ? view : targetView;
                showChartInfoPopup(infoView, popupText, false, false);
            }
        } else if (parent == aspectsListView) {
            popupText = aspectAdapter.getDetail(dbHelper.getDatabase(), position);
            if (!TextUtils.isEmpty(popupText)) {
                boolean showAtLeft = false;
                View targetView = view.findViewById(R.id.item_aspect_info);
                View infoView = targetView == null ? view : targetView;
                // Aspect details always open above the row; even positions use the left-hand
                // background and odd positions the right-hand one.
                showAtLeft = position % 2 == 0;
                showChartInfoPopup(infoView, popupText, true, showAtLeft);
            }
        }
        if (TextUtils.isEmpty(popupText)) {
            ToastUtil.show(getApplicationContext(), "木找到~");
        }
    }

    ListView planetsListView, housesListView;
    XListView aspectsListView;

    PopupWindow chartInfoPopup;
    View popupView, popupBg;
    /**
     * Built once and reused; showChartInfoPopup changes only its text, background and animation.
     */
    public void initChartPopup() {
        popupView = getLayoutInflater().inflate(R.layout.layout_popup_chart_info, null);
        popupBg = popupView.findViewById(R.id.popup_chart_bg);
        chartInfoPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chartInfoPopup.setBackgroundDrawable(new BitmapDrawable());
        chartInfoPopup.setOutsideTouchable(true);
        chartInfoPopup.setFocusable(true);
    }

    private void showChartInfoPopup(final View anchor, String content, boolean alignAnchorBottom, boolean alignLeftSide) {
        EventReporter.onEvent(this, "astrolabe_detail");
        int[] pos = new int[2];
        anchor.getLocationOnScreen(pos);

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        final int yOffset = DensityUtil.dp2px(getApplicationContext(), 1);

        TextView tv = (TextView) popupView.findViewById(R.id.popup_chart_info);
        tv.setText(Html.fromHtml(content));
        // Opens above the anchor when the anchor sits in the bottom quarter of the screen (for
        // example, below y = 1440 on a 1920px screen) or when the caller asks. Otherwise the popup
        // drops below the anchor.
        if (pos[1] > screenHeight * 3 / 4 || alignAnchorBottom) {
            chartInfoPopup.setAnimationStyle(R.style.style_popup_enter);

            if (alignAnchorBottom) {
                if (alignLeftSide) {
                    popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_down_left);
                } else {
                    popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_down_right);
                }
            } else {
                popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_down_bg);
            }

            // once measured, the popup is shown again above the anchor
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the re-show's own layout pass does not
                    // fire it again. It then places the popup's bottom 1dp above the anchor, using
                    // the measured height.
                    popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int popupHeight = popupView.getMeasuredHeight();
                    int[] pos = new int[2];
                    anchor.getLocationOnScreen(pos);
                    chartInfoPopup.dismiss();
                    chartInfoPopup.showAtLocation(anchor,
                            Gravity.NO_GRAVITY,
                            pos[0], pos[1] - popupHeight - yOffset);
                }
            });
            // This first show at (0, 1dp) only lets the popup be laid out, so its height can be
            // measured by the listener above.
            chartInfoPopup.showAtLocation(anchor,
                    Gravity.NO_GRAVITY,
                    0, yOffset);
        } else {
            chartInfoPopup.setAnimationStyle(R.style.style_popup_anim);
            popupBg.setBackgroundResource(R.drawable.ic_chart_detail_popup_up_bg);
            // Below the anchor, 1dp down, with the upward-pointing background.
            chartInfoPopup.showAsDropDown(anchor, 0, yOffset);
        }
    }

    public void openMarket(Context context, String packageName) {
        // Opens the store page for the package; if no app handles the market URI, startActivity
        // throws and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFortuneTypeClicked(View view, String type) {

    }

    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }
}
