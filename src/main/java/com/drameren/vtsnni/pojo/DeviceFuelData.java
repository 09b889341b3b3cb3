/*
 * Holds one fuel reading for a device as strings plus a double odometer value, with plain
 * accessors and no logic.
 */
package com.drameren.vtsnni.pojo;

import java.io.Serializable;

public class DeviceFuelData implements Serializable {

    private String deviceId;
    private String timeStamp;
    /**
     * todaysOdo is the only numeric field and defaults to 0.0; the fuel and consumed values are
     * strings that stay null until set.
     */
    private double todaysOdo;
    private String fuel;
    private String fuelLtrs;

    private String fuelConsumedLevel;
    private String fuelConsumedLtr;

    /**
     * The deviceId getter is named getDeviceIdFuel while its setter is setDeviceId, so callers
     * read the field through that name.
     */
    public String getDeviceIdFuel() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getTodaysOdo() {
        return todaysOdo;
    }

    public void setTodaysOdo(double todaysOdo) {
        this.todaysOdo = todaysOdo;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }


    public String getFuelLtrs() {
        return fuelLtrs;
    }

    public void setFuelLtrs(String fuelLtrs) {
        this.fuelLtrs = fuelLtrs;
    }

    public String getFuelConsumedLevel() {
        return fuelConsumedLevel;
    }

    public void setFuelConsumedLevel(String fuelConsumedLevel) {
        this.fuelConsumedLevel = fuelConsumedLevel;
    }

    public String getFuelConsumedLtr() {
        return fuelConsumedLtr;
    }

    public void setFuelConsumedLtr(String fuelConsumedLtr) {
        this.fuelConsumedLtr = fuelConsumedLtr;
    }
}
