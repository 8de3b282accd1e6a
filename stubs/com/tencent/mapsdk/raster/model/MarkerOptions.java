// Stand-in for the Tencent raster map SDK's MarkerOptions.
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
    LatLng position;
    String title;

    /**
     * Anchor and icon arguments are dropped here.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
