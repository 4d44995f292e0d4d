package com.im.doc.sharedentist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.sharedentist.R;
import com.miaml.wxplayer.WxPlayer;

import java.util.ArrayList;

/**
 * The product picture banner: the looping banner plus a "2/5" page count (indicator_TextView)
 * and video pages. A video entry is "coverUrl-videoUrl.mp4": its page shows the cover with a
 * play mark over a player, and keeps them as tags (R.id.tag_imageView, tag_play_ImageView,
 * tag_IjkPlayerView) for the click listener to start the video.
 */
public class CycleViewPager extends CycleViewPagerCircular {

    public interface ImageCycleViewListener {
        void onImageClick(String info, int position, View imageView);
    }

    /**
     * Added in the constructor but GONE, so the caller has to show it.
     */
    public final TextView indicator_TextView;
    private ImageCycleViewListener imageCycleViewListener;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator_TextView = new TextView(context);
        indicator_TextView.setTextColor(Color.WHITE);
        indicator_TextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        indicator_TextView.setBackgroundColor(Color.parseColor("#66000000"));
        indicator_TextView.setPadding(dp(8), dp(2), dp(8), dp(2));
        indicator_TextView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.rightMargin = dp(12);
        params.bottomMargin = dp(12);
        addView(indicator_TextView, params);
    }

    public void setData(ArrayList<String> list, ImageCycleViewListener listener) {
        this.imageCycleViewListener = listener;
        // This overload keeps this class's own listener type. onPageClick below reports to it
        // instead of the base class's listener.
        bind(list);
    }

    /** false stops the automatic page turns, e.g. while a video plays. */
    public void setWheel(boolean wheel) {
        // Turning true again waits a full interval before the next page turn.
        setWheelEnabled(wheel);
    }

    @Override
    protected void onIndicatorChanged(int index) {
        super.onIndicatorChanged(index);
        // The base class can call this before this constructor has assigned the field.
        if (indicator_TextView != null) {
            // index counts pictures from 0, so the first of five reads "1/5". An empty list still
            // reaches here and reads "1/0".
            indicator_TextView.setText((index + 1) + "/" + urls.size());
        }
    }

    @Override
    protected View createPage(String url) {
        // Only entries ending in ".mp4" get a video page. All others use the base picture page.
        if (!url.endsWith(".mp4")) {
            return super.createPage(url);
        }
        FrameLayout page = new FrameLayout(getContext());
        // The player gets no source here; the click listener finds it through its tag and starts
        // it.
        WxPlayer player = new WxPlayer(getContext());
        page.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is the text before the first '-': "a/c.jpg-b/v.mp4" gives "a/c.jpg". An entry
        // with no '-' makes substring throw.
        ImageLoaderUtils.display(getContext(), cover, url.substring(0, url.indexOf('-')));
        // Added after the player so it is drawn above it. Hiding the cover reveals the player.
        page.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(getContext());
        play.setImageResource(android.R.drawable.ic_media_play);
        page.addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The click listener reads these back by the same ids, so the ids must match on both
        // sides.
        page.setTag(R.id.tag_imageView, cover);
        page.setTag(R.id.tag_play_ImageView, play);
        page.setTag(R.id.tag_IjkPlayerView, player);
        return page;
    }

    @Override
    protected void onPageClick(String url, int page, View view) {
        if (imageCycleViewListener != null) {
            // page is the adapter page, the picture index plus one when looping. view is the page,
            // so a video page carries its tags.
            imageCycleViewListener.onImageClick(url, page, view);
        }
    }
}
