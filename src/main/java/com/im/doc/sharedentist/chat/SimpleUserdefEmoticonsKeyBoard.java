package com.im.doc.sharedentist.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.im.doc.sharedentist.recorder.AudioRecordButton;

/**
 * The chat screens' keyboard: the bar of SimpleUserdefEmoticonsKeyBoard1, with the switch
 * between typing and recording voice kept visible, and a hold-to-talk AudioRecordButton as its
 * voice button.
 */
public class SimpleUserdefEmoticonsKeyBoard extends SimpleUserdefEmoticonsKeyBoard1 {

    public SimpleUserdefEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A bar layout with a plain voice button gets the recording button in its place.
        if (mBtnVoice != null && !(mBtnVoice instanceof AudioRecordButton) && mBtnVoice.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mBtnVoice.getParent();
            int index = parent.indexOfChild(mBtnVoice);
            AudioRecordButton voice = new AudioRecordButton(context);
            voice.setId(mBtnVoice.getId());
            voice.setVisibility(mBtnVoice.getVisibility());
            ViewGroup.LayoutParams params = mBtnVoice.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(voice, index, params);
            // The field now points at the recording button, so the parent class's later uses reach
            // it.
            mBtnVoice = voice;
        }
    }

    @Override
    protected void checkVoice() {
        // The voice/text switch is always shown while it exists in the layout.
        if (mBtnVoiceOrText != null) {
            mBtnVoiceOrText.setVisibility(VISIBLE);
        }
    }
}
