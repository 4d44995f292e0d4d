package com.im.doc.baselibrary.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be turned off, for a list inside a
 * scrolling parent.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When off, a parent can take the vertical scroll. In horizontal orientation super already
        // returns false.
        return isScrollEnabled && super.canScrollVertically();
    }
}
