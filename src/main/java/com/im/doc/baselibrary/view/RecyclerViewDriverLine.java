package com.im.doc.baselibrary.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line between list items, drawn below each item but the last (VERTICAL) or right of it
 * (HORIZONTAL). Colour and size can be changed after construction.
 */
public class RecyclerViewDriverLine extends RecyclerView.ItemDecoration {

    private final int orientation;
    private int size = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecyclerViewDriverLine(int orientation) {
        this.orientation = orientation;
        // Light grey, one pixel thick by default; size is in pixels, not dp.
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    public RecyclerViewDriverLine(int orientation, int color, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Offsets change only when the list next lays out; nothing here requests a relayout or redraw.
     */
    public void setSize(int size) {
        this.size = size;
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Views with no adapter position, and every view when the adapter is null, count as not
        // last.
        return adapter != null && parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Skipped because getItemOffsets left no space below the last item.
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts at the child's bottom edge; margins are not added.
                int top = child.getBottom();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight();
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
