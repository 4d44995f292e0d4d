package com.im.doc.sharedentist.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The pin marking the centre of a map that lies under a toolbar. It covers the window and draws
 * the pin with its tip on the centre of the map layout; topOffset is the height above the map.
 */
public class CenterIcon extends View {

    private final RelativeLayout mapLayout;
    private final int topOffset;
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CenterIcon(Activity activity, RelativeLayout mapLayout, int topOffset) {
        super(activity);
        this.mapLayout = mapLayout;
        this.topOffset = topOffset;
        float density = getResources().getDisplayMetrics().density;
        pinPaint.setColor(Color.parseColor("#2D8CF0"));
        dotPaint.setColor(Color.WHITE);
        stemPaint.setColor(Color.parseColor("#2D8CF0"));
        stemPaint.setStrokeWidth(2 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the whole size the parent offers in any mode, so the view covers its parent.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The tip uses the map's left edge for x but topOffset for y, so topOffset has to be the
        // map's distance from this view's top.
        float tipX = mapLayout.getLeft() + mapLayout.getWidth() / 2f;
        float tipY = topOffset + mapLayout.getHeight() / 2f;
        float radius = 10 * density;
        float stem = 14 * density;
        // The stem rises from the tip, and the circle's centre sits stem plus radius above it so
        // the circle rests on the stem. At density 3: stem 42 px, radius 30 px, centre 72 px above
        // the tip.
        canvas.drawLine(tipX, tipY, tipX, tipY - stem, stemPaint);
        canvas.drawCircle(tipX, tipY - stem - radius, radius, pinPaint);
        // The white dot is a third of the pin's radius.
        canvas.drawCircle(tipX, tipY - stem - radius, radius / 3, dotPaint);
    }
}
