// Stand-in for the unpublished zejian EmotionKeyboard library: only the members this app calls, written from its callers.
package com.zejian.emotionkeyboard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoticon tokens such as "[微笑]" in a text into images. The token table is the app's own
 * (the one its emoticon keyboard inserts), looked up by name so this class needs nothing of the app
 * at build time.
 */
public class SpanStringUtils {

    private static final String EMOTICON_TABLE_CLASS = "com.im.doc.sharedentist.chat.DefQqEmoticons";
    private static final String EMOTICON_TABLE_FIELD = "sQqEmoticonHashMap";
    private static final Pattern TOKEN = Pattern.compile("\\[[^\\[\\]]+\\]");
    /** Image size in sp when no TextView gives one. */
    private static final int DEFAULT_SIZE_SP = 20;

    private static Map<String, Integer> sEmoticons;

    /**
     * {@code type} picks the emoticon set; the app only uses the classic set (1).
     */
    public static SpannableString getExpressionString(Context context, int type, String source) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        return span(context, source, size);
    }

    /**
     * Like {@link #getExpressionString}, with images sized to {@code tv}'s text.
     */
    public static SpannableString getEmotionContent(int type, Context context, TextView tv, String source) {
        return span(context, source, (int) (tv.getTextSize() * 13 / 10));
    }

    private static SpannableString span(Context context, String source, int size) {
        SpannableString spannable = new SpannableString(source);
        Map<String, Integer> emoticons = emoticons();
        Matcher matcher = TOKEN.matcher(spannable);
        while (matcher.find()) {
            Integer resId = emoticons.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, Integer> emoticons() {
        if (sEmoticons == null) {
            try {
                sEmoticons = (Map<String, Integer>) Class.forName(EMOTICON_TABLE_CLASS).getField(EMOTICON_TABLE_FIELD).get(null);
            } catch (ReflectiveOperationException e) {
                sEmoticons = Collections.emptyMap();
            }
        }
        return sEmoticons;
    }
}
