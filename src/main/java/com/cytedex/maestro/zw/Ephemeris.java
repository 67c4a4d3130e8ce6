/*
 * Computes everything in its constructor and keeps the results. Julian centuries since J2000 drive
 * the Keplerian positions, and subtracting the Earth's heliocentric position gives geocentric
 * longitudes; the Moon uses its own series. The ascendant, taken from sidereal time, sets the
 * equal houses and each body's house. The lunar date and hour come from the birth in the default
 * time zone. Aspects stay empty until findAspects runs with a map of orbs. getPositions, which
 * AspectHelper uses, returns the same PlanetPosition objects the aspects refer to.
 */
package com.cytedex.maestro.zw;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The natal chart of a birth instant at a place: the geocentric ecliptic longitudes of the Sun,
 * the Moon and the planets (mean orbital elements of J2000 with their rates per century, precessed
 * to the date; the Moon from its main periodic terms), the ascendant from local sidereal time and
 * latitude, and twelve equal houses from it. It also keeps the birth's lunar date and two-hour
 * period, which the calculators count from.
 */
public class Ephemeris {
    /**
     * a (AU), e, I, L, longitude of perihelion, longitude of the node (degrees), each followed by
     * its rate per Julian century: Mercury to Pluto with the Earth-Moon barycentre at index 2.
     */
    private static final double[][] ELEMENTS = {
            {0.38709927, 0.00000037, 0.20563593, 0.00001906, 7.00497902, -0.00594749,
                    252.25032350, 149472.67411175, 77.45779628, 0.16047689, 48.33076593, -0.12534081},
            {0.72333566, 0.00000390, 0.00677672, -0.00004107, 3.39467605, -0.00078890,
                    181.97909950, 58517.81538729, 131.60246718, 0.00268329, 76.67984255, -0.27769418},
            {1.00000261, 0.00000562, 0.01671123, -0.00004392, -0.00001531, -0.01294668,
                    100.46457166, 35999.37244981, 102.93768193, 0.32327364, 0.0, 0.0},
            {1.52371034, 0.00001847, 0.09339410, 0.00007882, 1.84969142, -0.00813131,
                    -4.55343205, 19140.30268499, -23.94362959, 0.44441088, 49.55953891, -0.29257343},
            {5.20288700, -0.00011607, 0.04838624, -0.00013253, 1.30439695, -0.00183714,
                    34.39644051, 3034.74612775, 14.72847983, 0.21252668, 100.47390909, 0.20469106},
            {9.53667594, -0.00125060, 0.05386179, -0.00050991, 2.48599187, 0.00193609,
                    49.95424423, 1222.49362201, 92.59887831, -0.41897216, 113.66242448, -0.28867794},
            {19.18916464, -0.00196176, 0.04725744, -0.00004397, 0.77263783, -0.00242939,
                    313.23810451, 428.48202785, 170.95427630, 0.40805281, 74.01692503, 0.04240589},
            {30.06992276, 0.00026291, 0.00859048, 0.00005105, 1.77004347, 0.00035372,
                    -55.12002969, 218.45945325, 44.96476227, -0.32241464, 131.78422574, -0.00508664},
            {39.48211675, -0.00031596, 0.24882730, 0.00005170, 17.14001206, 0.00004818,
                    238.92903833, 145.20780515, 224.06891629, -0.04062942, 110.30393684, -0.01183482},
    };
    private static final int EARTH = 2;
    /** The body index of each row of ELEMENTS (the Earth row gives the Sun). */
    private static final int[] BODY_OF_ROW = {2, 3, 0, 4, 5, 6, 7, 8, 9};

    private final List<PlanetPosition> planets = new ArrayList<>();
    private final List<House> houses = new ArrayList<>();
    /**
     * Not final because findAspects replaces it, and getAspects returns this list itself.
     */
    private List<Aspect> aspects = new ArrayList<>();
    private final double ascendant;

    public final int lunarYear;
    /** 0-based, as the activities pass months to the calculators. */
    public final int lunarMonth;
    public final int lunarDay;
    public final HourIndex hourIndex;

