package com.im.doc.sharedentist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.doc.baselibrary.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post: one picture alone, sized from its own width and height (setSize);
 * four in a 2 x 2 grid; others in rows of three, at most nine unless setIsShowAll. When the
 * view's tag is 2 (a video post) the single picture is the video cover, with a play mark and
 * the length (setTimeText).
 */
public class NineGridTestLayout extends ViewGroup {

    public interface OnClickImageListen {
        void onClickImage(int i, String url, List<String> urlList);
    }

    /**
     * This is the cap on shown pictures while isShowAll is false.
     */
    private static final int MAX_COUNT = 9;
    /**
     * The tag must be the Integer 2; a String "2" or a null tag is not taken as video.
     */
    private static final int VIDEO_TYPE = 2;

    private final List<String> urlList = new ArrayList<>();
    private int spacing;
    private int picWidth;
    private int picHeight;
    /** 1 for an advert picture, shown across the whole width. */
    private int isAd;
    private boolean isShowAll;
    private String timeText;
    private OnClickImageListen onClickImageListen;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setSize(int picWidth, int picHeight) {
        setSize(picWidth, picHeight, 0);
    }

    public void setSize(int picWidth, int picHeight, int isAd) {
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.isAd = isAd;
        requestLayout();
    }

    public void setIsShowAll(boolean isShowAll) {
        // This is read only by setUrlList, so call it before that; changing it later has no effect
        // until the next setUrlList.
        this.isShowAll = isShowAll;
    }

    public void setTimeText(String timeText) {
        // This is read when the video cell is built in setUrlList, so set it before the urls.
        this.timeText = timeText;
    }

    public void setOnClickImageListen(OnClickImageListen onClickImageListen) {
        this.onClickImageListen = onClickImageListen;
    }

    /**
     * Each call rebuilds every child. urlList keeps all urls, even those beyond the cap, and the
     * click callback receives that full list.
     */
    public void setUrlList(List<String> urls) {
        removeAllViews();
        urlList.clear();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        urlList.addAll(urls);
        // Example: 12 urls without isShowAll give 9 views, while clicks still report all 12 urls.
        int count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        boolean video = Integer.valueOf(VIDEO_TYPE).equals(getTag());
        for (int i = 0; i < count; i++) {
            // This copy gives the listener the index of its own picture.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtils.displayThumbnail(getContext(), imageView, urlList.get(i));
            View child = imageView;
            // Only the first picture gets the play mark and length.
            if (video && i == 0) {
                child = videoCell(imageView);
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickImageListen != null) {
                        onClickImageListen.onClickImage(position, urlList.get(position), urlList);
                    }
                }
            });
            addView(child);
        }
    }

    private View videoCell(ImageView cover) {
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(cover, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(getContext());
        play.setImageResource(android.R.drawable.ic_media_play);
        cell.addView(play, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (timeText != null && !timeText.isEmpty()) {
            TextView time = new TextView(getContext());
            time.setText(timeText);
            time.setTextColor(Color.WHITE);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = (int) (4 * getResources().getDisplayMetrics().density);
            time.setPadding(padding, padding, padding, padding);
            cell.addView(time, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
        }
        return cell;
    }

    private int columns(int count) {
        // The 2 x 2 grid keeps the three-column cell size, so it fills about two thirds of the
        // width.
        return count == 4 ? 2 : 3;
    }

    /** {width, height} of the single picture within the available width. */
    private int[] singleSize(int width) {
        // An advert uses the full width; any other single picture uses at most two thirds of it.
        int maxSide = isAd == 1 ? width : width * 2 / 3;
        // An unknown size gives a square.
        if (picWidth <= 0 || picHeight <= 0) {
            return new int[]{maxSide, maxSide};
        }
        // The longer side gets maxSide. Width 900 gives maxSide 600, so 1200x800 becomes 600x400
        // and 800x1200 becomes 400x600. The other side never drops below 1 px.
        if (picWidth >= picHeight) {
            return new int[]{maxSide, Math.max(1, maxSide * picHeight / picWidth)};
        }
        return new int[]{Math.max(1, maxSide * picWidth / picHeight), maxSide};
    }

    private int cellSize(int width) {
        // Three cells and two gaps per row, e.g. (900 - 2 * 8) / 3 = 294.
        return (width - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            int[] size = singleSize(width);
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
            height = size[1];
        } else if (count > 1) {
            int cell = cellSize(width);
            // This rounds up: 5 pictures in 3 columns need 2 rows, and 4 in 2 columns need 2.
            int rows = (count + columns(count) - 1) / columns(count);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            // Example: 2 rows of 294 with 8 spacing give 596.
            height = rows * cell + (rows - 1) * spacing;
        }
        // The width always takes the spec size. With no children, the height is only the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int columns = columns(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A single picture sits at the top-left, since it is child 0 of its row.
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + spacing);
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
