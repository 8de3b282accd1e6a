// Stand-in for the Tencent location SDK's TencentLocationRequest (obfuscated g): create, setInterval, setRequestLevel.
package com.tencent.a.a;

public class g {
    public static g a() {
        return new g();
    }

    public g a(long interval) {
        return this;
    }

    public g a(int requestLevel) {
        return this;
    }
}
