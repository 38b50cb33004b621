// Stand-in for AMap's location SDK (com.amap.api.location): the served 4.1.0 registers GpsStatus listeners, which
// Android 15 (and Robolectric on it) no longer has, so its worker thread dies. The device's position comes from
// Android's own LocationManager instead. Only the members this app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
