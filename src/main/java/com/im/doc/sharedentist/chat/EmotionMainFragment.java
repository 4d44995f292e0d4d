package com.im.doc.sharedentist.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zejian.emotionkeyboard.fragment.BaseFragment;
import com.zejian.emotionkeyboard.utils.SpanStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An emoticon panel for a screen's own input bar. The arguments name the screen's EditText
 * (EDITTEXTID) and the button that switches between the panel and the soft keyboard (TYPE);
 * a tapped emoticon is typed into the EditText.
 */
public class EmotionMainFragment extends BaseFragment {

    /** The panel types into the screen's EditText. */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    /** The panel has no bar of its own to hide; kept for callers. */
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    /** Id of the button that toggles the panel. */
    public static final String TYPE = "type";
    /** Id of the EditText emoticons go into. */
    public static final String EDITTEXTID = "edittextid";

    public EmotionKeyboard mEmotionKeyboard;
    private View contentView;

    /**
     * Reflection needs a public no-argument constructor on clazz. Failures come back as
     * IllegalArgumentException, so callers do not have to catch checked exceptions.
     */
    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The view above the panel (the message list), kept in place while the panel opens. */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The panel is a plain grid of 7 columns. It starts GONE and is 220 dp tall, for example
        // 660 px at density 3.
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setVisibility(View.GONE);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (220 * getResources().getDisplayMetrics().density)));
        return grid;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments read as an empty bundle. BIND_TO_EDITTEXT then defaults to true, and
        // both ids read as 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Activity activity = requireActivity();
        // A missing EDITTEXTID reads as 0, which finds no view, so editText is null. A view with
        // that id that is not an EditText fails the cast here.
        EditText editText = args.getBoolean(BIND_TO_EDITTEXT, true) ? (EditText) activity.findViewById(args.getInt(EDITTEXTID)) : null;
        View button = activity.findViewById(args.getInt(TYPE));
        GridView grid = (GridView) view;
        // With a null editText the grid still shows, but taps type nothing.
        grid.setAdapter(new EmoticonAdapter(editText));
        // EmotionKeyboard takes contentView as it is now; see bindToContentView.
        mEmotionKeyboard = new EmotionKeyboard(activity, grid, editText, button, contentView);
    }

    /**
     * Switches the screen's input between the soft keyboard and the emoticon panel.
     */
    public static class EmotionKeyboard {
        private final Activity activity;
        private final View panel;
        private final EditText editText;
        private final View contentView;

        /**
         * Either button or editText may be null; that listener is then simply not set.
         */
        EmotionKeyboard(Activity activity, View panel, final EditText editText, View button, View contentView) {
            this.activity = activity;
            this.panel = panel;
            this.editText = editText;
            this.contentView = contentView;
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel is closing, so the keyboard is raised in its place.
                        if (isShow()) {
                            hidePanel();
                            showSoftInput();
                        } else {
                            // The keyboard goes down before the panel shows, so the two are never
                            // up together.
                            hideSoftInput();
                            panel.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            if (editText != null) {
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the field only closes the panel; focus on the field brings up
                        // the keyboard.
                        if (isShow()) {
                            hidePanel();
                        }
                    }
                });
            }
        }

        public boolean isShow() {
            return panel.getVisibility() == View.VISIBLE;
        }

        private void hidePanel() {
            panel.setVisibility(View.GONE);
            if (contentView != null) {
                // Lets the message list re-measure into the space the panel freed.
                contentView.requestLayout();
            }
        }

        private void showSoftInput() {
            if (editText == null) {
                return;
            }
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }

        private void hideSoftInput() {
            // Without an EditText, the decor view supplies the window token, since any view in the
            // window carries it.
            View focus = editText != null ? editText : activity.getWindow().getDecorView();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static class EmoticonAdapter extends BaseAdapter {
        private final List<Map.Entry<String, Integer>> emoticons;
        private final EditText editText;

        /**
         * Emoticons are sorted by drawable id, the same order SimpleCommonUtils gives its pages.
         */
        EmoticonAdapter(EditText editText) {
            this.editText = editText;
            emoticons = new ArrayList<>(DefQqEmoticons.sQqEmoticonHashMap.entrySet());
            Collections.sort(emoticons, (a, b) -> Integer.compare(a.getValue(), b.getValue()));
        }

        @Override
        public int getCount() {
            return emoticons.size();
        }

        @Override
        public Object getItem(int position) {
            return emoticons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Each cell is 44 dp tall, for example 132 px at density 3. A new ImageView is built
            // on every call.
            int size = (int) (44 * context.getResources().getDisplayMetrics().density);
            ImageView image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            final Map.Entry<String, Integer> emoticon = emoticons.get(position);
            image.setImageResource(emoticon.getValue());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText == null) {
                        return;
                    }
                    // getSelectionStart() is -1 when the field has no cursor; the token is then
                    // inserted at the start.
                    int cursor = Math.max(editText.getSelectionStart(), 0);
                    StringBuilder text = new StringBuilder(editText.getText().toString());
                    text.insert(cursor, emoticon.getKey());
                    // The whole text is rebuilt and re-spanned, so the field's earlier spans are
                    // replaced by what getEmotionContent returns.
                    editText.setText(SpanStringUtils.getEmotionContent(1, v.getContext(), editText, text.toString()));
                    // The cursor moves past the inserted token. For example, cursor 3 plus "[微笑]"
                    // (4 chars) gives 7.
                    editText.setSelection(cursor + emoticon.getKey().length());
                }
            });
            return image;
        }
    }
}
