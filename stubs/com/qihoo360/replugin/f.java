// Stand-in for RePlugin RePluginConfig (obfuscated f): a(boolean) setVerifySign, a(callbacks) setEventCallbacks.
package com.qihoo360.replugin;

public class f {
    public f a(boolean verifySign) {
        return this;
    }

    public f a(RePluginEventCallbacks eventCallbacks) {
        return this;
    }
}
