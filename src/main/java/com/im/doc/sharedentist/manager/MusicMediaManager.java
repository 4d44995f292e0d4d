/*
 * Wraps one static MediaPlayer shared by every caller. It can play a sound from a path,
 * asynchronously from a path, or from an app asset, and offers pause, resume, seek, volume and
 * release. Each play method either creates the player on first use, with an error listener that
 * resets it, or resets the existing one, so a new play stops whatever was playing. isPause records
 * that pause() stopped playback, and resume() restarts only in that case. release() drops the
 * player, so the next play builds a fresh one.
 */
package com.im.doc.sharedentist.manager;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicMediaManager {

    /**
     * True only after pause() stopped playback; cleared by start, resume, release and any play
     * method that resets an existing player.
     */
    public static boolean isPause =false;
    public static MediaPlayer mediaPlayer=null;

    /**
     * 播放某个音乐 同步
     * @param path 语音路径 或者 视频路径
     * @param completionListener 播放完成监听
     *
     *                           这个实现会降低应用质量，因为setDataSource方法是非常慢的调用,效果会锁住整个线程导致暂停一些整秒没有响应。
     *                           你将要用它在后台线程中或者使用异步播放器的方法mediaplayer.prepareasync()，
     *                           准备异步调用并提供onpreparedlistener的实例。
     *                           这样，当播放准备好时，它会提醒你，而视频在准备同时不会阻塞你的应用。
     */
    public static void playSound(final String path,MediaPlayer.OnCompletionListener completionListener){
        if (mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting puts the player back in the idle state so the next play can set a
                    // data source; returning false makes MediaPlayer also call the completion
                    // listener.
                    mediaPlayer.reset();
                    return false;
                }
            });
        }else {
            // reset() is needed before setDataSource on a used player, since a data source can
            // only be set while idle.
            mediaPlayer.reset();
            isPause = false;
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//媒体音乐
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();//同步的下载并且解码这个媒体源至今
            mediaPlayer.start();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放某个音乐  --- 异步
     * @param path 语音路径 或者 视频路径
     * @param onPreparedListener 准备完成监听
     * @param completionListener 完成监听
     *   这个实现会降低应用质量，因为setDataSource方法是非常慢的调用,
     * 异步的下载缓冲媒体的来源，立即返回调用线程。这个很适合用于流数据
     */
    public static void playSoundAsync(String path, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener completionListener){
        if (mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();
                    return false;
                }
            });
        }else {
            mediaPlayer.reset();
            isPause = false;
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//媒体音乐
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setDataSource(path);
            // Returns at once and does not start playback, so sound plays only if the prepared
            // listener calls start.
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *  音乐、视频  暂停 or 恢复播放
     */
    public static void pauseOrResume(){
        // When not playing, resume() restarts only if pause() was the cause, so a finished or
        // never-started player stays silent.
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                pause();
            }else{
                resume();
            }
        }

    }

    /**
     *  设置音量大小 范围 [0.0-1.0]
     * @param volumeI 音量
     */
    public static void setVolume(float volumeI) {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(volumeI, volumeI);
    }

    /**
     * 设置进度
     *
     * @param progress .
     */
    public static void seekTo(int progress) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(progress);
    }


    /**
     * 开始播放
     */
    public static void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    /**
     * 音乐、视频  暂停
     */
    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 音乐、视频  恢复播放
     */
    public static void resume() {
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    /** 释放音乐 资源*/
    public static void release() {
        // With the field nulled, every other control method does nothing until a play method
        // creates a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPause=false;
        }
    }

    /**
     * 播放assets中音乐
     * @param activity 上下文
     * @param path 路径
     * @param o 完成监听
     */
    public static void playMusic(Activity activity,String path,MediaPlayer.OnCompletionListener o) {

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();
                    return false;
                }
            });
        }else {
            mediaPlayer.reset();
            isPause = false;
        }
        try {
            // An asset is read through a file descriptor with its offset and length, because an
            // asset packed in the APK has no plain file path.
            AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(path);
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.prepare();//同步的下载并且解码这个媒体源至今
            mediaPlayer.start();

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }


}
