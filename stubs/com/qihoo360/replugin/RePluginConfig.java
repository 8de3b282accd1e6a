// Stand-in for RePlugin RePluginConfig: setVerifySign, setEventCallbacks.
package com.qihoo360.replugin;

/**
 * Both setters ignore their argument.
 */
public class RePluginConfig {
    public RePluginConfig setVerifySign(boolean verifySign) {
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        return this;
    }
}
