// Stand-in for RePlugin RePluginApplication: an Application that takes its plugin config (createConfig) and callbacks
// (createCallbacks) on attach.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both results are dropped, unlike RePlugin.
        createConfig();
        createCallbacks();
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return new RePluginCallbacks(this);
    }
}
