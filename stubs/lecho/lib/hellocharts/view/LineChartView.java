/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: a plain line chart view. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends AbstractChartView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Viewport viewport = new Viewport();
    private LineChartData data;

    public LineChartView(Context context) {
        super(context);
        viewport.c = lecho.lib.hellocharts.b.a;
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewport.c = lecho.lib.hellocharts.b.a;
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        invalidate();
    }

    public LineChartData getChartData() {
        return data;
    }

    public Viewport getCurrentViewport() {
        return viewport;
    }

    public void setCurrentViewport(float pos) {
        viewport.a = pos;
        viewport.c = b(pos);
        invalidate();
    }

    /** The right edge for a viewport whose left edge is pos. */
    public float b(float pos) {
        return pos + lecho.lib.hellocharts.b.a;
    }

    /**
     * Jumps straight to the target, where hellocharts animates the change.
     */
    public void setCurrentViewportWithAnimation(Viewport target) {
        viewport.a = target.a;
        viewport.b = target.b;
        viewport.c = target.c;
        viewport.d = target.d;
        invalidate();
    }

    /** Called after the data changed. */
    public void n() {
        invalidate();
    }

    /** Called after the viewport changed. */
    public void b() {
        invalidate();
    }

    /**
     * Draws only the first line, as a stroke with dots and no axes or labels, while hellocharts
     * draws every line and both axes; the y range here fits the points inside the viewport.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.m() == null || data.m().isEmpty()) {
            return;
        }
        Line line = data.m().get(0);
        List<PointValue> values = line.b();
        if (values == null) {
            return;
        }
        List<PointValue> shown = new ArrayList<>();
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (PointValue p : values) {
            if (p.getX() >= viewport.a && p.getX() <= viewport.c) {
                shown.add(p);
                minY = Math.min(minY, p.getY());
                maxY = Math.max(maxY, p.getY());
            }
        }
        if (shown.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float pad = 2 * radius;
        float w = getWidth() - 2 * pad;
        float h = getHeight() - 2 * pad;
        float spanX = viewport.c - viewport.a > 0 ? viewport.c - viewport.a : 1;
        float spanY = maxY - minY > 0 ? maxY - minY : 1;

        paint.setColor(line.getColor());
        paint.setStrokeWidth(2 * density);
        path.reset();
        float[] xs = new float[shown.size()];
        float[] ys = new float[shown.size()];
        for (int i = 0; i < shown.size(); i++) {
            PointValue p = shown.get(i);
            xs[i] = pad + (p.getX() - viewport.a) / spanX * w;
            ys[i] = pad + (maxY - p.getY()) / spanY * h;
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < xs.length; i++) {
            canvas.drawCircle(xs[i], ys[i], radius, paint);
        }
    }
}
