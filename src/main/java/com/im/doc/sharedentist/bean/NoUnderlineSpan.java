/*
 * A URL span that keeps the link color but draws no underline.
 */
package com.im.doc.sharedentist.bean;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class NoUnderlineSpan extends URLSpan {
    public NoUnderlineSpan(String url) {
        super(url);
    }

    /**
     * Replaces the default styling with the link color and no underline; a null paint is ignored.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds != null) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
