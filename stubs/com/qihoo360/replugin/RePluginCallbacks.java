// Stand-in for RePlugin RePluginCallbacks: onPluginNotExistsForActivity.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {
    public RePluginCallbacks(Context context) {
    }

    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
