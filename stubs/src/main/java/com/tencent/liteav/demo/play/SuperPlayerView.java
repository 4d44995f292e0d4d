// Plain stand-in for LiteAV's SuperPlayer demo module (a renderer): a plain view that records what
// is played, paused and stopped and the play mode (window, full screen, float), reports mode
// changes to the callback, and while playing reports the time played (ms) every second on the
// main looper. No decoder or network is used.
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class SuperPlayerView extends RelativeLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void txVodPlayProgress(int playTime);
    }

    private static final int PLAYMODE_WINDOW = 1;
    private static final int PLAYMODE_FULLSCREEN = 2;
    private static final int PLAYMODE_FLOAT = 3;
    private static final int PLAYSTATE_PLAYING = 1;
    private static final int PLAYSTATE_PAUSE = 2;
    private static final int PLAYSTATE_END = 4;
    private static final int TICK_MS = 1000;

    /** The on-screen controls: the buttons the app presses for the user. */
    public final VodController mVodController = new VodController();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerModel model;
    private int playMode = PLAYMODE_WINDOW;
    private int playState = PLAYSTATE_END;
    private int playedMs;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Time played here counts posted one-second ticks rather than decoded media time. It
            // never stops at the clip's length, so playback does not end on its own as it does in
            // a real player.
            playedMs += TICK_MS;
            mainHandler.postDelayed(this, TICK_MS);
            if (callback != null) {
                callback.txVodPlayProgress(playedMs);
            }
        }
    };

    public SuperPlayerView(Context context) {
        super(context);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /** Starts from the beginning. */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        playedMs = 0;
        playState = PLAYSTATE_PLAYING;
        startTicking();
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    public void requestPlayMode(int mode) {
        if (mode == playMode || (mode == PLAYMODE_FLOAT && !SuperPlayerGlobalConfig.getInstance().enableFloatWindow)) {
            return;
        }
        int old = playMode;
        playMode = mode;
        if (callback == null) {
            return;
        }
        if (mode == PLAYMODE_FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (old == PLAYMODE_FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == PLAYMODE_FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    /** Hides or shows the status bar of the hosting activity. */
    public void fullScreen(boolean isFull) {
        if (getContext() instanceof Activity) {
            if (isFull) {
                ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** Like the activity's onResume: playback that was playing goes on. */
    public void onResume() {
        if (playState == PLAYSTATE_PLAYING) {
            startTicking();
        }
    }

    /** Like the activity's onPause: playback halts but keeps its state. */
    public void onPause() {
        stopTicking();
    }

    public void resetPlayer() {
        stopTicking();
        model = null;
        playedMs = 0;
        playState = PLAYSTATE_END;
    }

    public void release() {
        stopTicking();
    }

    private void startTicking() {
        if (!ticking && model != null) {
            ticking = true;
            mainHandler.postDelayed(tick, TICK_MS);
        }
    }

    private void stopTicking() {
        ticking = false;
        mainHandler.removeCallbacks(tick);
    }

    public class VodController {

        public void pause() {
            if (playState == PLAYSTATE_PLAYING) {
                playState = PLAYSTATE_PAUSE;
                stopTicking();
            }
        }

        public void resume() {
            if (playState == PLAYSTATE_PAUSE) {
                playState = PLAYSTATE_PLAYING;
                startTicking();
            }
        }

        /** The back button: full screen returns to the window; the window's back goes to the app. */
        public void onBackPress(int playMode) {
            if (playMode == PLAYMODE_FULLSCREEN) {
                requestPlayMode(PLAYMODE_WINDOW);
            } else if (playMode == PLAYMODE_WINDOW && callback != null) {
                callback.onClickSmallReturnBtn();
            }
        }
    }
}
