/*
 * Customizes an emoticon keyboard for chat by inflating its own input bar and function panel,
 * keeping the voice-or-text toggle hidden, and switching between text and voice input. Taps on the
 * face and plus buttons open panel -1 or -2 through the base class, and the apps panel is sized to
 * the keyboard height cached in AppCache. Each reset closes the soft keyboard and panels, applies
 * the stored content-layout choice and posts a reset string on the default EventBus.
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

public class SimpleUserdefEmoticonsKeyBoard1 extends XhsEmoticonsKeyBoard {

	public RelativeLayout content_RelativeLayout;
	private ImageView btn_multimedia;
	public int APPS_HEIGHT = 120;
	/**
	 * Held until the next reset, which is the only place it is applied to content_RelativeLayout;
	 * showContentLayoutVisibility just records it.
	 */
	private boolean showContent = false;

	public SimpleUserdefEmoticonsKeyBoard1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void inflateKeyboardBar() {
		View view = mInflater.inflate(R.layout.view_keyboard_userdef1, this);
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
		// Subscribers on the default bus that take a String receive this marker after every reset,
		// including the one run when switching to voice.
		EventBus.getDefault().post("emoticonskeyboard_reset");
	}

	@Override
	public void onFuncChange(int i) {
		// -1: emoticon panel
		if (-1 == i) {
			mBtnFace.setImageResource(R.mipmap.bottom_keyboard);
		} else {
			mBtnFace.setImageResource(R.mipmap.bottom_face);
		}
		// Runs on every panel change so the voice-or-text button stays gone.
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
			// A visible text field means text mode, so the tap switches to voice; otherwise it
			// restores text and reopens the soft keyboard.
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
			mEtChat.setFocusable(true);
			mEtChat.setFocusableInTouchMode(true);
			mEtChat.requestFocus();

		} else if (i == R.id.btn_multimedia) {
			// -2: apps panel
			toggleFuncView(-2);
			setFuncViewHeight(AppCache.getInstance().getKeyboardHeight());
		}
	}
}
