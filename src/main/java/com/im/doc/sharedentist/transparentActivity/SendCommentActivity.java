/*
 * Hosts an emoticon keyboard with a text box for writing a comment. The hint comes in through the
 * Intent and the caller's listener through a static field. Once the keyboard view is up, the soft
 * keyboard is popped and the listener receives 200 and a 45dp height in pixels. Sending posts a
 * Comment with the trimmed text on the default EventBus. The screen finishes when the list area is
 * touched or an "emoticonskeyboard_reset" string event arrives.
 */
package com.im.doc.sharedentist.transparentActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Comment;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.chat.Constants;
import com.im.doc.sharedentist.chat.SimpleCommonUtils;
import com.im.doc.sharedentist.chat.SimpleUserdefEmoticonsKeyBoard1;
import com.im.doc.sharedentist.main.BaseActivity;
import com.sj.emoji.EmojiBean;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

public class SendCommentActivity extends BaseActivity {

    private static final String HINT = "hint";
    private String hint;
    @BindView(R.id.keyboard)
    public SimpleUserdefEmoticonsKeyBoard1 ekBar;
    @BindView(R.id.recy)
    RecyclerView recy;
    /**
     * The listener is held in a static field because it cannot go through the Intent. A later
     * startAction replaces it. The Runnable in initEmoticonsKeyBoardBar skips the call when it is
     * null.
     */
    private static Listener<Integer, Integer> listener;

    /**
     * Sets the static listener before starting, so the new screen's delayed Runnable sees this
     * call's callback.
     */
    public static void startAction(Context context, String hint, Listener<Integer, Integer> listener1) {
        Intent intent = new Intent(context, SendCommentActivity.class);
        intent.putExtra(HINT, hint);
        listener = listener1;
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        SetStatusBarColor(getResources().getColor(R.color.transparent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Registered here so onEventMainThread can receive the reset event.
        EventBus.getDefault().register(this);
        hint = getIntent().getStringExtra(HINT);
        initEmoticonsKeyBoardBar();
        // Any touch on the list area closes the keyboard panel and finishes. Returning false
        // leaves the touch unconsumed.
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ekBar.reset();
                ekBar.setContentLayoutVisibility(false);
                finish();
                return false;
            }
        });

    }

    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    /**
     * 初始化输入控键盘控件
     */
    private void initEmoticonsKeyBoardBar() {
        //表情控键盘,默认样式
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.getEtChat().setHint(hint);

        // Caps input at 200 characters. The cap also applies to setText in the emoticon handler.
        ekBar.getEtChat().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        // 45dp converted to pixels, reported to the listener as the second callback value.
        final int contentHeight = DisplayUtil.dip2px(45);
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whatever the text, send stays visible and the add button stays hidden; only the
                // send background tracks emptiness. Whitespace-only text counts as non-empty for
                // the background.
                ekBar.getBtnSend().setVisibility(View.VISIBLE);
                ekBar.setAddVisibility(false);
                if (TextUtils.isEmpty(s)) {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.btn_send_bg_disable));

                } else {
                    ekBar.getBtnSend().setBackground(getResources().getDrawable(R.drawable.bottom_sent));
                }
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is ignored. The Comment goes out on EventBus, and
                // this screen does not finish here.
                if (!TextUtils.isEmpty(ekBar.getEtChat().getText().toString().trim())) {
                    ekBar.reset();
                    ekBar.setContentLayoutVisibility(false);
                    String content = ekBar.getEtChat().getText().toString().trim();
                    Comment comment = new Comment();
                    comment.content = content;
                    EventBus.getDefault().post(comment);
                }

            }
        });
        // A zero delay still runs after the current message, once the keyboard view is attached.
        ekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ekBar.setSoftKeyboardPop();
                if (listener != null) {
                    listener.onCallBack(200, contentHeight);
                }
            }
        }, 0);


    }

    /**
     * Delete keys remove text through SimpleCommonUtils.delClick and big-image clicks do nothing.
     * Other emoji or emoticon entries insert their text at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {
                    }
                } else {

                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // With text "ab", cursor 1 and content "[x]", sb becomes "a[x]b" and the
                    // cursor moves to 4.
                    int index = ekBar.getEtChat().getSelectionStart();//获取光标所在位置
                    StringBuilder sb = new StringBuilder(ekBar.getEtChat().getText().toString());
                    sb.insert(index, content);
                    ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(
                            1,
                            mContext,
                            ekBar.getEtChat(),
                            sb.toString()));
                    // setText runs the 200-character filter, so the text can end shorter than
                    // index plus content length. Math.min keeps the selection in range.
                    ekBar.getEtChat().setSelection(Math.min(index + content.length(), ekBar.getEtChat().length()));

                }

            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        // Only the exact string "emoticonskeyboard_reset" finishes the screen; other string events
        // are ignored.
        if (action.equals("emoticonskeyboard_reset")) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
