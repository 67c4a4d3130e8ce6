/*
 * Start-up and lookup helpers. init opens the database and readies the sign list. getDayInfo finds
 * a date's zodiac sign from the start month and day of each sign in SignConstants. The icon
 * helpers turn a stored icon name into an index and the index into a drawable, both falling back
 * to the first icon.
 */
package com.cytedex.maestro.util;

import android.content.Context;

import com.cytedex.maestro.R;
import com.cytedex.maestro.bean.DayInfo;
import com.cytedex.maestro.constant.SignConstants;
import com.cytedex.maestro.db.DbHelper;

import java.util.Calendar;
import java.util.List;

public class AppInitUtil {
    /** The chart icons by name; an unknown name gives the first. */
    private static final String[] ICON_NAMES = {"star", "sun", "moon", "heart", "crown"};
    /**
     * Parallel to ICON_NAMES: the index parseIcon returns selects the drawable here, so both
     * arrays must keep the same order.
     */
    private static final int[] ICON_RESOURCES = {R.drawable.chart_icon_star, R.drawable.chart_icon_sun,
            R.drawable.chart_icon_moon, R.drawable.chart_icon_heart, R.drawable.chart_icon_crown};

    /** Opens the database and readies the signs. */
    public static void init(Context context) {
        new DbHelper(context).getDatabase();
        SignConstants.getSigns();
    }

    public static Calendar fromMillis(long ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        return calendar;
    }

    /** The zodiac sign of the date: the last sign that starts on or before it. */
    public static DayInfo getDayInfo(Calendar date) {
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        List<DayInfo> signs = SignConstants.getSigns();
        for (DayInfo sign : signs) {
            if (sign.startMonth == month) {
                if (day >= sign.startDay) {
                    return sign;
                }
            }
        }
        // before the start of the sign that begins in this month: the sign of the month before
        for (DayInfo sign : signs) {
            // (month + 10) % 12 + 1 is the month before, with January wrapping to December. For 10
            // March it gives 2, so the sign that starts in February is returned.
            if (sign.startMonth == (month + 10) % 12 + 1) {
                return sign;
            }
        }
        throw new IllegalStateException("no sign for " + month + "/" + day);
    }

    public static int parseIcon(String iconName) {
        for (int i = 0; i < ICON_NAMES.length; i++) {
            if (ICON_NAMES[i].equals(iconName)) {
                return i;
            }
        }
        return 0;
    }

    public static int getIconResource(int icon) {
        return ICON_RESOURCES[icon >= 0 && icon < ICON_RESOURCES.length ? icon : 0];
    }
}
