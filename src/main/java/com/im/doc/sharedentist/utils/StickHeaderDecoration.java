/*
 * Draws month-group headers for a RecyclerView whose adapter is MaiTuiBiDetailAdapter, and does
 * nothing for any other adapter. getItemOffsets reserves a header-high gap above items the adapter
 * marks as group starts and a one-pixel gap above all others. onDraw fills those gaps with a
 * shaded band and the item's creation month, or a divider line. onDrawOver paints a pinned header
 * for the first visible item at the top of the list, pushed upward as the next group's header
 * scrolls into it. The layout manager must be a LinearLayoutManager.
 */
package com.im.doc.sharedentist.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.baselibrary.utils.ColorUtils;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.AccountUsedInfo;
import com.im.doc.sharedentist.maituibi.MaiTuiBiDetailAdapter;

public class StickHeaderDecoration extends RecyclerView.ItemDecoration {

    private int mItemHeaderHeight;
    private Rect mTextRect;
    private Paint mItemHeaderPaint;
    private Paint mTextPaint;
    private int mTextPaddingLeft;
    private Paint mLinePaint;
    private int mLineHeight;

    public StickHeaderDecoration(Context context) {

        // Sizes come from DisplayUtil.mm2px, so header height, padding and text size scale with
        // the screen.
        mItemHeaderHeight = DisplayUtil.mm2px(context, 35);
        mTextPaddingLeft = DisplayUtil.mm2px(context, 15);
        mTextRect = new Rect();
        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(Color.parseColor("#E7ECF0"));//设置条目装饰矩形填充颜色

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DisplayUtil.mm2px(context, 16));
        mTextPaint.setColor(ColorUtils.getColor(R.color.base_black_font));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ColorUtils.getColor(R.color.driver_line5));
        mLineHeight = DisplayUtil.mm2px(context, 0.1f);
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof MaiTuiBiDetailAdapter) {
            MaiTuiBiDetailAdapter adapter = (MaiTuiBiDetailAdapter) parent.getAdapter();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = parent.getChildAt(i);
                int index = parent.getChildLayoutPosition(view);
                boolean isHeader = adapter.isItemHeader(index);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (isHeader) {

                    // The band spans exactly the gap getItemOffsets reserved above this child,
                    // from its top minus the header height up to its top.
                    c.drawRect(left, view.getTop() - mItemHeaderHeight, right, view.getTop(), mItemHeaderPaint);//绘制头部矩形背景

                    AccountUsedInfo info = adapter.getItem(index);
                    if (info != null) {
                        // The creation timestamp is reparsed and reformatted as year and month,
                        // the grouping key shown in each header.
                        String header = TimeUtil.getStringByFormat(info.getCreateDt(), TimeUtil.dateFormatYMDHMS, "yyyy年MM月");
                        mTextPaint.getTextBounds(header, 0, header.length(), mTextRect);
                        // The baseline is the band top plus half the band height plus half the
                        // text height; with a 70px band and 20px-tall text it sits 45px below the
                        // band top, centring the glyphs.
                        c.drawText(header,left + mTextPaddingLeft,view.getTop() -mItemHeaderHeight+(mItemHeaderHeight / 2 + mTextRect.height() / 2),mTextPaint);
                    }
                } else {
                    // A one-pixel line fills the one-pixel offset given to non-header items.
                    c.drawRect(left, view.getTop() - 1, right, view.getTop(), mLinePaint);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof MaiTuiBiDetailAdapter) {
            MaiTuiBiDetailAdapter adapter = (MaiTuiBiDetailAdapter) parent.getAdapter();
            // Returns -1 when nothing is laid out, in which case no pinned header is drawn.
            int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            if (pos == -1) {
                return;
            }
            View view = adapter.getViewByPosition(pos, R.id.rootView);
            // If the next item starts a new group, the pinned header must yield to it instead of
            // staying fixed at the top.
            boolean isHeader = adapter.isItemHeader(pos + 1);

            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            String header = TimeUtil.getStringByFormat(adapter.getItem(pos).getCreateDt(), TimeUtil.dateFormatYMDHMS, "yyyy年MM月");
            if (isHeader) {
                // The band shrinks to the first visible item's bottom edge; with a 70px header and
                // that edge at 30px, headerHeight is 30 and the text moves up by 40px, sliding out
                // as the next header arrives.
                int headerHeight = Math.min(mItemHeaderHeight, view.getBottom());
                c.drawRect(left, top + view.getTop() - mItemHeaderHeight, right, top + headerHeight, mItemHeaderPaint);
                mTextPaint.getTextBounds(header, 0, header.length(), mTextRect);
                c.drawText(header, left + mTextPaddingLeft, top + mItemHeaderHeight / 2 + mTextRect.height() / 2 - (mItemHeaderHeight - headerHeight), mTextPaint);
            } else {
                // Otherwise a full-height band is drawn flush with the list's top padding,
                // covering scrolled content.
                c.drawRect(left, top, right, top + mItemHeaderHeight, mItemHeaderPaint);
                mTextPaint.getTextBounds(header, 0, header.length(), mTextRect);
                c.drawText(header, left + mTextPaddingLeft, top + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
            }
            c.save();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof MaiTuiBiDetailAdapter) {
            MaiTuiBiDetailAdapter adapter = (MaiTuiBiDetailAdapter) parent.getAdapter();
            int index = parent.getChildLayoutPosition(view);
            boolean isHeader = adapter.isItemHeader(index);
            if (isHeader) {
                // This gap is the space onDraw paints the header band into.
                outRect.top = mItemHeaderHeight;
            }else{
                outRect.top = 1;
            }
        }
    }
}
