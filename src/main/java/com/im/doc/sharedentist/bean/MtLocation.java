package com.im.doc.sharedentist.bean;

/**
 * The user's last known position and its province, city and district.
 */
public class MtLocation {
    /**
     * Doubles start at 0, so an unset position reads as 0,0 rather than as missing.
     */
    private double latitude;
    private double longitude;
    /**
     * The names stay null until set.
     */
    private String province;
    private String city;
    private String district;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
