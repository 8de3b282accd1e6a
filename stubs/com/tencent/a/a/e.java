// Stand-in for the Tencent location SDK's TencentLocationManager (obfuscated e): a device that reports the location
// last given to it (setLocation, called by tests) to the listeners registered with a(g, d), on the main looper.
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e {
    private static e instance;
    private static c lastLocation;
    private final List<d> listeners = new ArrayList<>();

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public static synchronized void setLocation(c location) {
        lastLocation = location;
        if (instance != null) {
            for (d listener : new ArrayList<>(instance.listeners)) {
                instance.report(listener);
            }
        }
    }

    private void report(final d listener) {
        final c location = lastLocation;
        if (location == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.a(location, 0, null);
                }
            }
        });
    }

    public int a(g request, d listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        report(listener);
        return 0;
    }

    public void a(d listener) {
        listeners.remove(listener);
    }
}
