/*
 * Fulfils the AppService router call by opening the picture-save dialog; the given Context must be
 * an Activity, since it is cast.
 */
package com.im.doc.sharedentist.router;

import android.app.Activity;
import android.content.Context;

import com.im.doc.baselibrary.router.AppService;
import com.im.doc.sharedentist.utils.DialogUtil;

public class AppServiceImpl implements AppService {
    @Override
    public void showSavePicVideoView(Context context, String pic_url) {
        DialogUtil.showPicSaveDialog((Activity) context,pic_url);
    }
}
