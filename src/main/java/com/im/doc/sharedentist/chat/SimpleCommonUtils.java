package com.im.doc.sharedentist.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.adapter.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * The app's emoticon keyboard setup: the QQ emoticon pages, their rendering in the input field,
 * and the delete key.
 */
public class SimpleCommonUtils {

    /**
     * The pattern matches one bracketed run with no brackets inside. In "[[微笑]" it matches only
     * "[微笑]".
     */
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /** Pages of the QQ emoticons (3 rows of 7, the last cell a delete key). */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(DefQqEmoticons.sQqEmoticonHashMap.entrySet());
        // Sorted by drawable id, so the panel keeps the same order on every run.
        Collections.sort(entries, (a, b) -> Integer.compare(a.getValue(), b.getValue()));
        List<EmoticonEntity> emoticons = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entries) {
            emoticons.add(new EmoticonEntity("drawable://" + entry.getValue(), entry.getKey()));
        }
        PageSetAdapter adapter = new PageSetAdapter();
        // 3 rows of 7 make 21 cells, the last a delete key, so each page holds 20 emoticons.
        adapter.add(emoticons, 3, 7, true, Constants.EMOTICON_CLICK_TEXT, emoticonClickListener);
        return adapter;
    }

    /** Shows emoticon tokens typed or inserted into the field, such as "[微笑]", as their pictures. */
    public static void initEmoticonsEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All spans are cleared and rebuilt on every edit, so a token broken by an edit
                // goes back to plain text.
                for (ImageSpan span : s.getSpans(0, s.length(), ImageSpan.class)) {
                    s.removeSpan(span);
                }
                // Pictures are 1.3 times the text size. For example, 16 px text gives 20 px, with
                // the fraction dropped.
                int size = (int) (editText.getTextSize() * 1.3f);
                Matcher matcher = TOKEN.matcher(s);
                while (matcher.find()) {
                    Integer resId = DefQqEmoticons.sQqEmoticonHashMap.get(matcher.group());
                    // A bracketed word that is not a known emoticon stays as text.
                    if (resId == null) {
                        continue;
                    }
                    Drawable drawable = ContextCompat.getDrawable(editText.getContext(), resId);
                    if (drawable == null) {
                        continue;
                    }
                    drawable.setBounds(0, 0, size, size);
                    // setSpan changes no characters, so it does not call this watcher again.
                    s.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });
    }

    /** The delete key: removes the selection, or a whole emoticon token or one character before the cursor. */
    public static void delClick(EditText editText) {
        Editable text = editText.getText();
        // A selection can run either way, so the smaller end is the start. -1 (no cursor) is
        // clamped to 0.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start != end) {
            text.delete(start, end);
            return;
        }
        if (end == 0) {
            return;
        }
        if (text.charAt(end - 1) == ']') {
            // The nearest '[' before the ']' is used. The run is deleted whole only if it is a
            // known emoticon key: "ab[微笑]" with the cursor at 6 deletes 2 to 6.
            int tokenStart = text.toString().lastIndexOf('[', end - 1);
            if (tokenStart >= 0 && DefQqEmoticons.sQqEmoticonHashMap.containsKey(text.subSequence(tokenStart, end).toString())) {
                text.delete(tokenStart, end);
                return;
            }
        }
        int charStart = end - 1;
        // A character outside the Basic Multilingual Plane is two chars. Both halves go together
        // so no lone surrogate is left.
        if (charStart > 0 && Character.isLowSurrogate(text.charAt(charStart)) && Character.isHighSurrogate(text.charAt(charStart - 1))) {
            charStart--;
        }
        text.delete(charStart, end);
    }
}
