package com.im.doc.baselibrary.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps around the cells of a staggered grid: half the interval on the inner side of each
 * column, a full interval on the outer sides and below every cell.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int interval;

    public StaggeredDividerItemDecoration(Context context, int interval) {
        this.interval = interval;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views outside a staggered grid get only the bottom gap.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, interval);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span items, such as headers, get no gap at all.
        if (params.isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = params.getSpanIndex();
        // With interval 10 and 2 columns: (10,5) and (5,10), so the inner gap is 5+5=10. An odd
        // interval loses a pixel: 11/2 = 5.
        int left = spanIndex == 0 ? interval : interval / 2;
        int right = spanIndex == spanCount - 1 ? interval : interval / 2;
        outRect.set(left, 0, right, interval);
    }
}
