package com.im.doc.sharedentist.guanjia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.activePermissions.permission.IPermissionListenerWrap;
import com.im.doc.sharedentist.activePermissions.permission.Permission;
import com.im.doc.sharedentist.activePermissions.permission.PermissionsHelper;

/**
 * Picks a phone number from the contacts: the contact picker is opened for a result under
 * request code 1, and getContactPhone reads the number of the contact it returns.
 */
public class GetContact {

    public static final int REQUEST_CODE = 1;

    public void checkPermission(final FragmentActivity activity) {
        PermissionsHelper.init(activity).requestEachPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                new IPermissionListenerWrap.IEachPermissionListener() {
                    @Override
                    public void onAccepted(Permission permission) {
                        if (permission.granted) {
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE);
                        } else {
                            ToastUitl.showShort("您拒绝了读取通讯录权限，为了您的正常使用，请重新授予");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        ToastUitl.showShort(throwable.getMessage());
                    }
                });
    }

    /**
     * The first phone number of the contact the cursor stands on, without spaces or dashes;
     * "" when it has none.
     */
    public static String getContactPhone(Activity activity, Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return "";
        }
        int hasPhoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        if (hasPhoneIndex < 0 || idIndex < 0 || cursor.getInt(hasPhoneIndex) <= 0) {
            return "";
        }
        String contactId = cursor.getString(idIndex);
        String phone = "";
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones != null) {
            if (phones.moveToFirst()) {
                int numberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (numberIndex >= 0 && phones.getString(numberIndex) != null) {
                    phone = phones.getString(numberIndex).replace(" ", "").replace("-", "");
                }
            }
            phones.close();
        }
        return phone;
    }
}
