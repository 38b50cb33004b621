// Stand-in for AMap's location SDK (com.amap.api.location): a position as Android's LocationManager gives it, with
// AMap's error code; no reverse geocoding here, so the address fields are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;

    public AMapLocation(Location location) {
        super(location);
        locationType = LocationManagerTypes.of(location.getProvider());
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    /**
     * Always 0 in this stub, whereas AMap reports the number of satellites used for a satellite
     * fix.
     */
    public int getSatellites() {
        return 0;
    }

    /**
     * These address getters always give an empty string in this stub, whatever setNeedAddress
     * says, whereas AMap fills them by reverse geocoding when the address is asked for.
     */
    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    /** AMap's location types: 1 satellite, 5 network. */
    static final class LocationManagerTypes {
        static int of(String provider) {
            return "gps".equals(provider) ? 1 : 5;
        }
    }
}
