// Stand-in for the unserved Acp library: only the members this app calls, written from its callers.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: answers at once when everything is granted, otherwise asks for the missing
 * ones through {@link AcpActivity}.
 */
public class Acp {

    private static Acp sInstance;

    private final Context mContext;
    private final SparseArray<AcpListener> mPending = new SparseArray<>();
    private int mNextId;

    private Acp(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Acp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Acp(context);
        }
        return sInstance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        int id;
        synchronized (mPending) {
            id = ++mNextId;
            mPending.put(id, listener);
        }
        Intent intent = new Intent(mContext, AcpActivity.class)
                .putExtra(AcpActivity.EXTRA_ID, id)
                .putExtra(AcpActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    void onResult(int id, List<String> denied) {
        AcpListener listener;
        synchronized (mPending) {
            listener = mPending.get(id);
            mPending.remove(id);
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
