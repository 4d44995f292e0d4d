/*
 * Drives a chat input bar built on an emoticon keyboard base class, using its own bar and function
 * panel layouts. Button taps switch between text and voice input or open panel -1 for emoticons or
 * -2 for apps, and the apps panel is sized from the keyboard height stored in AppCache. Each panel
 * change is recorded in the public func_type and hides the voice-or-text button. reset closes the
 * soft keyboard and all panels, applies the visibility chosen through showContentLayoutVisibility
 * and posts "emoticonskeyboard_reset" on the default EventBus.
 */
package com.im.doc.sharedentist.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;

import org.greenrobot.eventbus.EventBus;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class SimpleUserdefEmoticonsKeyBoard2 extends XhsEmoticonsKeyBoard {

    /**
     * Last panel id reported to onFuncChange; holds 0 until the first change.
     */
    public int func_type;
    public RelativeLayout content_RelativeLayout;
    private ImageView btn_multimedia;
    public int APPS_HEIGHT = 120;
    /**
     * Only reset reads this, so a new value takes effect on the next reset rather than at once.
     */
    private boolean showContent = false;

    public SimpleUserdefEmoticonsKeyBoard2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateKeyboardBar() {
        View view = mInflater.inflate(R.layout.view_keyboard_userdef2, this);
        content_RelativeLayout = (RelativeLayout) view.findViewById(R.id.content_RelativeLayout);
        btn_multimedia = view.findViewById(R.id.btn_multimedia);
    }


    @Override
    protected View inflateFunc() {
        return mInflater.inflate(R.layout.view_func_emoticon_userdef, null);
    }

    @Override
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        mLyKvml.hideAllFuncView();
        mBtnFace.setImageResource(R.mipmap.bottom_face);
        setContentLayoutVisibility(showContent);
        // The plain string is the event, and subscribers to String on the default bus get it after
        // each reset.
        EventBus.getDefault().post("emoticonskeyboard_reset");
    }

    @Override
    public void onFuncChange(int i) {
        func_type = i;
        // -1: emoticon panel
        if (-1 == i) {
            mBtnFace.setImageResource(R.mipmap.bottom_keyboard);
        } else {
            mBtnFace.setImageResource(R.mipmap.bottom_face);
        }
        checkVoice();
    }


    public void setContentLayoutVisibility(boolean isShow) {
        // The null check covers calls made before inflateKeyboardBar has assigned the view.
        if (content_RelativeLayout != null) {
            content_RelativeLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void showContentLayoutVisibility(boolean isShow) {
        showContent = isShow;
    }

    public void setAddVisibility(boolean isShow) {
        if (btn_multimedia != null) {
            btn_multimedia.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setmBtnVoiceOrTextVisibility(boolean isShow) {
        if (mBtnVoiceOrText != null) {
            mBtnVoiceOrText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setSoftKeyboardPop() {
        mEtChat.setFocusable(true);
        mEtChat.setFocusableInTouchMode(true);
        mEtChat.requestFocus();
        EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
    }


    @Override
    protected void showText() {
        mEtChat.setVisibility(VISIBLE);
        mBtnFace.setVisibility(VISIBLE);
        mBtnVoice.setVisibility(GONE);
    }

    @Override
    protected void showVoice() {
        mEtChat.setVisibility(GONE);
        mBtnFace.setVisibility(GONE);
        mBtnVoice.setVisibility(VISIBLE);
        // Switching to voice also resets, which closes the soft keyboard and any open panel.
        reset();
    }

    @Override
    protected void checkVoice() {
        mBtnVoiceOrText.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_voice_or_text) {
            // Text field visibility tells the current mode. When it is shown the bar is in text
            // mode, so the tap goes to voice and the button shows the keyboard icon.
            if (mEtChat.isShown()) {
                mBtnVoiceOrText.setImageResource(R.mipmap.bottom_keyboard);
                showVoice();
            } else {
                showText();
                mBtnVoiceOrText.setImageResource(R.mipmap.bottom_voice);
                EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
            }
        } else if (i == R.id.btn_face) {
            // -1: emoticon panel
            toggleFuncView(-1);
            // Focus returns to the text field after the emoticon panel toggles, keeping it the
            // target for input.
            mEtChat.setFocusable(true);
            mEtChat.setFocusableInTouchMode(true);
            mEtChat.requestFocus();

        } else if (i == R.id.btn_multimedia) {
            // -2: apps panel
            toggleFuncView(-2);
            // The apps panel height is taken from AppCache after the toggle, not from APPS_HEIGHT.
            setFuncViewHeight(AppCache.getInstance().getKeyboardHeight());
        }
    }
}
