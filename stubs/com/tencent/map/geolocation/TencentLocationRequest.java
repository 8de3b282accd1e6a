// Stand-in for the Tencent location SDK's TencentLocationRequest: create, setInterval, setRequestLevel.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /**
     * Ignored here; nothing is scheduled.
     */
    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        return this;
    }
}
