// Stand-in for Umeng analytics MobclickAgent: keeps the events in memory (onEvent, onEventValue, onPause, onResume).
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /**
     * Records only event ids; maps and durations are dropped, nothing uploaded.
     */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int duration) {
        events.add(eventId);
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
