package com.im.doc.sharedentist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.sharedentist.bean.TopicMember;

import java.util.List;

/**
 * Section headers of a topic circle's member list (admins and muted members form sections of
 * their own): a band with the section label above the first member of each run of equal
 * "letters", and the current one pinned at the top.
 */
public class TopicMemberTitleItemDecoration extends RecyclerView.ItemDecoration {

    private static int TITLE_BG_COLOR = Color.parseColor("#FFF0F0F0");
    private static int TITLE_TEXT_COLOR = Color.parseColor("#FF666666");
    private static int mTitleTextSize;
    private int mTitleHeight;
    private Paint mPaint;
    private Rect mBounds;

    private List<TopicMember> mData;

    /**
     * The list is kept, not copied; positions index it directly, so it must match the adapter row
     * for row, with each section's members grouped together.
     */
    public TopicMemberTitleItemDecoration(Context context, List<TopicMember> data) {
        this.mData = data;
        mPaint = new Paint();
        mBounds = new Rect();
        mTitleHeight = DisplayUtil.mm2px(context, 30f);
        mTitleTextSize = DisplayUtil.mm2px(context, 14f);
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
            View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int position = params.getViewLayoutPosition();
            if (position > -1) {
                if (position == 0) {
                    drawTitle(c, left, right, child, params, position);
                } else {
                    // A row with null letters never starts a section. A row whose letters differ
                    // from the row above does.
                    if (mData.get(position).letters != null && !mData.get(position).letters.equals(mData.get(position - 1).letters)) {
                        //不等于空且不等于上一个则添加头部
                        drawTitle(c, left, right, child, params, position);
                    }
                }
            }
        }
    }

    /**
     * The band sits in the gap reserved by getItemOffsets. The text baseline is raised by
     * mTitleHeight / 2 - boundsHeight / 2 to centre it, e.g. 60 / 2 - 20 / 2 = 20 px.
     */
    private void drawTitle(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        mPaint.setColor(TITLE_BG_COLOR);
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right, child.getTop() - params.topMargin, mPaint);

        mPaint.setColor(TITLE_TEXT_COLOR);
        mPaint.getTextBounds(mData.get(position).letters, 0, mData.get(position).letters.length(), mBounds);
        c.drawText(mData.get(position).letters,child.getPaddingLeft(),child.getTop()-params.topMargin -(mTitleHeight / 2 - mBounds.height() / 2),mPaint);


    }

    /**
     * The band pinned at the top always carries the label of the first visible member.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        // No visible row, for example an empty list: nothing is pinned.
        if (pos == -1) {
            return;
        }

        String tag = mData.get(pos).letters;
        View child = parent.findViewHolderForLayoutPosition(pos).itemView;

        boolean flag = false;
        if ((pos + 1) < mData.size()) {
            // The pinned band is only pushed when the next row opens another section.
            if (tag != null && !tag.equals(mData.get(pos + 1).letters)) {
                //碰撞处理（即当前头View被下个View电缓慢推出）
                if (child.getHeight() + child.getTop() < mTitleHeight) {
                    //child的显示高度小于Title高度说明主体子类正在移动中，Title需要配合移动
                    c.save();
                    // Set only when save() ran, so restore() stays paired with it.
                    flag = true;
                    //再次平移，平移什么呢，当然是画布，不是绘制的内容
                    c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
                }
            }
        }

        mPaint.setColor(TITLE_BG_COLOR);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
        mPaint.setColor(TITLE_TEXT_COLOR);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag,child.getPaddingLeft(),parent.getPaddingTop() + mTitleHeight -(mTitleHeight / 2 - mBounds.height() / 2),mPaint);

        if (flag) {
            c.restore();// 恢复画布到之前保存的状态
        }
    }

    /**
     * This must use the same condition as onDraw. Otherwise the reserved gap and the drawn band
     * disagree.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int position = params.getViewLayoutPosition();

        if (position > -1) {
            if (position == 0) {//首个特殊肯定直接添加头部
                outRect.set(0, mTitleHeight, 0, 0);
            } else {//不为首个：不为空且不相等则添加，相等按照通常处理
                if (mData.get(position).letters != null && !mData.get(position).letters.equals(mData.get(position - 1).letters)) {
                    outRect.set(0, mTitleHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

}
