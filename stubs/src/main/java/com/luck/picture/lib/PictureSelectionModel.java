// Stand-in for PictureSelector (its served AAR needs unserved androidx/camera artifacts): only the members this app calls, written from its callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

/**
 * Options of one gallery request. The gallery look (WeChat style) and crop quality are accepted
 * but not used: this gallery has one look and no crop.
 */
public class PictureSelectionModel {

    /** The request the gallery screen is serving. */
    static PictureSelectionModel sCurrent;

    private final Activity mActivity;
    ImageEngine imageEngine;
    int maxSelectNum = 9;
    int minSelectNum;
    boolean compress;
    int compressQuality = 80;
    /** In KB: smaller files are not compressed. */
    int minimumCompressSize = 100;
    OnResultCallbackListener<LocalMedia> listener;

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
    }

    public PictureSelectionModel imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int cutOutQuality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
        return this;
    }

    /**
     * Opens the gallery; the listener gets the chosen files, or onCancel when the user leaves.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.listener = listener;
        sCurrent = this;
        mActivity.startActivity(new Intent(mActivity, PictureSelectorActivity.class));
    }
}
