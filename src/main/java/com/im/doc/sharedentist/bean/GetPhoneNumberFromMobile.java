package com.im.doc.sharedentist.bean;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Reading the phone's contacts.
 */
public class GetPhoneNumberFromMobile {

    /**
     * The contacts can really be read. Some systems grant the permission but answer queries
     * with nothing until the user also allows it in their own settings.
     */
    public static boolean getReadStatus(Activity activity) {
        Cursor cursor = null;
        try {
            // Asks only for the number column, which is enough to learn whether access is granted.
            cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // A cursor with no rows still counts as readable; only a null answer or a
            // SecurityException means no.
            return cursor != null;
        } catch (SecurityException e) {
            return false;
        } finally {
            // Runs on every path, including after a SecurityException.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
