/*
 * Sets a chart's icon image and puts behind it an oval ShapeDrawable filled with the chart's
 * colour. The oval is made afresh on each call and stretched to the view's bounds.
 */
package com.cytedex.maestro.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A chart's icon on a round background of the chart's colour.
 */
public class IconView extends ImageView {
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int res, int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackground(circle);
        setImageResource(res);
    }
}
