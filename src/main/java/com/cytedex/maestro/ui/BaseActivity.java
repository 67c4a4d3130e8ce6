/*
 * Screens extend this class: onCreate makes the DbHelper, and setContentView binds views through
 * initViews before it returns. So a subclass must call super.onCreate before setContentView if its
 * initViews needs dbHelper. Every view passed to setOnClickListeners reports to onClick, which
 * only logs unless a subclass overrides it. dispatchTouchEvent sees each touch before the views
 * do, so it can close the screen on an edge swipe.
 */
package com.cytedex.maestro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.cytedex.maestro.db.DbHelper;
import com.cytedex.maestro.util.LogUtil;

/**
 * Base of the app's screens: the database helper, the content view with its views bound in
 * initViews, one click listener for the views a screen hands it, and, where isSlidingEnabled(),
 * a swipe from the left edge to the right that closes the screen.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected DbHelper dbHelper;
    /**
     * The x where a swipe began near the left edge, or -1 while no swipe is under way.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
    }

    /** Inflates the layout, sets it as the content and binds its views before it returns. */
    @Override
    public void setContentView(int layoutResID) {
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        super.setContentView(contentView);
        initViews(contentView);
    }

    protected abstract void initViews(View contentView);

    public void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        LogUtil.debug("click " + (view.getId() == View.NO_ID ? view.toString() : getResources().getResourceEntryName(view.getId())));
    }

    /** Whether a swipe from the left edge closes the screen. */
    protected boolean isSlidingEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSlidingEnabled()) {
            int width = getWindow().getDecorView().getWidth();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A press counts only inside the leftmost twentieth of the window; on a window
                // 1080 pixels wide, that is x below 54.
                swipeStartX = event.getX() < width / 20f ? event.getX() : -1;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                // The lift must land more than a third of the width to the right of the press, 360
                // pixels at 1080 wide. Vertical movement is ignored, and a closing lift is
                // consumed rather than passed to the views.
                if (event.getX() - swipeStartX > width / 3f) {
                    finish();
                    return true;
                }
                swipeStartX = -1;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
