/*
 * Holds a picked place: address text, coordinates and the administrative parts of the address. It
 * implements Serializable, and all of its fields are Strings or doubles, so the whole object can
 * go through Java serialization as it is.
 */
package com.ralvivik.wuwu.entity;

import java.io.Serializable;

/**
 * A picked place: {address, addressDetails, latitude, lonTitude, province, city, area,
 * streetAddress}.
 */
public class LocationEntity implements Serializable {

    private String address;
    /**
     * Extra address detail kept apart from address. Nothing in this class joins the two.
     */
    private String addressDetails;
    /**
     * Coordinates are primitive doubles, so an unset point reads 0.0, 0.0 rather than null.
     * Without another check, a missing location cannot be told apart from that coordinate.
     */
    private double latitude;
    private double lonTitude;
    private String province;
    private String city;
    private String area;
    private String streetAddress;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLonTitude() {
        return lonTitude;
    }

    public void setLonTitude(double lonTitude) {
        this.lonTitude = lonTitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }
}
