package com.im.doc.baselibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of one width between the cells of a grid, filled with a colour: right of every cell
 * but the last column, and below every row but the last.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridDividerItemDecoration(int space, int color) {
        this.space = space;
        paint.setColor(color);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as a single column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        // The last row holds itemCount % spanCount items, or a full row when that is 0. With 7
        // items and 3 spans it starts at position 6. Every item is assumed to take one span.
        boolean lastRow = position >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        // Each cell gives up the same share of the gaps so the columns keep equal widths.
        int left = column * space / spanCount;
        // With space 12 and 3 columns: (0,8), (4,4), (8,0). Every cell gives up 8.
        int right = space - (column + 1) * space / spanCount;
        outRect.set(left, 0, right, lastRow ? 0 : space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Offsets are recomputed per child so the filled areas match the gaps. Views without
            // an adapter position keep an empty rect.
            getItemOffsets(offsets, child, parent, state);
            // Right strip, then bottom strip, then left strip.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight(), child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
        }
    }
}
