/*
 * Opens the PictureSelector gallery for images only. The user must pick at least one image and at
 * most the given number, and the picks are compressed. The chosen LocalMedia list is passed to the
 * listener with code 200 after being converted to MyLocalMedia.
 */
package com.im.doc.sharedentist.pictureselector;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.sharedentist.bean.Listener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class GetLocalPicUtil {
    public static void getPicList(Activity activity, int maxSelectNum, final Listener<Integer, List<MyLocalMedia>> listener) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .isWeChatStyle(true)
                .isCompress(true)
                .compressQuality(70)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The listener is called only when FormatUtil.checkListEmpty returns true
                        // for the result. Because onCancel is empty, cancelling never calls the
                        // listener at all.
                        if (FormatUtil.checkListEmpty(result)) {
                            // The list is converted by serialising it to JSON and parsing it back
                            // as MyLocalMedia, so only fields whose JSON names match carry over.
                            String json = JsonUtils.toJson(result);
                            List<MyLocalMedia> mediaList = JsonUtils.fromJson(json, new TypeToken<List<MyLocalMedia>>() {
                            }.getType());
                            listener.onCallBack(200, mediaList);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
