/*
 * LinkMovementMethod subclass that lets a LinkClickListener intercept taps on URL links. On touch
 * down and up, it maps the touch point to a character offset and looks for a ClickableSpan there.
 * A down event highlights the span as a selection. An up event on a URLSpan asks the listener
 * first and falls back to the span's own onClick. Touches away from any link clear the selection
 * and go to the superclass.
 */
package com.im.doc.sharedentist.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.im.doc.sharedentist.bean.LinkClickListener;

public class LinkMovementMethodEx extends LinkMovementMethod {

    /**
     * May be null, in which case every URL tap gets the span's default onClick.
     */
    private LinkClickListener listener;

    public LinkMovementMethodEx(LinkClickListener listener){
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll; for example, a touch at x=50 with 16 px left padding and scrollX 0 becomes
            // 34.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Finds the line under y, then the character offset on that line nearest x, and
            // collects the spans covering that offset.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Only a URLSpan is clicked on up; another ClickableSpan at that point still
                    // consumes the event but gets no onClick call.
                    if(link[0] instanceof URLSpan){
                        URLSpan span = (URLSpan)link[0];
                        String url = span.getURL();
                        // A listener that returns true consumes the tap, and the default URL
                        // handling is skipped.
                        if(listener == null || !listener.onLinkClick(span.getURL())){
                            link[0].onClick(widget);
                        }
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Selecting the span range on touch down gives the pressed-link highlight.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                // Returning true keeps the superclass from handling the same down or up event a
                // second time.
                return true;
            } else {
                Selection.removeSelection(buffer);
                return super.onTouchEvent(widget, buffer, event);
            }
        }
        // Move and cancel events pass straight to the superclass.
        return super.onTouchEvent(widget, buffer, event);
    }

}
