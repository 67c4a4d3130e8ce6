/* Stand-in for the SlidingMenu library, which is not served in the form this app calls it: a left menu shown over the activity's content. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout contentFrame;
    private final FrameLayout menuFrame;
    private int mode;
    private int touchModeAbove;
    private float fadeDegree;

    public SlidingMenu(Activity activity) {
        super(activity);
        contentFrame = new FrameLayout(activity);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame = new FrameLayout(activity);
        // Clickable, so taps on the shown menu do not reach the content below.
        menuFrame.setClickable(true);
        menuFrame.setVisibility(View.GONE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** The menu's width is the screen width less this dimension. */
    public void setBehindOffsetRes(int dimenRes) {
        int offset = getResources().getDimensionPixelSize(dimenRes);
        int width = getResources().getDisplayMetrics().widthPixels - offset;
        menuFrame.setLayoutParams(new LayoutParams(Math.max(width, 0), LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Only stored, as are mode and touch mode; this stub never fades the menu, while the library
     * dims it as it slides.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            contentFrame.addView(child, params);
        }
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
    }

    /**
     * Shows or hides the menu at once, over the content, where the library slides the content
     * aside with an animation.
     */
    public void toggle() {
        menuFrame.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
