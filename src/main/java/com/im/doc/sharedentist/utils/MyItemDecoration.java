package com.im.doc.sharedentist.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One-pixel grid lines between the cells of a grid: right of each cell but the last column,
 * below each cell.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int lineWidth = 1;

    public MyItemDecoration(Context context) {
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, as if each cell took one span. With a layout
        // manager that is not a grid the span is 1, so every cell counts as last and gets no right
        // line.
        boolean lastColumn = (position + 1) % spanCount(parent) == 0;
        outRect.set(0, 0, lastColumn ? 0 : lineWidth, lineWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs lineWidth past the right edge to fill the corner where it meets
            // the right line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + lineWidth, child.getBottom() + lineWidth, paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + lineWidth, child.getBottom(), paint);
        }
    }
}
