/*
 * Shows a comment input screen built around an emoticon keyboard bar. A caller opens it through
 * startAction, which stores a callback statically and passes the hint in the intent. initView then
 * sets up the keyboard, emoticon insertion, a 200-character limit and the send button. Sending
 * posts a Comment over EventBus rather than returning a result. The screen closes only when the
 * string event "emoticonskeyboard_reset" arrives on the main thread.
 */
package com.im.doc.sharedentist.Test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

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

/**
 * 发送评论
 */
public class SendCommentActivity extends BaseActivity {
    /**
     * The generated view binder assigns this and recy, so both must stay visible to it; they are
     * set before initView uses them.
     */
    public SimpleUserdefEmoticonsKeyBoard1 ekBar;
    private String hint;
    private static final String HINT = "hint";
    RecyclerView recy;
    /**
     * Static so startAction can hand it over before the activity exists. initEmoticonsKeyBoardBar
     * calls it, so it must be set first, and a later startAction call replaces it.
     */
    private static Listener<Integer, Integer> listener;

    @Override
    public void initView(Bundle savedInstanceState) {
        SetStatusBarColor(getResources().getColor(R.color.transparent));
        // Registering is what lets onEventMainThread receive the close message.
        EventBus.getDefault().register(this);
        // Read before the keyboard setup, which copies it into the input's hint.
        hint = getIntent().getStringExtra(HINT);
        initEmoticonsKeyBoardBar();
        // Touching the list collapses the emoticon panel; returning false leaves the event to the
        // list, so scrolling still works.
        recy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ekBar.reset();
                ekBar.setContentLayoutVisibility(false);
                return false;
            }
        });
    }

    public static void startAction(Context context, String hint, Listener<Integer, Integer> listener) {
        SendCommentActivity.listener = listener;
        Intent intent = new Intent(context, SendCommentActivity.class);
        intent.putExtra(HINT, hint);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void attachPresenterView() {

    }

    EmoticonClickListener emoticonClickListener = new EmoticonClickListener()

    {

        @Override
        public void onEmoticonClick(Object o, int actionType, boolean
                isDelBtn) {
            // The delete key removes text from the input through the shared helper instead of
            // inserting anything.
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
                    // Inserts the emoticon text at the cursor and rebuilds the whole text with
                    // emotion spans. For example, "ab" with the cursor at 1 and content ":)"
                    // becomes "a:)b", and the cursor moves to min(3, new length), which keeps it
                    // inside the rebuilt text.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    StringBuilder sb = new StringBuilder(editable.toString());
                    sb.insert(index, content);
                    ekBar.getEtChat().setText(SpanStringUtils.getEmotionContent(1, mContext,
                            ekBar.getEtChat(), sb.toString()));
                    ekBar.getEtChat().setSelection(Math.min(index + content.length(),
                            ekBar.getEtChat().getText().length()));
                }
            }
        }
    };

    /**
     * 初始化表情键盘
     */
    private void initEmoticonsKeyBoardBar() {
        //进行一些配置项
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        ekBar.setSoftKeyboardPop();
        ekBar.getEtChat().setHint(hint);
        // Caps input at 200 characters; the same number is passed to the listener below.
        ekBar.getEtChat().setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // Passes 200 and the pixel value DisplayUtil.dip2px returns for 45 to the caller's
        // callback.
        int i = DisplayUtil.dip2px(45);
        listener.onCallBack(200, i);
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                    // Every change shows the send button and hides the add button; only the
                    // background depends on whether there is text.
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
                // The text is trimmed, so input of only spaces sends nothing even though
                // afterTextChanged gives it the active background.
                if (!TextUtils.isEmpty(ekBar.getEtChat().getText().toString().trim())) {
                    ekBar.reset();
                    ekBar.setContentLayoutVisibility(false);
                    String content = ekBar.getEtChat().getText().toString().trim();
                    Comment value = new Comment();
                    value.content = content;
                    // Goes to EventBus subscribers; the input is not cleared here, and the
                    // activity stays open.
                    EventBus.getDefault().post(value);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        // Any other string event is ignored; this one restores the default hint and closes the
        // screen.
        if (message.equals("emoticonskeyboard_reset")) {
            ekBar.getEtChat().setHint("点击输入文字");
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
