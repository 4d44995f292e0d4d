package com.oblevex.mediapicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round play button of the video player, which doubles as a download ring: while a
 * percentage is set it draws the ring, otherwise a play triangle. A tap is reported to the
 * click listener; reaching 100 percent to the progress listener.
 */
public class CircleProgressView extends View {

    public interface OnCircleClickListener {
        void onStartClick(View view);
    }

    public interface OnProgressCompleteListener {
        void onComplete(float progress);
    }

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private boolean showProgress;
    private OnCircleClickListener onCircleClickListener;
    private OnProgressCompleteListener onProgressCompleteListener;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#80000000"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.WHITE);
        iconPaint.setColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCircleClickListener != null) {
                    onCircleClickListener.onStartClick(v);
                }
            }
        });
    }

    /** showProgress true draws the ring from percent, false the play triangle. */
    public void reset(boolean showProgress, int percent) {
        this.showProgress = showProgress;
        this.percent = percent;
        invalidate();
    }

    /** Download progress, 0 to 100. */
    public void setPrecent(float percent) {
        this.percent = Math.max(0, Math.min(percent, 100));
        this.showProgress = true;
        invalidate();
        if (this.percent >= 100 && onProgressCompleteListener != null) {
            onProgressCompleteListener.onComplete(this.percent);
        }
    }

    public void setOnCircleClickListener(OnCircleClickListener onCircleClickListener) {
        this.onCircleClickListener = onCircleClickListener;
    }

    public void setOnProgressListener(OnProgressCompleteListener onProgressCompleteListener) {
        this.onProgressCompleteListener = onProgressCompleteListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (showProgress) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, -90, 360 * percent / 100f, false, ringPaint);
        } else {
            Path triangle = new Path();
            float size = radius * 0.8f;
            triangle.moveTo(cx - size / 2, cy - size * 0.6f);
            triangle.lineTo(cx - size / 2, cy + size * 0.6f);
            triangle.lineTo(cx + size * 0.7f, cy);
            triangle.close();
            canvas.drawPath(triangle, iconPaint);
        }
    }
}
