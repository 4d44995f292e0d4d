package com.im.doc.sharedentist.guanjia.util;

import android.Manifest;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.baselibrary.bean.LzyResponse;
import com.im.doc.baselibrary.utils.JsonUtils;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.MobileContact;
import com.im.doc.sharedentist.callback.DialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts once the permission is granted and uploads them to the user's contacts
 * book: the listener gets 200 and the contacts as JSON once the server has them, or -1 when the
 * permission is refused or the upload fails.
 */
public class UploadContac {

    public void checkContacPermission(final FragmentActivity activity, final Listener<Integer, String> listener) {
        PermissionsHelper.init(activity).requestEachPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        if (permission.granted) {
                            upload(activity, JsonUtils.toJson(readContacts(activity)), listener);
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

    /** Sends the contacts to the user's contacts book on the server (/inter/book lists them). */
    private void upload(FragmentActivity activity, final String contacts, final Listener<Integer, String> listener) {
        OkGo.<LzyResponse>post("http://203.0.113.10:8083/inter/book")
                .tag(activity)
                .params("contacts", contacts)
                .execute(new DialogCallback<LzyResponse>(activity) {
                    @Override
                    public void onSuccess(Response<LzyResponse> response) {
                        LzyResponse body = response.body();
                        if (body.ret == 0) {
                            listener.onCallBack(200, contacts);
                        } else {
                            listener.onCallBack(-1, body.msg);
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse> response) {
                        super.onError(response);
                        listener.onCallBack(-1, response.getException().getMessage());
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
