/*
 * Custom view that fills one circle with a single colour, using the centre, radius and colour read
 * from the SemicircleDrawView XML attributes. Setters can change the geometry later. The colour is
 * fixed into the Paint once, in the constructor.
 */
package com.im.doc.sharedentist.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.im.doc.sharedentist.R;

public class SemicircleDrawView extends View {

    private int bgClor=4;
    private int fx_position=540;
    private int fy_position=-60;
    private int radius=700;
    private final Paint paint;
    public SemicircleDrawView(Context context) {
        this(context,null);
    }

    public SemicircleDrawView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SemicircleDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to red, centre (540, -60) and radius 700. The TypedArray is
        // recycled only after every value has been copied out.
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.SemicircleDrawView,defStyleAttr,0);
        // Each attribute is read by its index in the SemicircleDrawView styleable.
        bgClor= a.getInt(R.styleable.SemicircleDrawView_bgClor,Color.RED);
        fx_position= a.getInt(R.styleable.SemicircleDrawView_fx_position,540);
        fy_position= a.getInt(R.styleable.SemicircleDrawView_fy_position,-60);
        radius= a.getInt(R.styleable.SemicircleDrawView_radius,700);

        paint=new Paint();
        paint.setColor(bgClor);
        a.recycle();


    }
    /**
     * The setters store the new value only; onDraw picks it up on its next pass.
     */
    public void setFxPosition(int fx_position) {
        this.fx_position = fx_position;
    }

    public void setFyPosition(int fy_position) {
        this.fy_position = fy_position;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With the defaults, the circle spans y from -760 to 640, so the part above the view's top
        // edge is clipped away and only the lower cap shows.
        canvas.drawCircle(fx_position,fy_position,radius, paint);
    }
}
