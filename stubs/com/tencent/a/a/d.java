// Stand-in for the Tencent location SDK's TencentLocationListener (obfuscated d): onLocationChanged / onStatusUpdate.
package com.tencent.a.a;

public interface d {
    void a(c location, int error, String reason);

    void a(String name, int status, String desc);
}
