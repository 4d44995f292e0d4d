package com.im.doc.sharedentist.activePermissions.utils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.utils.DialogUtil;

/**
 * Asks for the storage permissions pictures and videos are read and saved with. The listener
 * gets 200 once both are granted; a refusal is explained in a dialog instead.
 */
public class StoragePermissionUtil {

    public static void checkPermission(final FragmentActivity activity, final Listener<Integer, String> listener) {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // One-element arrays, so the anonymous listener can change them; answered counts the
        // callbacks for both permissions.
        final int[] answered = {0};
        final boolean[] allGranted = {true};
        PermissionsHelper.init(activity).requestEachPermissions(permissions, new IPermissionListenerWrap.IEachPermissionListener() {
            @Override
            public void onAccepted(Permission permission) {
                answered[0]++;
                // Only the first refusal shows a dialog, so two refusals still give one dialog.
                if (!permission.granted && allGranted[0]) {
                    allGranted[0] = false;
                    showRefused(activity, permission.shouldShowRequestPermissionRationale);
                }
                // 200 only once both answers are in and none was refused; after a refusal the
                // listener gets no call at all.
                if (answered[0] == permissions.length && allGranted[0]) {
                    listener.onCallBack(200, "");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // -1 with the exception's message when asking failed.
                listener.onCallBack(-1, throwable.getMessage());
            }
        });
    }

    private static void showRefused(final FragmentActivity activity, boolean canAskAgain) {
        if (canAskAgain) {
            DialogUtil.showSimpleSingleDialog(activity, "您拒绝了读写存储空间权限，为了您的正常使用，请重新授予");
        } else {
            DialogUtil.showSimpleSingleCallBackDialog(activity, "您禁用了读写存储空间权限，为了您的正常使用，请手动去设置授予", true,
                    new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer integer, String s) {
                            // Opens this app's page in the system settings, where a permission can
                            // be granted by hand.
                            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
                        }
                    });
        }
    }
}
