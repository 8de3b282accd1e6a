// Stand-in for the Tencent raster map SDK's UiSettings.
package com.tencent.tencentmap.mapsdk.map;

public class UiSettings {
    public void setScaleViewPosition(int position) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
