// Stand-in for RePlugin RePluginEventCallbacks: onInstallPluginFailed / onInstallPluginSucceed / onStartActivityCompleted.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    public enum InstallResult { SUCCEED, VERIFY_SIGN_FAIL, READ_PKG_INFO_FAIL, COPY_APK_FAIL }

    public RePluginEventCallbacks(Context context) {
    }

    public void onInstallPluginFailed(String path, InstallResult result) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}
