// Stand-in for the Tencent location SDK's TencentLocation (obfuscated c): b/c latitude/longitude, e accuracy, f nation, g province, h city.
package com.tencent.a.a;

public class c {
    private final double latitude;
    private final double longitude;
    private final String nation;
    private final String province;
    private final String city;

    public c(double latitude, double longitude, String nation, String province, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nation = nation;
        this.province = province;
        this.city = city;
    }

    public double b() {
        return latitude;
    }

    public double c() {
        return longitude;
    }

    public float e() {
        return 0f;
    }

    public String f() {
        return nation;
    }

    public String g() {
        return province;
    }

    public String h() {
        return city;
    }
}
