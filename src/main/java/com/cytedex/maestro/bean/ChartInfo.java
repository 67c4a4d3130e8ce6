/*
 * Holds one person's birth data and turns it into display texts and a natal chart. The constructor
 * fixes the coordinates label and both time labels up front. parseBirth and format convert between
 * the entered wall-clock time and the stored instant, using the same longitude offset. To get a
 * chart, call apply(db) to load the orbs, then calculate(), which takes the planets, houses and
 * aspects from the Ephemeris built on first use. Until then the three lists are empty.
 */
package com.cytedex.maestro.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytedex.maestro.zw.Aspect;
import com.cytedex.maestro.zw.Ephemeris;
import com.cytedex.maestro.zw.House;
import com.cytedex.maestro.zw.PlanetPosition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A person's birth data and natal chart. The birth is an instant (epoch seconds); the time type
 * says how it was given and is shown: 1 in standard time (the device's time zone), any other
 * value in local mean time of the birth place's longitude.
 */
public class ChartInfo {
    public static final int STANDARD_TIME = 1;
    public static final int LOCAL_TIME = 2;
    /**
     * The pattern for entering and labelling both time types; parseBirth parses strictly, so it
     * refuses any other shape.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /** The chart's number in the database; 0 for a chart that isn't stored there. */
    public int num;
    private final String name;
    private final long birthTime;
    private final int timeType;
    public final String place;
    public final double latitude;
    public final double longitude;
    public final String latLng;
    private final String iconName;
    private final int iconColor;

    /** The birth as the time label shows it in standard time and in local mean time. */
    public final String standardTime;
    public final String localTime;
    /**
     * Set only by updateSortKey, so it stays 0 until that is called.
     */
    public long sortKey;

    /**
     * Maps each aspect angle to its orb, as read by apply(); empty until then.
     */
    private final Map<Integer, Double> orbs = new HashMap<>();
    private Ephemeris ephemeris;
    private List<PlanetPosition> planets = new ArrayList<>();
    private List<House> houses = new ArrayList<>();
    private List<Aspect> aspects = new ArrayList<>();

    public ChartInfo(String name, long birthTime, int timeType, String place, double latitude,
                     double longitude, String iconName, int iconColor) {
        this.name = name;
        this.birthTime = birthTime;
        this.timeType = timeType;
        this.place = place;
        this.latitude = latitude;
        this.longitude = longitude;
        this.iconName = iconName;
        this.iconColor = iconColor;
        // Hemisphere letters replace the signs: 39.90, 116.40 gives "39.90°N 116.40°E", and a
        // latitude of -33.87 gives "33.87°S".
        latLng = String.format(Locale.US, "%.2f°%s %.2f°%s", Math.abs(latitude), latitude < 0 ? "S" : "N",
                Math.abs(longitude), longitude < 0 ? "W" : "E");
        standardTime = format(TIME_PATTERN, false);
        localTime = format(TIME_PATTERN, true);
    }

    /** The app's default chart, shown until the user enters their own birth data. */
    public static ChartInfo createDefault() {
        try {
            // Given in standard time, so the date is parsed in the device's zone, and the
            // longitude matters only for the local label.
            return new ChartInfo("我", parseBirth("1990-01-01 12:00", STANDARD_TIME, 116.40), STANDARD_TIME,
                    "北京", 39.90, 116.40, "star", 0xFF876AFF);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The instant (epoch seconds) of a birth given as "yyyy-MM-dd HH:mm" in standard time or in
     * local mean time of the longitude.
     */
    public static long parseBirth(String dateTime, int timeType, double longitude) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.US);
        // Strict parsing makes an impossible date, such as month 13, throw ParseException instead
        // of rolling over.
        format.setLenient(false);
        if (timeType != STANDARD_TIME) {
            // Local mean time is read as if it were UTC, then moved by the longitude below.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        long millis = format.parse(dateTime).getTime();
        if (timeType != STANDARD_TIME) {
            // For example, 12:00 at 116.40°E is 27936 s (7:45:36) ahead of UTC, so the instant is
            // 04:14:24 UTC.
            millis -= localOffsetMillis(longitude);
        }
        return millis / 1000;
    }

    /** Local mean time runs ahead of UTC by 4 minutes a degree east, in whole seconds. */
    private static long localOffsetMillis(double longitude) {
        // Rounding to whole seconds before scaling means parseBirth's subtraction and format's
        // addition cancel exactly, and the division by 1000 in parseBirth loses nothing.
        return Math.round(longitude * 240) * 1000L;
    }

    private String format(String pattern, boolean local) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        long millis = birthTime * 1000L;
        // The local label formats in UTC after adding the offset back, so it shows the wall time
        // that parseBirth was given.
        if (local) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            millis += localOffsetMillis(longitude);
        }
        return format.format(millis);
    }

    public String getName() {
        return name;
    }

    public long getBirthTime() {
        return birthTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getIconName() {
        return iconName;
    }

    public int getIconColor() {
        return iconColor;
    }

    /** The birth in its time type: the date with 年, 月 and 日, then the time. */
    public String getBirthText() {
        // Standard time shows the time in the device's zone; any other type shows local mean time.
        return format("yyyy年M月d日 HH:mm", timeType != STANDARD_TIME);
    }

    /** The signs of the Sun, the Moon and the ascendant. */
    public String getScoreInfo() {
        Ephemeris e = getEphemeris();
        // Takes the first planet as the Sun and the second as the Moon. The ascendant in degrees
        // divided by 30 gives the sign index, so 95° gives 3.
        return "太阳" + PlanetPosition.SIGN_NAMES[e.getPlanets().get(0).sign]
                + "  月亮" + PlanetPosition.SIGN_NAMES[e.getPlanets().get(1).sign]
                + "  上升" + PlanetPosition.SIGN_NAMES[(int) (e.getAscendant() / 30)];
    }

    /** The sort key is the birth as its time type shows it, in ms. */
    public void updateSortKey() {
        // Standard time sorts by the instant itself. Local mean time adds the longitude offset, so
        // the key is the local wall time read as UTC.
        sortKey = birthTime * 1000L + (timeType == STANDARD_TIME ? 0 : localOffsetMillis(longitude));
    }

    /**
     * Reads the aspect angles and their orbs from the database; calculate() looks for aspects
     * within them.
     */
    public void apply(SQLiteDatabase db) {
        // Cleared first, so angles dropped from the table don't linger from an earlier call.
        orbs.clear();
        Cursor cursor = db.rawQuery("SELECT angle, orb FROM aspect_orbs", null);
        try {
            while (cursor.moveToNext()) {
                orbs.put(cursor.getInt(0), cursor.getDouble(1));
            }
        } finally {
            cursor.close();
        }
    }

    /** The chart's ephemeris; calculate() finds its aspects. */
    public Ephemeris getEphemeris() {
        if (ephemeris == null) {
            // Built once from the instant in ms and the birth place; later calls, calculate()
            // included, reuse it.
            ephemeris = new Ephemeris(birthTime * 1000L, latitude, longitude);
        }
        return ephemeris;
    }

    /** Fills the houses, the bodies and their aspects. */
    public void calculate() {
        Ephemeris e = getEphemeris();
        // Uses whatever orbs apply() loaded; if apply() hasn't run, the map passed is empty.
        e.findAspects(orbs);
        planets = e.getPlanets();
        houses = e.getHouses();
        aspects = e.getAspects();
    }

    public List<House> getHouses() {
        return houses;
    }

    public List<PlanetPosition> getPlanets() {
        return planets;
    }

    public List<Aspect> getAspects() {
        return aspects;
    }
}
