/*
 * Maps one fuel-and-movement record for a device from JSON through Gson annotations, with plain
 * accessors. Three fields are keyed by the numeric names "0", "1" and "2". They sit beside
 * similarly named fields keyed by "validPacketTimeStamp", "timeStamp" and "speed", so one response
 * can fill both fields of each pair independently. Numeric fields are primitives, so a missing key
 * leaves them at 0 rather than null.
 */
package com.drameren.vtsnni.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceDailyFuelData implements Serializable {


    /**
     * tankCapacity is an int, so Gson needs a whole number here; a value such as 45.5 fails
     * parsing rather than being rounded.
     */
    @SerializedName("tankCapacity")
    @Expose
    private int tankCapacity;

    /**
     * The key "0" fills validPacketTimeStamp1, read by getValidPacketTimeStamp1, while
     * getValidPacketTimeStamp returns the separately keyed field, so callers must pick the getter
     * that matches the key the server sent.
     */
    @SerializedName("0")
    @Expose
    private String validPacketTimeStamp1;

    @SerializedName("1")
    @Expose
    private String timeStamp1;
    @Expose
    @SerializedName("timeStamp")
    private String timeStamp;
    /**
     * speed1 comes from key "2" and speed from "speed"; both are strings, unlike the numeric
     * odometer and fuel.
     */
    @SerializedName("2")
    @Expose
    private String speed1;
    @Expose
    @SerializedName("speed")
    private String speed;
    /**
     * odometer and fuel are doubles and ignition is an int; each defaults to 0 when its key is
     * absent, so a real 0 cannot be told apart from a missing value.
     */
    @Expose
    @SerializedName("odometer")
    private double odometer;
    @Expose
    @SerializedName("ignition")
    private int ignition;
    @Expose
    @SerializedName("fuel")
    private double fuel;
    @Expose
    @SerializedName("der1")
    private String der1;
    @SerializedName("fuelVoltage")
    private String fuelVoltage;
    @Expose
    @SerializedName("idleTimeSeconds")
    private String idleTimeSeconds;
    @Expose
    @SerializedName("waitingIgnitionTime")
    private String waitingIgnitionTime;
    @Expose
    @SerializedName("validPacketTimeStamp")
    private String validPacketTimeStamp;
    /**
     * The alert-status fields and stoppageCounter are strings, kept exactly as received with no
     * parsing or check.
     */
    @Expose
    @SerializedName("fuelRefillAlertStatus")
    private String fuelRefillAlertStatus;
    @Expose
    @SerializedName("fuelTheftAlertStatus")
    private String fuelTheftAlertStatus;
    @Expose
    @SerializedName("stoppageCounter")
    private String stoppageCounter;

    public int getTankCapacity() {
        return tankCapacity;
    }

    public void setTankCapacity(int tankCapacity) {
        this.tankCapacity = tankCapacity;
    }

    public String getValidPacketTimeStamp() {
        return validPacketTimeStamp;
    }

    public void setValidPacketTimeStamp(String validPacketTimeStamp) {
        this.validPacketTimeStamp = validPacketTimeStamp;
    }

    public String getValidPacketTimeStamp1() {
        return validPacketTimeStamp1;
    }

    public void setValidPacketTimeStamp1(String validPacketTimeStamp1) {
        this.validPacketTimeStamp1 = validPacketTimeStamp1;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp1() {
        return timeStamp1;
    }

    public void setTimeStamp1(String timeStamp1) {
        this.timeStamp1 = timeStamp1;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpeed1() {
        return speed1;
    }

    public void setSpeed1(String speed1) {
        this.speed1 = speed1;
    }

    public double getOdometer() {
        return odometer;
    }

    public void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    public int getIgnition() {
        return ignition;
    }

    public void setIgnition(int ignition) {
        this.ignition = ignition;
    }

    public double getFuel() {
        return fuel;
    }

    public void setFuel(double fuel) {
        this.fuel = fuel;
    }

    public String getFuelVoltage() {
        return fuelVoltage;
    }

    public void setFuelVoltage(String fuelVoltage) {
        this.fuelVoltage = fuelVoltage;
    }

    public String getDer1() {
        return der1;
    }

    public void setDer1(String der1) {
        this.der1 = der1;
    }


    public String getIdleTimeSeconds() {
        return idleTimeSeconds;
    }

    public void setIdleTimeSeconds(String idleTimeSeconds) {
        this.idleTimeSeconds = idleTimeSeconds;
    }

    public String getWaitingIgnitionTime() {
        return waitingIgnitionTime;
    }

    public void setWaitingIgnitionTime(String waitingIgnitionTime) {
        this.waitingIgnitionTime = waitingIgnitionTime;
    }

    public String getFuelRefillAlertStatus() {
        return fuelRefillAlertStatus;
    }

    public void setFuelRefillAlertStatus(String fuelRefillAlertStatus) {
        this.fuelRefillAlertStatus = fuelRefillAlertStatus;
    }

    public String getFuelTheftAlertStatus() {
        return fuelTheftAlertStatus;
    }

    public void setFuelTheftAlertStatus(String fuelTheftAlertStatus) {
        this.fuelTheftAlertStatus = fuelTheftAlertStatus;
    }

    public String getStoppageCounter() {
        return stoppageCounter;
    }

    public void setStoppageCounter(String stoppageCounter) {
        this.stoppageCounter = stoppageCounter;
    }
}
