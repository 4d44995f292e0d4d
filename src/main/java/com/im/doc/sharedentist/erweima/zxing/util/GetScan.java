package com.im.doc.sharedentist.erweima.zxing.util;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.erweima.zxing.activity.CaptureActivity;

/**
 * Scans a QR code for a web page: the scanner is opened for a result under request code 2,
 * and the text comes back in the "scanResult" extra.
 */
public class GetScan {

    /**
     * Callers match this code in onActivityResult and read the "scanResult" extra.
     */
    public static final int REQUEST_CODE = 2;

    /**
     * Asks for the camera permission on every call. The scanner opens only once it has been
     * granted.
     */
    public void checkPermission(final FragmentActivity activity) {
        PermissionsHelper.init(activity).requestEachPermissions(new String[]{Manifest.permission.CAMERA},
                new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        // If the permission is denied, the scanner is not opened at all, so its
                        // album option cannot be reached from here either.
                        if (permission.granted) {
                            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE);
                        } else {
                            ToastUitl.showShort("请检查相机权限~");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUitl.showShort(throwable.getMessage());
                    }
                });
    }
}
