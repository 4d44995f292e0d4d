package com.im.doc.sharedentist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by MainActivity for connectivity changes; tells its listener the network type:
 * -1 none, 0 mobile, 1 wifi, 2 other.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_OTHER = 2;

    /**
     * This may be null until set. onReceive then ignores broadcasts, so the listener can be
     * attached after registration.
     */
    private NetChangeListener netChangeListener;

    public void setNetChangeListener(NetChangeListener netChangeListener) {
        this.netChangeListener = netChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so sharing this receiver with a wider filter does not produce
        // false reports.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && netChangeListener != null) {
            netChangeListener.onChangeListener(getNetWorkState(context));
        }
    }

    private static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service, no active network, or a network that is still connecting all report
        // -1.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_MOBILE;
        }
        // Any other transport, such as Ethernet, reports 2.
        return NETWORK_OTHER;
    }

    public interface NetChangeListener {
        void onChangeListener(int type);
    }
}
