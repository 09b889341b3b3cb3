/*
 * Holds a driver's name and mobile number for one imei, set through the constructor or the
 * setters.
 */
package com.drameren.vtsnni.pojo;

public class DriverData {
    private String imei;
    private String drivername;
    private String mobile;

    /**
     * There is no no-argument constructor, so every instance starts with all three values
     * supplied, any of which may be null.
     */
    public DriverData(String imei, String drivername, String mobile) {
        this.imei = imei;
        this.drivername = drivername;
        this.mobile = mobile;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDrivername() {
        return drivername;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public void setDriverMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDriverMobile() {
        return this.mobile;
    }
}
