package com.im.doc.sharedentist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z (and #) index at the side of a sorted list. Touching or sliding over it reports the
 * letter under the finger, and a bubble beside the bar shows that letter large.
 */
public class WaveSideBar extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    /**
     * -1 means no letter is held; the bubble is hidden and no letter is highlighted.
     */
    private int choose = -1;
    private OnTouchLetterChangeListener onTouchLetterChangeListener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        letterPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(Color.parseColor("#2D8CF0"));
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.onTouchLetterChangeListener = listener;
    }

    /** The letter picked from a touch; subclasses report it to their own listener type. */
    protected void onLetterPicked(String letter) {
        if (onTouchLetterChangeListener != null) {
            onTouchLetterChangeListener.onLetterChange(letter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A touch that starts outside the right-hand strip of barWidth is refused and goes to
        // views below. Once a touch is accepted, later moves count anywhere.
        if (action == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - barWidth) {
            return false;
        }
        // Example: height 540 and 27 letters give 20 px per letter, so y = 45 gives index 2, "C".
        // The clamp keeps moves above or below the view on A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The letter is reported only when it changes, not on every move.
                if (index != choose) {
                    choose = index;
                    onLetterPicked(LETTERS[index]);
                    invalidate();
                }
                return true;
            // UP, CANCEL and any other action clear the choice and hide the bubble.
            default:
                choose = -1;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            letterPaint.setColor(i == choose ? Color.parseColor("#2D8CF0") : Color.parseColor("#666666"));
            // Subtracting half of (descent + ascent) centres each glyph on its slot's middle.
            float y = itemHeight * i + itemHeight / 2 - (letterPaint.descent() + letterPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, letterPaint);
        }
        if (choose >= 0) {
            float radius = 30 * getResources().getDisplayMetrics().density;
            // The bubble follows the letter but is clamped so it is never cut off at the top or
            // bottom.
            float cy = Math.max(radius, Math.min(itemHeight * choose + itemHeight / 2, getHeight() - radius));
            // The bubble sits left of the bar, leaving a gap of half its radius.
            float cx = getWidth() - barWidth - radius * 1.5f;
            canvas.drawCircle(cx, cy, radius, bubblePaint);
            canvas.drawText(LETTERS[choose], cx, cy - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2, bubbleTextPaint);
        }
    }
}
