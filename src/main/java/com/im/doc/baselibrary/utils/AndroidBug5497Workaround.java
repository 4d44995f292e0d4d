package com.im.doc.baselibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does nothing, so the content is shrunk by hand to the
 * part of the screen the soft keyboard leaves visible.
 */
public class AndroidBug5497Workaround {

    /**
     * content must be a FrameLayout whose first child is the layout. The new instance stays alive
     * through its layout listener.
     */
    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private final View childOfContent;
    private final ViewGroup.LayoutParams childParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(View content) {
        childOfContent = ((FrameLayout) content).getChildAt(0);
        childParams = childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        // visible.bottom is the lowest visible pixel, which is the top of the keyboard while it
        // shows.
        int usableHeightNow = visible.bottom;
        // Recomputes only when that bottom moves, so the relayout it requests does not repeat
        // endlessly.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap over a quarter of the root height counts as a keyboard; smaller gaps restore
            // MATCH_PARENT. Example: root 2000 and bottom 1200 give a gap of 800, over 500, so the
            // height becomes 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                childParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                childParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
