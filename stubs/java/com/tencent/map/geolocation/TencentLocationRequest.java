// Stand-in for the Tencent location SDK's TencentLocationRequest, not the library: how often and from which sources to locate.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval = 10000;
    boolean allowGps = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }

    /**
     * Indoor positioning is the network provider's business on this platform.
     */
    public TencentLocationRequest setAllowIndoorLocation(boolean allowIndoor) {
        return this;
    }
}
