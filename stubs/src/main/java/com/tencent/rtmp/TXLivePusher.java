// Plain stand-in for the LiteAV SDK (a renderer): records what is previewed, pushed, paused and
// stopped, and reports the SDK's matching events (camera opened, connected, push begun, encoder
// started) to the listener on the main looper. No camera, encoder or network is used.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private static final int PUSH_EVT_CONNECT_SUCC = 1001;
    private static final int PUSH_EVT_PUSH_BEGIN = 1002;
    private static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;
    private static final int PUSH_EVT_START_VIDEO_ENCODER = 1008;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener pushListener;
    private String pushUrl;
    private boolean paused;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.pushListener = listener;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        config.setBeautyFilter(beautyLevel, whiteningLevel, ruddyLevel);
        return true;
    }

    // No camera or screen is captured here: previews and captures only report the SDK's event.
    public void startCameraPreview(TXCloudVideoView view) {
        report(PUSH_EVT_OPEN_CAMERA_SUCC, "打开摄像头成功", 0);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
    }

    /** Returns 0, or -1 for an address that is not rtmp://. */
    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        pushUrl = url;
        paused = false;
        report(PUSH_EVT_CONNECT_SUCC, "已经连接推流服务器", 0);
        report(PUSH_EVT_PUSH_BEGIN, "已经与服务器握手完毕,开始推流", 0);
        // EVT_PARAM1: 1 hardware encoder, 0 software.
        report(PUSH_EVT_START_VIDEO_ENCODER, "启动编码器", config.hardwareAcceleration == 0 ? 0 : 1);
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
        paused = false;
    }

    /**
     * The SDK then sends the pause image; here only a flag changes.
     */
    public void pausePusher() {
        if (pushUrl != null) {
            paused = true;
        }
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushUrl != null;
    }

    /**
     * The SDK swaps front and back cameras; here nothing changes.
     */
    public void switchCamera() {
    }

    /**
     * The SDK rotates the local preview; nothing is drawn here.
     */
    public void setRenderRotation(int rotation) {
    }

    // No background music is ever started here, so there is none to pause, resume or stop.
    public boolean pauseBGM() {
        return false;
    }

    public boolean resumeBGM() {
        return false;
    }

    public boolean stopBGM() {
        return false;
    }

    /** The listener set at delivery time gets the event, as setPushListener(null) silences it. */
    private void report(final int event, final String message, final int param1) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener listener = pushListener;
                if (listener != null) {
                    Bundle param = new Bundle();
                    param.putString("EVT_MSG", message);
                    param.putLong("EVT_TIME", System.currentTimeMillis());
                    param.putInt("EVT_PARAM1", param1);
                    listener.onPushEvent(event, param);
                }
            }
        });
    }
}
