/*
 * An immutable record of one chart body, with tables that turn body and sign indexes into display
 * names.
 */
package com.cytedex.maestro.zw;

/**
 * One body of a chart: which body, its ecliptic longitude, its sign (0-11) and its house (0-11).
 */
public class PlanetPosition {
    /**
     * Indexed by body, so getName needs body in 0-9.
     */
    public static final String[] BODY_NAMES = {"太阳", "月亮", "水星", "金星", "火星", "木星", "土星", "天王星", "海王星", "冥王星"};
    /**
     * Indexed by sign, 0 being the first sign.
     */
    public static final String[] SIGN_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    public final int body;
    public final double longitude;
    public final int sign;
    public final int house;

    public PlanetPosition(int body, double longitude, int house) {
        this.body = body;
        this.longitude = longitude;
        // Whole signs from the longitude: 95.7 degrees gives 3.19, truncated to sign 3.
        this.sign = (int) (longitude / 30);
        this.house = house;
    }

    public String getName() {
        return BODY_NAMES[body];
    }

    /** The degree within the sign, 0-29. */
    public int getDegree() {
        // E.g. 95.7 % 30 = 5.7, truncated to 5.
        return (int) (longitude % 30);
    }
}
