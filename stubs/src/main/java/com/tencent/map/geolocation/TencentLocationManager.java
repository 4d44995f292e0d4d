// Plain stand-in for the Tencent location SDK (a device): reports the position taken from
// LocationSetting with ERROR_OK, posted on the given looper (the main looper by default), once and
// then every interval of the request, until removeUpdates.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    public static final int COORDINATE_TYPE_GCJ02 = 1;

    private static TencentLocationManager instance;

    private final Map<TencentLocationListener, Updates> updates = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    // The setting's position is reported as given, whatever the coordinate system.
    public void setCoordinateType(int coordinateType) {
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return requestLocationUpdates(request, listener, Looper.getMainLooper());
    }

    /** Returns 0 (started); a new request for the same listener replaces the old one. */
    public synchronized int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Updates u = new Updates(listener, request.getInterval(), new Handler(looper != null ? looper : Looper.getMainLooper()));
        updates.put(listener, u);
        u.handler.post(u);
        return 0;
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        Updates u = updates.remove(listener);
        if (u != null) {
            u.handler.removeCallbacks(u);
        }
    }

    private synchronized boolean isActive(Updates u) {
        return updates.get(u.listener) == u;
    }

    private class Updates implements Runnable {
        final TencentLocationListener listener;
        final long interval;
        final Handler handler;

        Updates(TencentLocationListener listener, long interval, Handler handler) {
            this.listener = listener;
            this.interval = interval;
            this.handler = handler;
        }

        @Override
        public void run() {
            if (!isActive(this)) {
                return;
            }
            listener.onLocationChanged(LocationSetting.read(), TencentLocation.ERROR_OK, "OK");
            // The listener may have called removeUpdates meanwhile.
            if (interval > 0 && isActive(this)) {
                handler.postDelayed(this, interval);
            }
        }
    }
}
