// Stand-in for the unserved XhsEmoticonsKeyboard library: only the members this app calls, written from its callers.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * Panel under the keyboard bar that shows one function view at a time (emoticons, apps), each
 * registered under a key.
 */
public class FuncLayout extends LinearLayout {

    /** Key when no function view is shown. */
    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final SparseArray<View> mFuncViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<>();
    private OnFuncChangeListener mOnFuncChangeListener;
    private int mCurrentFuncKey = DEF_KEY;
    private int mHeight;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        mHeight = (int) (240 * getResources().getDisplayMetrics().density);
    }

    public void addFuncView(int key, View view) {
        if (mFuncViews.get(key) != null) {
            removeView(mFuncViews.get(key));
        }
        mFuncViews.put(key, view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the view of {@code key}, or, if it is already shown, goes back to the soft keyboard on
     * {@code editText}. A key without a view is only recorded and reported.
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (mFuncViews.get(key) == null) {
            mCurrentFuncKey = key;
            if (mOnFuncChangeListener != null) {
                mOnFuncChangeListener.onFuncChange(key);
            }
            return;
        }
        if (mCurrentFuncKey == key && getVisibility() == VISIBLE) {
            hideAllFuncView();
            EmoticonsKeyboardUtils.openSoftKeyboard(editText);
            return;
        }
        if (isSoftKeyboardPop && editText != null) {
            EmoticonsKeyboardUtils.closeSoftKeyboard(editText.getContext());
        }
        showFuncView(key);
    }

    public void showFuncView(int key) {
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(mFuncViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        mCurrentFuncKey = key;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != mHeight) {
            params.height = mHeight;
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
        if (mOnFuncChangeListener != null) {
            mOnFuncChangeListener.onFuncChange(key);
        }
        notifyPop(mHeight);
    }

    public void hideAllFuncView() {
        boolean wasShown = getVisibility() == VISIBLE;
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(GONE);
        }
        mCurrentFuncKey = DEF_KEY;
        setVisibility(GONE);
        if (wasShown) {
            notifyClose();
        }
    }

    public boolean isFuncShown() {
        return getVisibility() == VISIBLE;
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    /** Height of the panel in pixels; values of 0 or less are ignored. */
    public void setFuncHeight(int height) {
        if (height > 0) {
            mHeight = height;
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && isFuncShown()) {
                params.height = height;
                setLayoutParams(params);
            }
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListeners.add(listener);
    }

    /** Tells the listeners that the panel or the soft keyboard opened. */
    public void notifyPop(int height) {
        for (OnFuncKeyBoardListener listener : new ArrayList<>(mListeners)) {
            listener.OnFuncPop(height);
        }
    }

    /** Tells the listeners that the panel or the soft keyboard closed. */
    public void notifyClose() {
        for (OnFuncKeyBoardListener listener : new ArrayList<>(mListeners)) {
            listener.OnFuncClose();
        }
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        mOnFuncChangeListener = listener;
    }

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }
}
