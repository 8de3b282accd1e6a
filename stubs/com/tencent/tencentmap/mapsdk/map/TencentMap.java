// Stand-in for the Tencent raster map SDK's TencentMap: a map that draws nothing.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

public class TencentMap {
    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public void animateTo(LatLng latLng) {
    }

    public void setCenter(LatLng latLng) {
    }

    public void setZoom(int zoom) {
    }
}
