package com.im.doc.sharedentist.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.im.doc.baselibrary.utils.ImageLoaderUtils;
import com.im.doc.baselibrary.utils.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures with dot indicators. With more than one picture it loops (isCycle): the
 * pages are the last picture, all pictures, then the first again, so the page number a click
 * reports is the picture's index plus one; it also turns to the next picture every 4 seconds
 * while shown.
 */
public class CycleViewPagerCircular extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(String info, int position, View imageView);
    }

    /**
     * Milliseconds between automatic turns.
     */
    private static final long WHEEL_INTERVAL = 4000;

    protected final ViewPager viewPager;
    public final LinearLayout mIndicatorLayout;
    protected final List<String> urls = new ArrayList<>();
    private final List<ImageView> indicators = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int selectRes;
    private int unselectRes;
    private int roun;
    private boolean cycle;
    private boolean wheel = true;
    /**
     * Tracks window visibility. Pages turn by themselves only while this is true.
     */
    private boolean shown;
    private ImageCycleViewListener imageCycleViewListener;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when run, so turning is switched off by any change made after the
            // post. It is posted again only while still on.
            if (cycle && wheel && shown) {
                // From the last picture this lands on the copy of the first, which the idle
                // handler then swaps for page 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, WHEEL_INTERVAL);
            }
        }
    };

    public CycleViewPagerCircular(Context context) {
        this(context, null);
    }

    public CycleViewPagerCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view needs an id for its state to be saved. Each banner built in code gets its own.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is the adapter page. It is mapped to a picture index for the dots.
                onIndicatorChanged(pictureIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The swap waits for scrolling to settle and jumps without animation, so it goes
                // unseen. With 3 pictures, pages 0..4 show 2,0,1,2,0: settling on 0 jumps to 3,
                // and settling on 4 jumps to 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && cycle) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(urls.size(), false);
                    } else if (current == urls.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    protected int dp(float value) {
        // Truncates: 3 dp at density 2.75 gives 8 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setIndicators(int selectRes, int unselectRes) {
        // Set these before setData. The dots get their images in bind, and 0 leaves them blank.
        this.selectRes = selectRes;
        this.unselectRes = unselectRes;
    }

    /** Corner radius of the pictures, in pixels. */
    public void setRoun(int roun) {
        // Only pages created afterwards use it, so set it before setData.
        this.roun = roun;
    }

    public boolean isCycle() {
        return cycle;
    }

    /** Stops or restarts turning the pages by itself. */
    protected void setWheelEnabled(boolean wheel) {
        this.wheel = wheel;
        restartWheel();
    }

    public void setData(ArrayList<String> list, ImageCycleViewListener listener) {
        this.imageCycleViewListener = listener;
        bind(list);
    }

    protected void bind(List<String> list) {
        urls.clear();
        if (list != null) {
            urls.addAll(list);
        }
        // Looping, extra pages and turning need at least two pictures.
        cycle = urls.size() > 1;
        indicators.clear();
        mIndicatorLayout.removeAllViews();
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mIndicatorLayout.addView(dot, params);
                indicators.add(dot);
            }
        }
        // A new adapter on each bind makes the pager rebuild every page.
        viewPager.setAdapter(new CycleAdapter());
        // Page 1 is the first real picture, because page 0 is the copy of the last.
        viewPager.setCurrentItem(cycle ? 1 : 0, false);
        // The first dot is marked directly rather than waiting for a page-change event.
        onIndicatorChanged(0);
        restartWheel();
    }

    /** The picture shown on a page. */
    protected int pictureIndex(int page) {
        if (!cycle) {
            return page;
        }
        int n = urls.size();
        // Java's % keeps the sign, hence the second % n. With n = 3: page 0 gives 2, page 1 gives
        // 0, page 4 gives 0.
        return ((page - 1) % n + n) % n;
    }

    protected void onIndicatorChanged(int index) {
        for (int i = 0; i < indicators.size(); i++) {
            int res = i == index ? selectRes : unselectRes;
            // 0 means no image was set, and the dot is left as it is.
            if (res != 0) {
                indicators.get(i).setImageResource(res);
            }
        }
    }

    /** The view of a page; the default is the picture. */
    protected View createPage(String url) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CenterCrop runs before the rounding, so the corners are cut from the cropped picture.
        if (roun > 0) {
            Glide.with(getContext()).load(url).transform(new CenterCrop(), new RoundedCornersTransform(roun, roun, roun, roun))
                    .into(imageView);
        } else {
            ImageLoaderUtils.display(getContext(), imageView, url);
        }
        return imageView;
    }

    protected void onPageClick(String url, int page, View view) {
        if (imageCycleViewListener != null) {
            imageCycleViewListener.onImageClick(url, page, view);
        }
    }

    private void restartWheel() {
        // Removing first keeps at most one turn pending.
        handler.removeCallbacks(wheelRunnable);
        if (cycle && wheel && shown) {
            handler.postDelayed(wheelRunnable, WHEEL_INTERVAL);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE stop the turning. Becoming visible again waits a full interval.
        shown = visibility == VISIBLE;
        restartWheel();
    }

    @Override
    protected void onDetachedFromWindow() {
        shown = false;
        // The handler runs on the main looper, so a pending turn would otherwise still run after
        // detach.
        handler.removeCallbacks(wheelRunnable);
        super.onDetachedFromWindow();
    }

    private class CycleAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Two extra pages hold the copies of the last and first pictures.
            return cycle ? urls.size() + 2 : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Copy pages map to the same picture as the pages they copy.
            final String url = urls.get(pictureIndex(position));
            // Each page gets its own view, so a copy and its real page never share a view or a
            // player.
            final View page = createPage(url);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter page, not the picture index: when looping, the first
                    // picture reports 1.
                    onPageClick(url, position, page);
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
