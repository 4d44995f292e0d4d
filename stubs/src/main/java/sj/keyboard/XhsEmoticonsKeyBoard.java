// Stand-in for the unserved XhsEmoticonsKeyboard library: only the members this app calls, written from its callers.
package sj.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Chat input bar: voice/text toggle, text field or hold-to-talk button, emoticon button, apps
 * button and send button, over a panel ({@link FuncLayout}) that shows the emoticons (key -1) or
 * the apps view (key -2) in place of the soft keyboard.
 * <p>
 * The bar is built in code unless a subclass inflates its own in {@link #inflateKeyboardBar()};
 * the views are then found by the ids et_chat, btn_voice_or_text, btn_voice, btn_face,
 * btn_multimedia, btn_send and (optionally) ly_kvml for the panel, which is otherwise added below
 * the bar. The emoticon pages go into the first ViewPager of {@link #inflateFunc()}'s view.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener, FuncLayout.OnFuncChangeListener {

    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;

    protected LayoutInflater mInflater;
    protected EmoticonsEditText mEtChat;
    protected ImageView mBtnVoiceOrText;
    protected Button mBtnVoice;
    protected ImageView mBtnFace;
    protected ImageView mBtnMultimedia;
    protected Button mBtnSend;
    protected FuncLayout mLyKvml;

    private ViewPager mEmoticonsPager;
    private boolean mSoftKeyboardPop;
    private final Rect mVisibleFrame = new Rect();
    private final ViewTreeObserver.OnGlobalLayoutListener mKeyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            root.getWindowVisibleDisplayFrame(mVisibleFrame);
            int covered = root.getHeight() - mVisibleFrame.bottom;
            boolean pop = covered > root.getHeight() / 4;
            if (pop && !mSoftKeyboardPop) {
                mSoftKeyboardPop = true;
                OnSoftPop(covered);
            } else if (!pop && mSoftKeyboardPop) {
                mSoftKeyboardPop = false;
                OnSoftClose();
            }
        }
    };

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        inflateKeyboardBar();
        findViews();
        initFuncView();
        initEditView();
    }

    /**
     * Builds the bar; subclasses inflate their own layout into this view instead.
     */
    protected void inflateKeyboardBar() {
        Context context = getContext();
        int size = dp(40);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(4), dp(4), dp(4), dp(4));

        mBtnVoiceOrText = new ImageView(context);
        mBtnVoiceOrText.setImageResource(android.R.drawable.ic_btn_speak_now);
        bar.addView(mBtnVoiceOrText, new LayoutParams(size, size));

        FrameLayout input = new FrameLayout(context);
        mEtChat = new EmoticonsEditText(context);
        mEtChat.setMaxLines(4);
        input.addView(mEtChat, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mBtnVoice = new Button(context);
        mBtnVoice.setText("按住 说话");
        mBtnVoice.setVisibility(GONE);
        input.addView(mBtnVoice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        bar.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mBtnFace = new ImageView(context);
        mBtnFace.setImageResource(android.R.drawable.btn_star_big_off);
        bar.addView(mBtnFace, new LayoutParams(size, size));

        mBtnMultimedia = new ImageView(context);
        mBtnMultimedia.setImageResource(android.R.drawable.ic_menu_add);
        bar.addView(mBtnMultimedia, new LayoutParams(size, size));

        mBtnSend = new Button(context);
        mBtnSend.setText("发送");
        mBtnSend.setVisibility(GONE);
        bar.addView(mBtnSend, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));

        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the emoticon panel; subclasses may inflate their own.
     */
    protected View inflateFunc() {
        return new ViewPager(getContext());
    }

    private void findViews() {
        if (mEtChat == null) {
            mEtChat = (EmoticonsEditText) findByName("et_chat");
        }
        if (mBtnVoiceOrText == null) {
            mBtnVoiceOrText = (ImageView) findByName("btn_voice_or_text");
        }
        if (mBtnVoice == null) {
            mBtnVoice = (Button) findByName("btn_voice");
        }
        if (mBtnFace == null) {
            mBtnFace = (ImageView) findByName("btn_face");
        }
        if (mBtnMultimedia == null) {
            mBtnMultimedia = (ImageView) findByName("btn_multimedia");
        }
        if (mBtnSend == null) {
            mBtnSend = (Button) findByName("btn_send");
        }
        if (mLyKvml == null) {
            mLyKvml = (FuncLayout) findByName("ly_kvml");
        }
        if (mLyKvml == null) {
            mLyKvml = new FuncLayout(getContext());
            addView(mLyKvml, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        for (View button : new View[]{mBtnVoiceOrText, mBtnFace, mBtnMultimedia}) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    private View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void initFuncView() {
        View func = inflateFunc();
        mEmoticonsPager = findPager(func);
        if (mEmoticonsPager == null) {
            mEmoticonsPager = new ViewPager(getContext());
            if (func instanceof ViewGroup) {
                ((ViewGroup) func).addView(mEmoticonsPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                func = mEmoticonsPager;
            }
        }
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, func);
        mLyKvml.setOnFuncChangeListener(this);
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private void initEditView() {
        if (mEtChat == null) {
            return;
        }
        mEtChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Typing replaces any open panel.
                if (event.getAction() == MotionEvent.ACTION_UP && mLyKvml.isFuncShown()) {
                    mLyKvml.hideAllFuncView();
                }
                return false;
            }
        });
        mEtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mBtnSend != null) {
                    mBtnSend.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                }
            }
        });
    }

    public void setAdapter(PageSetAdapter pageSetAdapter) {
        mEmoticonsPager.setAdapter(pageSetAdapter);
    }

    /**
     * Makes the bar's actions work on {@code editText} instead of its own text field.
     */
    public void setEditText(EmoticonsEditText editText) {
        mEtChat = editText;
        initEditView();
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mLyKvml.addOnKeyBoardListener(listener);
    }

    /** Adds the apps view, shown under key -2. */
    public void addFuncView(View view) {
        mLyKvml.addFuncView(FUNC_TYPE_APPPS, view);
    }

    public void toggleFuncView(int key) {
        mLyKvml.toggleFuncView(key, mSoftKeyboardPop, mEtChat);
    }

    public void setFuncViewHeight(int height) {
        mLyKvml.setFuncHeight(height);
    }

    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        mLyKvml.hideAllFuncView();
    }

    /** Called when a panel opens, with its key. */
    @Override
    public void onFuncChange(int key) {
        checkVoice();
    }

    /** An open panel needs the text field, so voice mode is left. */
    protected void checkVoice() {
        if (mBtnVoice != null && mBtnVoice.getVisibility() == VISIBLE) {
            showText();
        }
    }

    protected void showText() {
        mEtChat.setVisibility(VISIBLE);
        mBtnFace.setVisibility(VISIBLE);
        mBtnVoice.setVisibility(GONE);
    }

    protected void showVoice() {
        mEtChat.setVisibility(GONE);
        mBtnFace.setVisibility(GONE);
        mBtnVoice.setVisibility(VISIBLE);
        reset();
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnVoice() {
        return mBtnVoice;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    /**
     * The soft keyboard opened ({@code height} pixels): it takes the place of any open panel, and
     * later panels take its height.
     */
    public void OnSoftPop(int height) {
        mLyKvml.setFuncHeight(height);
        if (mLyKvml.isFuncShown()) {
            mLyKvml.hideAllFuncView();
        }
        mLyKvml.notifyPop(height);
    }

    /** The soft keyboard closed. */
    public void OnSoftClose() {
        if (!mLyKvml.isFuncShown()) {
            mLyKvml.notifyClose();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnVoiceOrText) {
            if (mEtChat.isShown()) {
                showVoice();
            } else {
                showText();
                EmoticonsKeyboardUtils.openSoftKeyboard(mEtChat);
            }
        } else if (v == mBtnFace) {
            toggleFuncView(FUNC_TYPE_EMOTION);
        } else if (v == mBtnMultimedia) {
            toggleFuncView(FUNC_TYPE_APPPS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardWatcher);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
