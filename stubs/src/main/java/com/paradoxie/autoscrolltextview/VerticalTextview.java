// Stand-in for the unserved AutoScrollTextView library: only the members this app calls, written from its callers.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * Shows a list of lines one at a time, each scrolling up out of view as the next comes in.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** True once {@link #setText(float, int, int)} has created the text views. */
    public boolean isInit;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<String> mTextList = new ArrayList<>();
    private int mIndex = -1;
    private float mTextSize;
    private int mPadding;
    private int mTextColor;
    private long mStillTime = 3000;
    private long mAnimTime = 300;
    private boolean mScrolling;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mTextList.isEmpty()) {
                mIndex = (mIndex + 1) % mTextList.size();
                setText(mTextList.get(mIndex));
            }
            mHandler.postDelayed(this, mStillTime + mAnimTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(ArrayList<String> textList) {
        mTextList = textList != null ? textList : new ArrayList<String>();
        mIndex = -1;
    }

    /**
     * Text size in pixels, padding in pixels and text colour of the lines.
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        mTextColor = textColor;
        if (!isInit) {
            setFactory(this);
            isInit = true;
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                style((TextView) getChildAt(i));
            }
        }
    }

    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        mAnimTime = animDuration;
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        stopAutoScroll();
        mScrolling = true;
        mHandler.post(mNext);
    }

    public void stopAutoScroll() {
        if (mScrolling) {
            mScrolling = false;
            mHandler.removeCallbacks(mNext);
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        style(textView);
        return textView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void style(TextView textView) {
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setMaxLines(1);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textView.setPadding(mPadding, mPadding, mPadding, mPadding);
        textView.setTextColor(mTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }
}
