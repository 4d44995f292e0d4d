package com.im.doc.sharedentist.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Builds styled text piece by piece: append a piece, style it, append the next.
 */
public class SpannableStringUtils {

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int start;

        public Builder append(CharSequence text) {
            // start marks where the latest piece begins, so a style covers only that piece.
            start = builder.length();
            // A null piece appends nothing, but start still moves to the end, so a following style
            // covers an empty range.
            builder.append(text == null ? "" : text);
            return this;
        }

        /** Indents the first line of the last piece by first px and the others by rest px. */
        public Builder setLeadingMargin(int first, int rest) {
            // With exclusive bounds, text appended later stays outside the span.
            builder.setSpan(new LeadingMarginSpan.Standard(first, rest), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            // This is the builder itself, so appending afterwards changes text already handed out.
            return builder;
        }
    }
}
