// Stand-in for the Tencent location SDK's TencentLocationManager: a device that reports the location last given to
// it (setLocation, called by tests) to the listeners registered with requestLocationUpdates, on the main looper.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private static TencentLocation lastLocation;
    private final List<TencentLocationListener> listeners = new ArrayList<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public static synchronized void setLocation(TencentLocation location) {
        lastLocation = location;
        if (instance != null) {
            for (TencentLocationListener listener : new ArrayList<>(instance.listeners)) {
                instance.report(listener);
            }
        }
    }

    private void report(final TencentLocationListener listener) {
        final TencentLocation location = lastLocation;
        if (location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    // Error is always 0 and reason null.
                    listener.onLocationChanged(location, 0, null);
                }
            }
        });
    }

    /**
     * The request's interval is ignored: a listener hears the stored location now and on each
     * later setLocation, never periodically.
     */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        report(listener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }
}
