package com.im.doc.sharedentist.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index of member and customer lists; the same bar as WaveSideBar with a listener
 * of its own.
 */
public class TopicMemberWaveSideBar extends WaveSideBar {

    /**
     * This is a separate type from WaveSideBar's listener.
     */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private OnTouchLetterChangeListener onTouchLetterChangeListener;

    public TopicMemberWaveSideBar(Context context) {
        super(context);
    }

    public TopicMemberWaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.onTouchLetterChangeListener = listener;
    }

    @Override
    protected void onLetterPicked(String letter) {
        if (onTouchLetterChangeListener != null) {
            onTouchLetterChangeListener.onLetterChange(letter);
        }
    }
}
