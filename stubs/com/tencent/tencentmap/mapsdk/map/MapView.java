// Stand-in for the Tencent raster map SDK's MapView (a map renderer): a plain view.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final UiSettings uiSettings = new UiSettings();
    private final TencentMap map = new TencentMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public TencentMap getMap() {
        return map;
    }
}
