/*
 * Draws a natal wheel from the houses and bodies that setChart passes in, keeping both lists by
 * reference and redrawing after each call. Every position goes through angle, which turns an
 * ecliptic longitude into a screen angle relative to the first house's cusp. onDraw then paints
 * the sign ring, two circles, a line for each cusp, and a dot and initial for each body.
 */
package com.cytedex.maestro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cytedex.maestro.zw.House;
import com.cytedex.maestro.zw.PlanetPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart wheel: the twelve signs on the outer ring, the house cusps, and each body at its
 * longitude. The ascendant (the first cusp) is drawn on the left, longitudes running
 * anticlockwise.
 */
public class ChartView extends View {
    /**
     * Indexed by sign % 4, so signs four apart share a colour.
     */
    private static final int[] SIGN_COLORS = {0xFFE53935, 0xFF8D6E63, 0xFFFDD835, 0xFF90CAF9};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<House> houses = new ArrayList<>();
    private List<PlanetPosition> planets = new ArrayList<>();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(List<House> houses, List<PlanetPosition> planets) {
        this.houses = houses;
        this.planets = planets;
        invalidate();
    }

    /** The screen angle (radians) of a longitude, with the ascendant at the left. */
    private double angle(double longitude) {
        // With no houses the ascendant is taken as 0, so longitude 0 sits on the left. Example:
        // with the ascendant at 100, a body at 190 gives 270 degrees, which onDraw's y = cy - r
        // sin puts at the bottom.
        double ascendant = houses.isEmpty() ? 0 : houses.get(0).cusp;
        return Math.toRadians(180 + (longitude - ascendant));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) * 0.95f, inner = outer * 0.8f, hub = outer * 0.3f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outer * 0.15f);
        for (int sign = 0; sign < 12; sign++) {
            // each sign a 30-degree arc of the outer ring, its element's colour
            paint.setColor(SIGN_COLORS[sign % 4]);
            // Canvas angles run clockwise, so the anticlockwise angle is negated, and the arc
            // starts at the sign's end and sweeps 30 degrees back to its start. With the ascendant
            // at 0, sign 0 runs from -210 to -180, ending at the left edge.
            float start = (float) -Math.toDegrees(angle(sign * 30 + 30));
            float r = (outer + inner) / 2;
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 30, false, paint);
        }
        paint.setStrokeWidth(2);
        paint.setColor(0xFF876AFF);
        canvas.drawCircle(cx, cy, inner, paint);
        canvas.drawCircle(cx, cy, hub, paint);
        for (House house : houses) {
            double a = angle(house.cusp);
            canvas.drawLine(cx + (float) (hub * Math.cos(a)), cy - (float) (hub * Math.sin(a)),
                    cx + (float) (inner * Math.cos(a)), cy - (float) (inner * Math.sin(a)), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(outer * 0.09f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (PlanetPosition p : planets) {
            double a = angle(p.longitude);
            float x = cx + (float) (inner * 0.85f * Math.cos(a)), y = cy - (float) (inner * 0.85f * Math.sin(a));
            paint.setColor(0xFF1AFDFA);
            canvas.drawCircle(x, y, outer * 0.025f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(p.getName().substring(0, 1), x, y - outer * 0.04f, paint);
        }
    }
}
