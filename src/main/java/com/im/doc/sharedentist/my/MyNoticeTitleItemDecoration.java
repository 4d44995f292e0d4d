/*
 * Draws section headers for a vertical RecyclerView of Notice rows. A header goes above position 0
 * and above any row whose letters differ from the previous row's letters. getItemOffsets reserves
 * mTitleHeight pixels above each header row, and onDraw paints a background band and the letters
 * text into that gap. onDrawOver paints a pinned header for the first visible row on top of the
 * list, and pushes it upward as the next group's header scrolls in. All three passes index mData
 * by layout position, so mData must match the adapter's rows one for one.
 */
package com.im.doc.sharedentist.my;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.sharedentist.bean.Notice;

import java.util.List;

public class MyNoticeTitleItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "TitleItemDecoration";

    private static int TITLE_BG_COLOR = Color.parseColor("#F2F5F8");
    private static int TITLE_TEXT_COLOR = Color.parseColor("#232323");
    private static int mTitleTextSize;


    private int mTitleHeight;
    private Paint mPaint;
    private Rect mBounds;
    private List<Notice> mData;

    public MyNoticeTitleItemDecoration(Context context, List<Notice> data) {
        mData = data;
        mPaint = new Paint();
        mBounds = new Rect();
        // Band height and text size are converted to pixels once here. getItemOffsets and both
        // drawing passes share mTitleHeight, so the painted band exactly fills the gap that was
        // reserved.
        mTitleHeight = DisplayUtil.mm2px(context, 31);
        mTitleTextSize = DisplayUtil.mm2px(context, 15);
        mPaint.setTextSize(mTitleTextSize);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int position = params.getViewLayoutPosition();
            // A layout position of -1 means the child has no valid position, for example while it
            // is being removed, so it gets no header.
            if (position > -1) {
                if (position == 0) {
                    drawTitle(c, left, right, child, params, position);
                } else if (mData.get(position).letters != null && !(mData.get(position).letters.equals(mData.get(position - 1).letters))) {
                    drawTitle(c, left, right, child, params, position);
                }
            }
        }
    }

    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(TITLE_BG_COLOR);
        // The rectangle covers the mTitleHeight strip that ends at the child's top margin edge,
        // which is the space getItemOffsets added above it.
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);
        mPaint.setColor(TITLE_TEXT_COLOR);
        mPaint.getTextBounds(mData.get(position).letters, 0, mData.get(position).letters.length(), mBounds);
        // The baseline sits (band/2 - text/2) above the band's bottom edge, which centres the text
        // bounds vertically. With a band of 40 and text 20 high, the baseline is 10 px up, so the
        // text spans from 30 px to 10 px above the edge.
        c.drawText(mData.get(position).letters, child.getPaddingLeft(), child.getTop() - params.topMargin - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // This cast requires a LinearLayoutManager. A result of -1 means nothing is visible, so no
        // pinned header is drawn.
        final int firstVisPos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisPos == -1) {
            return;
        }
        String title = mData.get(firstVisPos).letters;

        View child = parent.findViewHolderForLayoutPosition(firstVisPos).itemView;
        // The flag records whether save was called, so restore runs only when it is paired with a
        // save.
        boolean flag = false;// 标志位（是否处理canvas中）
        // The pinned header is pushed only when the next row begins a different group. It is
        // shifted up by however far the first child's bottom has risen above the band. With a band
        // of 40, child top -30 and height 50, the bottom is at 20, so the canvas shifts by -20.
        if (firstVisPos + 1 < mData.size() && title != null && !title.equals(mData.get(firstVisPos + 1).letters)) {
            if (child.getHeight() + child.getTop() < mTitleHeight) {
                canvas.save();
                flag = true;
                canvas.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
            }
        }
        mPaint.setColor(TITLE_BG_COLOR);
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + mTitleHeight, mPaint);
        mPaint.setColor(TITLE_TEXT_COLOR);
        mPaint.getTextBounds(title, 0, title.length(), mBounds);
        // The text is centred inside the band from paddingTop to paddingTop + mTitleHeight, using
        // the same arithmetic as drawTitle.
        canvas.drawText(title, child.getPaddingLeft(),
                parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);

        if (flag) {
            canvas.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = lp.getViewLayoutPosition();
        // Only the top inset is set, and only for header rows. A row without a layout position
        // keeps whatever the superclass set.
        if (position > -1) {
            if (position == 0) {
                outRect.set(0, mTitleHeight, 0, 0);
            } else {
                if (mData.get(position).letters != null && !mData.get(position).letters.equals(mData.get(position - 1).letters)) {
                    outRect.set(0, mTitleHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }
}
