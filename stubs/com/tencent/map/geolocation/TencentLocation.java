// Stand-in for the Tencent location SDK's TencentLocation: latitude/longitude, accuracy, nation, province, city.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getNation();

    String getProvince();

    String getCity();
}
