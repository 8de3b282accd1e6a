// Stand-in for RePlugin's RePlugin: no plugins are installed in this host.
package com.qihoo360.replugin;

public class RePlugin {
    public static boolean addCertSignature(String sign) {
        return true;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }
}
