// Stand-in for the unserved WxPlayer library: only the members this app calls, written from its callers.
package com.miaml.wxplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Video view on MediaPlayer. Playback starts once a path and a controller are set; the video is
 * fitted into the view with its aspect ratio kept.
 */
public class WxPlayer extends FrameLayout {

    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETED = 4;
    static final int STATE_ERROR = 5;

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private MediaPlayer mPlayer;
    private String mPath;
    private WxMediaController mController;
    private int mState = STATE_IDLE;
    private int mVideoWidth;
    private int mVideoHeight;

    public WxPlayer(Context context) {
        this(context, null);
    }

    public WxPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WxPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xFF000000);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mHolder = null;
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        release();
        mPath = path;
    }

    public void setMediaController(WxMediaController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.attach(this);
        open();
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public boolean isPause() {
        return mState == STATE_PAUSED;
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * Resumes after {@link #pause()}, or plays again from the start after the end or an error.
     */
    public void restart() {
        if (mState == STATE_PAUSED || mState == STATE_COMPLETED) {
            mPlayer.start();
            setState(STATE_PLAYING);
        } else if (mState == STATE_IDLE || mState == STATE_ERROR) {
            open();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        setState(STATE_IDLE);
    }

    int getDuration() {
        return mPlayer != null && (mState == STATE_PLAYING || mState == STATE_PAUSED || mState == STATE_COMPLETED)
                ? mPlayer.getDuration() : 0;
    }

    int getCurrentPosition() {
        return mPlayer != null && mState != STATE_IDLE && mState != STATE_PREPARING && mState != STATE_ERROR
                ? mPlayer.getCurrentPosition() : 0;
    }

    void seekTo(int msec) {
        if (mPlayer != null && mState != STATE_IDLE && mState != STATE_PREPARING && mState != STATE_ERROR) {
            mPlayer.seekTo(msec);
        }
    }

    int getState() {
        return mState;
    }

    private void open() {
        if (mPath == null) {
            return;
        }
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        });
        try {
            mPlayer.setDataSource(mPath);
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            setState(STATE_PREPARING);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            setState(STATE_ERROR);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mController != null) {
            mController.onStateChanged(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            float scale = Math.min((float) width / mVideoWidth, (float) height / mVideoHeight);
            int w = (int) (mVideoWidth * scale);
            int h = (int) (mVideoHeight * scale);
            int l = (width - w) / 2;
            int t = (height - h) / 2;
            mSurfaceView.layout(l, t, l + w, t + h);
        }
    }
}