    public Ephemeris(long birthMillis, double latitude, double longitude) {
        // Milliseconds since 1970 become a Julian Day, 2440587.5 being the day of that epoch. t
        // counts Julian centuries of 36525 days from J2000.0 (day 2451545.0).
        double jd = birthMillis / 86400000.0 + 2440587.5;
        double t = (jd - 2451545.0) / 36525;

        double[] longitudes = new double[10];
        double[] earth = heliocentric(ELEMENTS[EARTH], t);
        for (int row = 0; row < ELEMENTS.length; row++) {
            double x, y;
            // The Sun as seen from the Earth is the Earth's heliocentric vector reversed.
            if (row == EARTH) {
                x = -earth[0];
                y = -earth[1];
            } else {
                double[] p = heliocentric(ELEMENTS[row], t);
                x = p[0] - earth[0];
                y = p[1] - earth[1];
            }
            // precession in longitude from J2000 to the date
            longitudes[BODY_OF_ROW[row]] = normalize(Math.toDegrees(Math.atan2(y, x)) + 1.396971 * t);
        }
        longitudes[1] = moonLongitude(t);

        // Obliquity of the ecliptic, then Greenwich mean sidereal time in degrees. Adding the
        // longitude gives the local sidereal angle, and with the latitude that angle solves for
        // the ascendant.
        double obliquity = Math.toRadians(23.439291 - 0.0130042 * t);
        double gmst = 280.46061837 + 360.98564736629 * (jd - 2451545.0);
        double ramc = Math.toRadians(normalize(gmst + longitude));
        double phi = Math.toRadians(latitude);
        ascendant = normalize(Math.toDegrees(Math.atan2(Math.cos(ramc),
                -(Math.sin(ramc) * Math.cos(obliquity) + Math.tan(phi) * Math.sin(obliquity)))));

        for (int i = 0; i < 12; i++) {
            houses.add(new House(i, normalize(ascendant + 30 * i)));
        }
        // A body's house is its distance past the ascendant in whole 30-degree steps, 0 to 11.
        // With the ascendant at 100, a body at 95 is 355 past it and lands in house 11.
        for (int body = 0; body < longitudes.length; body++) {
            planets.add(new PlanetPosition(body, longitudes[body],
                    (int) (normalize(longitudes[body] - ascendant) / 30)));
        }

        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        int[] lunar = CalendarConverter.convert(birth.get(Calendar.YEAR),
                birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH));
        lunarYear = lunar[0];
        // CalendarConverter gives months 1 to 12, so one is taken off here.
        lunarMonth = lunar[1] - 1;
        lunarDay = lunar[2];
        hourIndex = HourIndex.fromHour(birth.get(Calendar.HOUR_OF_DAY));
    }

    /** Heliocentric ecliptic x and y (AU, J2000) of one row of ELEMENTS at t centuries. */
    private static double[] heliocentric(double[] el, double t) {
        // Each element is its J2000 value plus its rate times t.
        double a = el[0] + el[1] * t;
        double e = el[2] + el[3] * t;
        double incl = Math.toRadians(el[4] + el[5] * t);
        double meanLongitude = el[6] + el[7] * t;
        double perihelion = el[8] + el[9] * t;
        double node = el[10] + el[11] * t;
        double omega = Math.toRadians(perihelion - node);
        double m = Math.toRadians(normalize(meanLongitude - perihelion));
        // Solves Kepler's equation M = E - e sin E with ten Newton steps, starting from E = M + e
        // sin M.
        double ecc = m + e * Math.sin(m);
        for (int i = 0; i < 10; i++) {
            ecc -= (ecc - e * Math.sin(ecc) - m) / (1 - e * Math.cos(ecc));
        }
        // Gives the position in the orbit plane, which is then rotated by the argument of
        // perihelion, the node and the inclination into ecliptic x and y.
        double xv = a * (Math.cos(ecc) - e);
        double yv = a * Math.sqrt(1 - e * e) * Math.sin(ecc);
        double nodeRad = Math.toRadians(node);
        double xo = xv * Math.cos(omega) - yv * Math.sin(omega);
        double yo = xv * Math.sin(omega) + yv * Math.cos(omega);
        return new double[] {
                xo * Math.cos(nodeRad) - yo * Math.sin(nodeRad) * Math.cos(incl),
                xo * Math.sin(nodeRad) + yo * Math.cos(nodeRad) * Math.cos(incl)
        };
    }

    /** The Moon's longitude of date from its mean longitude and main periodic terms. */
    private static double moonLongitude(double t) {
        // l is the mean longitude in degrees. The six sine terms below add periodic corrections in
        // degrees, with d, m, mm and f as their arguments in radians.
        double l = 218.3164477 + 481267.88123421 * t;
        double d = Math.toRadians(297.8501921 + 445267.1114034 * t);
        double m = Math.toRadians(357.5291092 + 35999.0502909 * t);
        double mm = Math.toRadians(134.9633964 + 477198.8675055 * t);
        double f = Math.toRadians(93.2720950 + 483202.0175233 * t);
        return normalize(l + 6.289 * Math.sin(mm) + 1.274 * Math.sin(2 * d - mm) + 0.658 * Math.sin(2 * d)
                + 0.214 * Math.sin(2 * mm) - 0.186 * Math.sin(m) - 0.114 * Math.sin(2 * f));
    }

    private static double normalize(double degrees) {
        // Java's % keeps the sign of the dividend, so -5 stays -5 and then becomes 355.
        double d = degrees % 360;
        return d < 0 ? d + 360 : d;
    }

    /**
     * Finds the aspects among the bodies, with an orb (degrees) for each angle.
     */
    public void findAspects(Map<Integer, Double> orbs) {
        aspects = Aspect.find(planets, orbs);
    }

    /** The bodies in a house (0-11); an empty list for an empty house. */
    public List<PlanetPosition> getPositions(int house) {
        List<PlanetPosition> list = new ArrayList<>();
        for (PlanetPosition p : planets) {
            if (p.house == house) {
                list.add(p);
            }
        }
        return list;
    }

    public double getAscendant() {
        return ascendant;
    }

    public List<PlanetPosition> getPlanets() {
        return Collections.unmodifiableList(planets);
    }

    public List<House> getHouses() {
        return Collections.unmodifiableList(houses);
    }

    public List<Aspect> getAspects() {
        return aspects;
    }
}
