package com.im.doc.sharedentist.guanjia.util;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MobileContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts once the permission is granted: the listener gets 200 and the
 * contacts as JSON, or -1 when the permission is refused.
 */
public class UploadContac {

    public void checkContacPermission(final FragmentActivity activity, final Listener<Integer, String> listener) {
        PermissionsHelper.init(activity).requestEachPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        if (permission.granted) {
                            listener.onCallBack(200, JsonUtils.toJson(readContacts(activity)));
                        } else {
                            listener.onCallBack(-1, "您拒绝了读取通讯录权限");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        listener.onCallBack(-1, throwable.getMessage());
                    }
                });
    }

    private List<MobileContact> readContacts(FragmentActivity activity) {
        List<MobileContact> contacts = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (phone != null) {
                contacts.add(new MobileContact(phone.replace(" ", "").replace("-", ""), name, null, null));
            }
        }
        cursor.close();
        return contacts;
    }
}
