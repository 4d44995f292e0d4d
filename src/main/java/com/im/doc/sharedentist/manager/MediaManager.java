package com.im.doc.sharedentist.manager;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The player for voice clips and short sounds: its own static MediaPlayer, apart from MusicMediaManager's
 * background music, so a clip neither stops the music nor plays at the music's volume.
 */
public class MediaManager {

    public static boolean isPause = false;
    public static MediaPlayer mediaPlayer = null;

    /** 播放语音 同步 */
    public static void playSound(String path, MediaPlayer.OnCompletionListener completionListener) {
        // reset() makes the player on first use, or returns the existing one to idle so a new data
        // source can be set; it also clears isPause.
        reset();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous and blocks the calling thread until the clip is ready. Any
            // failure is only logged, and the completion listener is not called.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /** 播放assets中音乐 */
    public static void playMusic(Activity activity, String path, MediaPlayer.OnCompletionListener o) {
        reset();
        try {
            // The asset lies inside the APK, so the descriptor is passed with its start offset and
            // length rather than on its own.
            AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(path);
            mediaPlayer.setOnCompletionListener(o);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    private static void reset() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // After an error the player goes back to idle so the next play call can set a
                    // source. Returning false also fires the completion listener.
                    mediaPlayer.reset();
                    return false;
                }
            });
        } else {
            mediaPlayer.reset();
        }
        isPause = false;
    }

    /** 暂停 */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    /** 恢复播放 */
    public static void resume() {
        // Restarts only after this class's own pause(). reset() and release() clear the flag, so a
        // replaced or released clip is never restarted.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    /** 释放资源 */
    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so the next play call builds a new player instead of using a released one.
            mediaPlayer = null;
            isPause = false;
        }
    }
}
