// Stand-in for RePlugin RePluginApplication: an Application that takes its plugin config (G) and callbacks (H) on attach.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        G();
        H();
    }

    protected f G() {
        return new f();
    }

    protected d H() {
        return new d(this);
    }
}
