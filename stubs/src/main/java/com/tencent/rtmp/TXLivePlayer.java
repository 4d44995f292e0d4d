// Plain stand-in for the LiteAV SDK (a renderer): records what is played, paused and stopped. No
// decoder or network is used; the app sets no play listener, so nothing is reported.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private String playUrl;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    // Nothing is drawn or heard here.
    public void setPlayerView(TXCloudVideoView view) {
    }

    /** Returns 0, or -1 for an empty address. */
    public int startPlay(String url, int playType) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        this.playUrl = url;
        this.paused = false;
        return 0;
    }

    public void pause() {
        if (playUrl != null) {
            paused = true;
        }
    }

    public void resume() {
        paused = false;
    }

    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        paused = false;
        return 0;
    }

    /**
     * Ignored here, where nothing plays; the SDK mutes the player's audio.
     */
    public void setMute(boolean mute) {
    }

    public boolean isPlaying() {
        return playUrl != null && !paused;
    }
}
