/*
 * Stores two things: a first-launch flag and the user's chart. The flag reads true until
 * setFirstLaunch writes it. The chart is written by saveChartInfo as one JSON object whose keys
 * getChartInfo reads back. Its birth is kept as the millisecond value from getBirthTime, and its
 * colour as an int.
 */
package com.cytedex.maestro.util;

import android.content.Context;

import com.cytedex.maestro.app.AppSetup;
import com.cytedex.maestro.bean.ChartInfo;
import com.zenvivel.preferences.BigPreferences;
import com.zenvivel.preferences.CachedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's settings: the first-launch flag (CachedPreferences) and the user's own birth data,
 * kept as one JSON text in BigPreferences. Each call starts the library first if it isn't yet.
 */
public class PrefUtil {
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_USER_CHART = "user_chart";

    public static boolean isFirstLaunch(Context context) {
        AppSetup.init(context);
        return CachedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        AppSetup.init(context);
        CachedPreferences.setBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }

    /** The user's birth data; the default chart until the user saves their own. */
    public static ChartInfo getChartInfo(Context context) {
        AppSetup.init(context);
        // Null here means nothing was ever saved, so the default chart is returned without
        // parsing.
        String json = BigPreferences.getString(KEY_USER_CHART, null);
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                // Every key saveChartInfo writes is required here. A missing key or broken text
                // throws JSONException, which is only logged, and the default chart is returned
                // instead.
                return new ChartInfo(o.getString("name"), o.getLong("birth"), o.getInt("timeType"),
                        o.getString("place"), o.getDouble("latitude"), o.getDouble("longitude"),
                        o.getString("icon"), o.getInt("color"));
            } catch (JSONException e) {
                LogUtil.debug("stored birth data unreadable: " + e);
            }
        }
        return ChartInfo.createDefault();
    }

    public static void saveChartInfo(Context context, ChartInfo chart) {
        AppSetup.init(context);
        try {
            // JSONObject.put rejects NaN and infinite doubles with JSONException, so such a
            // latitude or longitude ends in the IllegalArgumentException below and nothing is
            // written.
            JSONObject o = new JSONObject()
                    .put("name", chart.getName())
                    .put("birth", chart.getBirthTime())
                    .put("timeType", chart.getTimeType())
                    .put("place", chart.place)
                    .put("latitude", chart.latitude)
                    .put("longitude", chart.longitude)
                    .put("icon", chart.getIconName())
                    .put("color", chart.getIconColor());
            BigPreferences.setString(KEY_USER_CHART, o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
