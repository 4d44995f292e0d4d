// Plain stand-in for the Tencent location SDK (a device): a location request; only its interval
// changes what the stand-in does.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    private long interval;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** 0 (the default here) means one fix only. */
    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }

    // The fix from the setting always carries the administrative area.
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    /**
     * Ignored here; in the SDK it permits GPS use.
     */
    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoorLocationMode) {
        return this;
    }
}
