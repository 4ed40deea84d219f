/* Plain stand-in for the AMap location SDK (not served): a location fix, or an error code when there is none. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The fix comes from settings, not from GPS, Wi-Fi or cell data, so no source type is given. */
    public int getLocationType() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Unlike the AMap SDK, which takes fixes from the device, this stub builds one from JVM system
     * properties. A missing or non-numeric latitude or longitude gives error code 12, and the
     * address fields stay empty.
     */
    static AMapLocation fromSettings() {
        AMapLocation location = new AMapLocation("settings");
        String latitude = System.getProperty("wuwu.location.latitude");
        String longitude = System.getProperty("wuwu.location.longitude");
        try {
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
        } catch (RuntimeException e) {
            location.errorCode = 12;
            location.errorInfo = "No location: the settings wuwu.location.latitude and wuwu.location.longitude are not set to numbers";
            return location;
        }
        location.province = System.getProperty("wuwu.location.province", "");
        location.city = System.getProperty("wuwu.location.city", "");
        location.district = System.getProperty("wuwu.location.district", "");
        location.street = System.getProperty("wuwu.location.street", "");
        location.address = System.getProperty("wuwu.location.address", "");
        return location;
    }
}
