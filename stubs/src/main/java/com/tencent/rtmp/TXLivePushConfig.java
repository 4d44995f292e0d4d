// Plain stand-in for the LiteAV SDK (a renderer): the pusher's settings, kept as given.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    int videoResolution;
    int homeOrientation = 1;
    int hardwareAcceleration = 2;
    boolean frontCamera = true;
    int customModeType;
    int pauseFlag;
    int pauseTime = 300;
    int pauseFps = 5;
    Bitmap pauseImg;
    int beautyLevel;
    int whiteningLevel;
    int ruddyLevel;

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }

    /** 0 software, 1 hardware, 2 automatic. */
    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setCustomModeType(int customModeType) {
        this.customModeType = customModeType;
    }

    public void setPauseFlag(int pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public void setPauseImg(int time, int fps) {
        this.pauseTime = time;
        this.pauseFps = fps;
    }

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel, int ruddyLevel) {
        this.beautyLevel = beautyLevel;
        this.whiteningLevel = whiteningLevel;
        this.ruddyLevel = ruddyLevel;
    }
}
