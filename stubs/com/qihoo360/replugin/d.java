// Stand-in for RePlugin RePluginCallbacks (obfuscated d): a(...) is onPluginNotExistsForActivity.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class d {
    public d(Context context) {
    }

    public boolean a(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
