// Stand-in for the unserved WxPlayer library: only the members this app calls, written from its callers.
package com.miaml.wxplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Controls over a {@link WxPlayer}: a thumbnail until the video starts, a play sign while it is
 * stopped, tap to pause or play, and (unless {@code simple}) a time and seek row at the bottom.
 */
public class WxMediaController extends FrameLayout {

    private static final long PROGRESS_INTERVAL = 500;

    private final ImageView mThumb;
    private final ImageView mPlayIcon;
    private final ProgressBar mLoading;
    private final LinearLayout mBottomBar;
    private final TextView mCurrentTime;
    private final TextView mDurationTime;
    private final SeekBar mSeekBar;
    private WxPlayer mPlayer;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayer != null && mPlayer.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public WxMediaController(Context context) {
        this(context, false);
    }

    /**
     * @param simple true leaves out the time and seek row
     */
    public WxMediaController(Context context, boolean simple) {
        super(context);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mThumb.setVisibility(GONE);
        addView(mThumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mPlayIcon = new ImageView(context);
        mPlayIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayIcon, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setPadding(dp(12), 0, dp(12), 0);
        mCurrentTime = timeText(context);
        mDurationTime = timeText(context);
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    mPlayer.seekTo(progress);
                    mCurrentTime.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mBottomBar.addView(mCurrentTime);
        mBottomBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBottomBar.addView(mDurationTime);
        mBottomBar.setVisibility(simple ? GONE : VISIBLE);
        addView(mBottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.BOTTOM));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.restart();
                }
            }
        });
    }

    /**
     * Shows the picture at {@code path} (an image, or a local video's first frame) until playback
     * starts.
     */
    public WxMediaController setThumbImage(String path) {
        mThumb.setVisibility(VISIBLE);
        Glide.with(getContext()).load(path).into(mThumb);
        return this;
    }

    /**
     * Height of the thumbnail in pixels; 0 keeps the full height.
     */
    public WxMediaController setThumbHeight(int height) {
        if (height > 0) {
            mThumb.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.CENTER));
        }
        return this;
    }

    void attach(WxPlayer player) {
        mPlayer = player;
        onStateChanged(player.getState());
    }

    void onStateChanged(int state) {
        mLoading.setVisibility(state == WxPlayer.STATE_PREPARING ? VISIBLE : GONE);
        mPlayIcon.setVisibility(state == WxPlayer.STATE_PLAYING || state == WxPlayer.STATE_PREPARING ? GONE : VISIBLE);
        if (state == WxPlayer.STATE_PLAYING) {
            mThumb.setVisibility(GONE);
            removeCallbacks(mProgressUpdater);
            post(mProgressUpdater);
        } else {
            removeCallbacks(mProgressUpdater);
            updateProgress();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mProgressUpdater);
    }

    private void updateProgress() {
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        mSeekBar.setMax(Math.max(duration, 0));
        mSeekBar.setProgress(position);
        mCurrentTime.setText(format(position));
        mDurationTime.setText(format(duration));
    }

    private TextView timeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(12);
        textView.setText(format(0));
        return textView;
    }

    private static String format(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
