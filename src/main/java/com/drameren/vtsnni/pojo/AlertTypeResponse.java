/*
 * Holds one set of alert-type values as plain strings, each with a matching getter and setter and
 * no logic between them. The class is package-private, so only code in the pojo package can name
 * it. It implements Serializable, so Java serialization writes all twenty fields. There are no
 * serialization annotations, so any mapper that matches keys to field names uses the field
 * spellings exactly as declared.
 */
package com.drameren.vtsnni.pojo;

import java.io.Serializable;

class AlertTypeResponse implements Serializable {

    /**
     * No field has an initializer, so each getter returns null until its setter is called, unlike
     * the empty-string and "off" defaults in AlertsDetails.
     */
    private String acMisuse;
    /**
     * The d1_detail to d5_detail fields form a numbered run of five values that are stored
     * independently; nothing here ties one to another.
     */
    private String d1_detail;
    private String d2_detail;
    private String d3_detail;
    private String d4_detail;
    private String d5_detail;
    /**
     * daily_report and hourlyreport use different naming styles; each setter stores its string as
     * given, with no check that the value is non-empty or well formed.
     */
    private String daily_report;
    private String fuelGreater;
    private String lastDrive;
    private String fuelLess;
    private String helpme;
    private String hourlyreport;
    private String idleTime;
    private String idletimeGeozone;
    private String ignitionOff;
    private String ignitionOn;
    private String lockVehicle;
    private String overspeed;
    private String powercut;
    /**
     * The field is spelled routevoilation and its accessors follow that spelling, so renaming it
     * would change the key that any name-based mapper reads.
     */
    private String routevoilation;

    public String getAcMisuse() {
        return acMisuse;
    }

    public void setAcMisuse(String acMisuse) {
        this.acMisuse = acMisuse;
    }

    public String getD1_detail() {
        return d1_detail;
    }

    public void setD1_detail(String d1_detail) {
        this.d1_detail = d1_detail;
    }

    public String getD2_detail() {
        return d2_detail;
    }

    public void setD2_detail(String d2_detail) {
        this.d2_detail = d2_detail;
    }

    public String getD3_detail() {
        return d3_detail;
    }

    public void setD3_detail(String d3_detail) {
        this.d3_detail = d3_detail;
    }

    public String getD4_detail() {
        return d4_detail;
    }

    public void setD4_detail(String d4_detail) {
        this.d4_detail = d4_detail;
    }

    public String getD5_detail() {
        return d5_detail;
    }

    public void setD5_detail(String d5_detail) {
        this.d5_detail = d5_detail;
    }

    public String getDaily_report() {
        return daily_report;
    }

    public void setDaily_report(String daily_report) {
        this.daily_report = daily_report;
    }

    public String getFuelGreater() {
        return fuelGreater;
    }

    public void setFuelGreater(String fuelGreater) {
        this.fuelGreater = fuelGreater;
    }

    public String getLastDrive() {
        return lastDrive;
    }

    public void setLastDrive(String lastDrive) {
        this.lastDrive = lastDrive;
    }

    public String getFuelLess() {
        return fuelLess;
    }

    public void setFuelLess(String fuelLess) {
        this.fuelLess = fuelLess;
    }

    public String getHelpme() {
        return helpme;
    }

    public void setHelpme(String helpme) {
        this.helpme = helpme;
    }

    public String getHourlyreport() {
        return hourlyreport;
    }

    public void setHourlyreport(String hourlyreport) {
        this.hourlyreport = hourlyreport;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public String getIdletimeGeozone() {
        return idletimeGeozone;
    }

    public void setIdletimeGeozone(String idletimeGeozone) {
        this.idletimeGeozone = idletimeGeozone;
    }

    public String getIgnitionOff() {
        return ignitionOff;
    }

    public void setIgnitionOff(String ignitionOff) {
        this.ignitionOff = ignitionOff;
    }

    public String getIgnitionOn() {
        return ignitionOn;
    }

    public void setIgnitionOn(String ignitionOn) {
        this.ignitionOn = ignitionOn;
    }

    public String getLockVehicle() {
        return lockVehicle;
    }

    public void setLockVehicle(String lockVehicle) {
        this.lockVehicle = lockVehicle;
    }

    public String getOverspeed() {
        return overspeed;
    }

    public void setOverspeed(String overspeed) {
        this.overspeed = overspeed;
    }

    public String getPowercut() {
        return powercut;
    }

    public void setPowercut(String powercut) {
        this.powercut = powercut;
    }

    public String getRoutevoilation() {
        return routevoilation;
    }

    /**
     * Setters accept null and overwrite the previous value, so passing null returns a field to its
     * unset state.
     */
    public void setRoutevoilation(String routevoilation) {
        this.routevoilation = routevoilation;
    }

}
