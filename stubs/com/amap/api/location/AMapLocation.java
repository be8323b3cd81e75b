// Stand-in for Amap's location fix: what a run or test has set through AMapLocationClient.setLocation.
// Error code 0 = a fix; 12 = no fix (nothing was set), as Amap reports a missing permission.
package com.amap.api.location;

public class AMapLocation {
    private double latitude;
    private double longitude;
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** The address parts, as a reverse look-up would give them. */
    public AMapLocation setParts(String province, String city, String district, String street, String streetNum) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        return this;
    }

    static AMapLocation error(int code, String info) {
        AMapLocation l = new AMapLocation(0, 0, "");
        l.errorCode = code;
        l.errorInfo = info;
        return l;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Gives 1 for any fix and 0 for an error in this stub, whereas Amap reports where the fix came
     * from (1 being GPS, other values for network or cached fixes).
     */
    public int getLocationType() {
        return errorCode == 0 ? 1 : 0;
    }

    /**
     * Always 0 in this stub, unlike Amap, which gives the fix's accuracy radius in metres.
     */
    public float getAccuracy() {
        return 0f;
    }

    public String getCountry() {
        return "";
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

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        return "";
    }
}
