/* Stand-in for the hellocharts line-chart library, which is not served in the form this app calls it: base chart view with a touch listener. */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class AbstractChartView extends View {

    /** Told when a touch starts (b) and when it ends or is cancelled (a). */
    public interface a {
        void a(MotionEvent e);

        void b(MotionEvent e);
    }

    private a touchListener;
    private boolean zoomEnabled;

    public AbstractChartView(Context context) {
        super(context);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchViewListener(a listener) {
        touchListener = listener;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.b(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchListener.a(event);
                    break;
                default:
                    break;
            }
        }
        // Takes every touch yet never scrolls or zooms, unlike hellocharts, whose chart view pans
        // and zooms on touch; setZoomEnabled is only stored.
        return true;
    }
}
