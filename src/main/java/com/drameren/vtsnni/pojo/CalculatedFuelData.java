/*
 * Carries an imei, device details and a group of values whose names refer to fuel, times, odometer
 * and speed, all held as strings with plain accessors. Only imei carries Gson's @SerializedName
 * and @Expose. A Gson instance set to exclude fields lacking @Expose would skip every other field,
 * while a default Gson instance maps all fields by their declared names.
 */
package com.drameren.vtsnni.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalculatedFuelData implements Serializable {

    @SerializedName("imei")
    @Expose
    String imei;
    /**
     * Fields other than imei are package-private, so code in the same package can read or write
     * them directly without going through the setters.
     */
    String deviceId;
    String validPacketTimeStamp;
    String equipmentType;

    /**
     * Numeric-looking values such as totalFuel, todaysODO and the seconds counts are strings, so
     * callers must parse them and handle null or non-numeric text themselves.
     */
    String totalFuel;
    String todaysEngineOnStartTime;
    String todaysEngineOffEndTime;
    String todaysIgnitionOnTimeSeconds;
    String todaysWaitingIgnitionTime;
    String todaysIdleTimeSeconds;
    String todaysODO;
    String todaysMaxSpeed;
    String todaysAvgSpeed;

    /**
     * fuelLtr and fuelLtrWaiting are separate strings; nothing here derives either one from the
     * other or from totalFuel.
     */
    String fuelLtr;
    String fuelLtrWaiting;

    /**
     * Getters return the stored reference as is, which is null for any field that was never set or
     * was absent from the parsed input.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getValidPacketTimeStamp() {
        return validPacketTimeStamp;
    }

    public void setValidPacketTimeStamp(String validPacketTimeStamp) {
        this.validPacketTimeStamp = validPacketTimeStamp;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getTodaysEngineOnStartTime() {
        return todaysEngineOnStartTime;
    }

    public void setTodaysEngineOnStartTime(String todaysEngineOnStartTime) {
        this.todaysEngineOnStartTime = todaysEngineOnStartTime;
    }

    public String getTodaysEngineOffEndTime() {
        return todaysEngineOffEndTime;
    }

    public void setTodaysEngineOffEndTime(String todaysEngineOffEndTime) {
        this.todaysEngineOffEndTime = todaysEngineOffEndTime;
    }

    public String getTodaysIgnitionOnTimeSeconds() {
        return todaysIgnitionOnTimeSeconds;
    }

    public void setTodaysIgnitionOnTimeSeconds(String todaysIgnitionOnTimeSeconds) {
        this.todaysIgnitionOnTimeSeconds = todaysIgnitionOnTimeSeconds;
    }

    public String getTodaysODO() {
        return todaysODO;
    }

    public void setTodaysODO(String todaysODO) {
        this.todaysODO = todaysODO;
    }

    public String getTodaysWaitingIgnitionTime() {
        return todaysWaitingIgnitionTime;
    }

    public void setTodaysWaitingIgnitionTime(String todaysWaitingIgnitionTime) {
        this.todaysWaitingIgnitionTime = todaysWaitingIgnitionTime;
    }

    public String getTodaysIdleTimeSeconds() {
        return todaysIdleTimeSeconds;
    }

    public void setTodaysIdleTimeSeconds(String todaysIdleTimeSeconds) {
        this.todaysIdleTimeSeconds = todaysIdleTimeSeconds;
    }

    public String getFuelLtr() {
        return fuelLtr;
    }

    public void setFuelLtr(String fuelLtr) {
        this.fuelLtr = fuelLtr;
    }

    public String getFuelLtrWaiting() {
        return fuelLtrWaiting;
    }

    public void setFuelLtrWaiting(String fuelLtrWaiting) {
        this.fuelLtrWaiting = fuelLtrWaiting;
    }

    public String getTotalFuel() {
        return totalFuel;
    }

    public void setTotalFuel(String totalFuel) {
        this.totalFuel = totalFuel;
    }

    public String getTodaysMaxSpeed() {
        return todaysMaxSpeed;
    }

    public void setTodaysMaxSpeed(String todaysMaxSpeed) {
        this.todaysMaxSpeed = todaysMaxSpeed;
    }

    public String getTodaysAvgSpeed() {
        return todaysAvgSpeed;
    }

    public void setTodaysAvgSpeed(String todaysAvgSpeed) {
        this.todaysAvgSpeed = todaysAvgSpeed;
    }

}
