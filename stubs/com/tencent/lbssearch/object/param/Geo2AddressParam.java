// Stand-in for the Tencent LBS search SDK's Geo2AddressParam.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    public Geo2AddressParam location(Location location) {
        return this;
    }
}
