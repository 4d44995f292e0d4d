package com.im.doc.sharedentist.erweima.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.baselibrary.utils.ToastUitl;

/**
 * Opens the QR code scanner once the camera permission is granted.
 */
public class GoScannerUtil {

    public static void openScanner(final FragmentActivity activity) {
        PermissionsHelper.init(activity).requestEachPermissions(new String[]{Manifest.permission.CAMERA},
                new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        if (permission.granted) {
                            activity.startActivity(new Intent(activity, CaptureActivity.class));
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            DialogUtil.showSimpleSingleDialog(activity, "您拒绝了使用相机权限，为了您的正常使用，请重新授予");
                        } else {
                            DialogUtil.showSimpleSingleCallBackDialog(activity, "您禁用了使用相机权限，为了您的正常使用，请手动去设置授予", true,
                                    new Listener<Integer, String>() {
                                        @Override
                                        public void onCallBack(Integer integer, String s) {
                                            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                                            activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI), 99);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUitl.showShort(throwable.getMessage());
                    }
                });
    }
}
