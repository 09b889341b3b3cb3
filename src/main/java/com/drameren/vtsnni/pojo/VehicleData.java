/*
 * Holds one vehicle's tracking record as the Gson library reads it from JSON and writes it back,
 * with one private field per value and a public getter and setter for each. Gson fills the
 * annotated fields straight from the keys named in @SerializedName and does not go through the
 * setters. Code elsewhere then reads the record through the getters. A few fields carry no
 * annotations and are meant to be filled by code rather than from the response. Most values are
 * kept as raw text, so callers parse numbers, flags and times themselves. The class implements
 * Serializable, so a whole record can also be passed around with standard Java serialization.
 */
package com.drameren.vtsnni.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping any field changes that value, and previously serialized VehicleData objects
 * can then no longer be read back.
 */
public class VehicleData implements Serializable {
    private String equipmentIcon;

    @SerializedName("geozoneId")
    @Expose
    private String geozoneId;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    /**
     * Kept as a String, not a boolean, so it holds whatever text or number the JSON carries. A
     * JSON true arrives as the text "true", and a missing key leaves null. Callers must compare
     * the text and cannot test it as a flag.
     */
    @SerializedName("isActive")
    @Expose
    private String isActive;
    /**
     * Gson's String handling accepts a JSON string, number or boolean here. A JSON object or array
     * under this key makes the whole parse fail, not just this field.
     */
    @SerializedName("features")
    @Expose
    private String features;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("statusTermInfo")
    @Expose
    private String statusTermInfo;

    @SerializedName("fuelInfo")
    @Expose
    private String fuelInfo;

    /**
     * The JSON key uses an underscore while the field is camel case. The annotation is the only
     * link between them, so dropping it would leave the field empty.
     */
    @SerializedName("d2_description")
    @Expose
    private String d2Description;
    @SerializedName("lastNoGpsSignalTime")
    @Expose
    private String lastNoGpsSignalTime;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("equipmentType")
    @Expose
    private String equipmentType;
    /**
     * Latitude and longitude (lng, declared further down) are stored as text. Any map or distance
     * code must parse them and handle null when the key is missing or the JSON value is null.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("currentDriveOdometer")
    @Expose
    private String currentDriveOdometer;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("d2_detail")
    @Expose
    private String d2Detail;
    /**
     * One of seven int counters, alongside the 0, 0–20, 40–60, 60–80, 80–100 and 100+ fields. A
     * primitive int stays 0 when the key is absent or null, so 0 cannot be told apart from "not
     * sent". A non-numeric string under this key makes Gson throw during parsing.
     */
    @SerializedName("speed20_to_40Counter")
    @Expose
    private int speed20To40Counter;
    @SerializedName("lastDriveOdometer")
    @Expose
    private String lastDriveOdometer;
    @SerializedName("d3_OnTimeSeconds")
    @Expose
    private String d3OnTimeSeconds;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("accountId")
    @Expose
    private String accountId;
    @SerializedName("statusMessage")
    @Expose
    private String statusMessage;
    @SerializedName("d3_description")
    @Expose
    private String d3Description;
    @SerializedName("lastEventUpdateTime")
    @Expose
    private String lastEventUpdateTime;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("todaysODO")
    @Expose
    private String todaysODO;
    @SerializedName("waitingIgnitionTime")
    @Expose
    private String waitingIgnitionTime;
    @SerializedName("acMisuseCounter")
    @Expose
    private String acMisuseCounter;
    @SerializedName("validPacketTimeStamp")
    @Expose
    private String validPacketTimeStamp;
    /**
     * The key mixes underscores and capitals ("todays_d3_OnTimeSeconds"). It has to be copied
     * exactly, because no Gson naming policy would produce it from the field name.
     */
    @SerializedName("todays_d3_OnTimeSeconds")
    @Expose
    private String todaysD3OnTimeSeconds;
    @SerializedName("todaysAcMisuseCounter")
    @Expose
    private String todaysAcMisuseCounter;
    @SerializedName("invalidPacketTimeStamp")
    @Expose
    private String invalidPacketTimeStamp;
    @SerializedName("d2_OnTimeSeconds")
    @Expose
    private String d2OnTimeSeconds;
    @SerializedName("lastIgnitionOnTime")
    @Expose
    private String lastIgnitionOnTime;
    @SerializedName("todays_d1_OnTimeSeconds")
    @Expose
    private String todaysD1OnTimeSeconds;
    @SerializedName("todaysWaitingIgnitionTime")
    @Expose
    private String todaysWaitingIgnitionTime;
    @SerializedName("odometerOffset")
    @Expose
    private String odometerOffset;
    @SerializedName("todaysRealDist")
    @Expose
    private String todaysRealDist;
    @SerializedName("lastPowerCutTime")
    @Expose
    private String lastPowerCutTime;
    @SerializedName("d1_description")
    @Expose
    private String d1Description;
    @SerializedName("idleTimeSeconds")
    @Expose
    private String idleTimeSeconds;
    @SerializedName("authorizationStatus")
    @Expose
    private String authorizationStatus;
    /**
     * Like isActive, stored as text. The lock state is whatever string the server sends, or null
     * when the key is absent.
     */
    @SerializedName("isLocked")
    @Expose
    private String isLocked;
    @SerializedName("speed40_to_60Counter")
    @Expose
    private int speed40To60Counter;
    @SerializedName("speed60_to_80Counter")
    @Expose
    private int speed60To80Counter;
    @SerializedName("todaysIgnitionOnTimeSeconds")
    @Expose
    private String todaysIgnitionOnTimeSeconds;
    /**
     * The only boxed numeric field, so it is null rather than 0 when "odometer" is missing. A JSON
     * string that parses as a number is also accepted and converted to a Double.
     */
    @SerializedName("odometer")
    @Expose
    private Double odometer;
    @SerializedName("d3_detail")
    @Expose
    private String d3Detail;
    @SerializedName("fuelDetails")
    @Expose
    private String fuelDetails;
    @SerializedName("speed100plusCounter")
    @Expose
    private int speed100plusCounter;
    @SerializedName("lastDriveTimeSeconds")
    @Expose
    private String lastDriveTimeSeconds;
    @SerializedName("todaysIdleTimeSeconds")
    @Expose
    private String todaysIdleTimeSeconds;
    @SerializedName("d1_detail")
    @Expose
    private String d1Detail;
    @SerializedName("alertsCounter")
    @Expose
    private String alertsCounter;
    @SerializedName("realDist")
    @Expose
    private String realDist;
    @SerializedName("speed80_to_100Counter")
    @Expose
    private int speed80To100Counter;
    /**
     * Digital input state arrives as one string. Any splitting or bit reading is left to the
     * callers.
     */
    @SerializedName("digital_inputs")
    @Expose
    private String digitalInputs;
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("authorizedMobileNumber1")
    @Expose
    private String authorizedMobileNumber1;
    @SerializedName("lastIgnitionOffTime")
    @Expose
    private String lastIgnitionOffTime;
    @SerializedName("d1_OnTimeSeconds")
    @Expose
    private String d1OnTimeSeconds;
    /**
     * Follows the same rule as the other speed counters: an absent key reads as 0 through
     * getSpeed0To20Counter.
     */
    @SerializedName("speed0_to_20Counter")
    @Expose
    private int speed0To20Counter;
    @SerializedName("authorizedMobileNumber2")
    @Expose
    private String authorizedMobileNumber2;
    @SerializedName("speed0Counter")
    @Expose
    private int speed0Counter;
    @SerializedName("todays_d2_OnTimeSeconds")
    @Expose
    private String todaysD2OnTimeSeconds;
    @SerializedName("lastHelpPacketTime")
    @Expose
    private String lastHelpPacketTime;
    @SerializedName("lastLowBatteryTime")
    @Expose
    private String lastLowBatteryTime;
    @SerializedName("privileges")
    @Expose
    private String privileges;
    /**
     * This is the last of the fields declared with both annotations in this block. The fields that
     * follow are set by code or have their annotations further down.
     */
    @SerializedName("fuelChoice")
    @Expose
    private String fuelChoice;

    /**
     * Has no annotations, and its only accessors are getIsResume and setIsResume. Under default
     * Gson settings its JSON key is "startStopVehicle", taken from the field name. It is not
     * "isResume", because Gson reads fields, not accessor names.
     */
    private String startStopVehicle;

    /**
     * Not annotated. It is either filled through setIgnitionStatus or, without Expose-only
     * filtering, from a JSON key "ignitionStatus".
     */
    private String ignitionStatus;

    /**
     * The "is" prefix follows the JavaBeans naming for a boolean property. Gson ignores accessors,
     * so this only matters to code that calls it or to bean-based tools.
     */
    public boolean isTowEnabled() {
        return towEnabled;
    }

    public void setTowEnabled(boolean towEnabled) {
        this.towEnabled = towEnabled;
    }

    /**
     * A primitive boolean with no annotations. It starts as false on a new object and stays false
     * after parsing unless a caller sets it or the JSON (without Expose filtering) carries
     * "towEnabled".
     */
    private boolean towEnabled;

    public boolean isSosEnabled() {
        return sosEnabled;
    }

    public void setSosEnabled(boolean sosEnabled) {
        this.sosEnabled = sosEnabled;
    }

    /**
     * Same pattern as towEnabled: it defaults to false and is expected to be set by code rather
     * than taken from an annotated key.
     */
    private boolean sosEnabled;

    public String getLastTowAlertTime() {
        return lastTowAlertTime;
    }

    public void setLastTowAlertTime(String lastTowAlertTime) {
        this.lastTowAlertTime = lastTowAlertTime;
    }

    /**
     * It is declared after its accessors, but Gson maps fields by reflection regardless of where
     * they appear. This key is therefore read like every other annotated field.
     */
    @SerializedName("lastTowAlertTime")
    @Expose
    private String lastTowAlertTime;

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getEquipmentIcon() {
        return equipmentIcon;
    }

    public void setEquipmentIcon(String equipmentIcon) {
        this.equipmentIcon = equipmentIcon;
    }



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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    /**
     * Returns the raw text of "isActive", or null. Check for null before calling equals on it, or
     * compare with the literal on the left.
     */
    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public String getIdleTimeSeconds() {
        return idleTimeSeconds;
    }

    public void setIdleTimeSeconds(String idleTimeSeconds) {
        this.idleTimeSeconds = idleTimeSeconds;
    }

    public String getTodaysIdleTimeSeconds() {
        return todaysIdleTimeSeconds;
    }

    public void setTodaysIdleTimeSeconds(String todaysIdleTimeSeconds) {
        this.todaysIdleTimeSeconds = todaysIdleTimeSeconds;
    }

    public String getWaitingIgnitionTime() {
        return waitingIgnitionTime;
    }

    public void setWaitingIgnitionTime(String waitingIgnitionTime) {
        this.waitingIgnitionTime = waitingIgnitionTime;
    }

    public String getTodaysWaitingIgnitionTime() {
        return todaysWaitingIgnitionTime;
    }

    public void setTodaysWaitingIgnitionTime(String todaysWaitingIgnitionTime) {
        this.todaysWaitingIgnitionTime = todaysWaitingIgnitionTime;
    }

    public String getD1Detail() {
        return d1Detail;
    }

    public void setD1Detail(String d1Detail) {
        this.d1Detail = d1Detail;
    }

    public String getD2Detail() {
        return d2Detail;
    }

    public void setD2Detail(String d2Detail) {
        this.d2Detail = d2Detail;
    }

    public String getD3Detail() {
        return d3Detail;
    }

    public void setD3Detail(String d3Detail) {
        this.d3Detail = d3Detail;
    }

    public String getDigitalInputs() {
        return digitalInputs;
    }

    public void setDigitalInputs(String digitalInputs) {
        this.digitalInputs = digitalInputs;
    }

    public String getD1OnTimeSeconds() {
        return d1OnTimeSeconds;
    }

    public void setD1OnTimeSeconds(String d1OnTimeSeconds) {
        this.d1OnTimeSeconds = d1OnTimeSeconds;
    }

    public String getD2OnTimeSeconds() {
        return d2OnTimeSeconds;
    }

    public void setD2OnTimeSeconds(String d2OnTimeSeconds) {
        this.d2OnTimeSeconds = d2OnTimeSeconds;
    }

    public String getD3OnTimeSeconds() {
        return d3OnTimeSeconds;
    }

    public void setD3OnTimeSeconds(String d3OnTimeSeconds) {
        this.d3OnTimeSeconds = d3OnTimeSeconds;
    }

    public String getTodaysD1OnTimeSeconds() {
        return todaysD1OnTimeSeconds;
    }

    public void setTodaysD1OnTimeSeconds(String todaysD1OnTimeSeconds) {
        this.todaysD1OnTimeSeconds = todaysD1OnTimeSeconds;
    }

    public String getTodaysD2OnTimeSeconds() {
        return todaysD2OnTimeSeconds;
    }

    public void setTodaysD2OnTimeSeconds(String todaysD2OnTimeSeconds) {
        this.todaysD2OnTimeSeconds = todaysD2OnTimeSeconds;
    }

    public String getTodaysD3OnTimeSeconds() {
        return todaysD3OnTimeSeconds;
    }

    public void setTodaysD3OnTimeSeconds(String todaysD3OnTimeSeconds) {
        this.todaysD3OnTimeSeconds = todaysD3OnTimeSeconds;
    }

    public String getAcMisuseCounter() {
        return acMisuseCounter;
    }

    public void setAcMisuseCounter(String acMisuseCounter) {
        this.acMisuseCounter = acMisuseCounter;
    }

    public String getTodaysAcMisuseCounter() {
        return todaysAcMisuseCounter;
    }

    public void setTodaysAcMisuseCounter(String todaysAcMisuseCounter) {
        this.todaysAcMisuseCounter = todaysAcMisuseCounter;
    }

    public String getLastEventUpdateTime() {
        return lastEventUpdateTime;
    }

    public void setLastEventUpdateTime(String lastEventUpdateTime) {
        this.lastEventUpdateTime = lastEventUpdateTime;
    }

    /**
     * Returns the latitude exactly as received. An empty string and null are both possible, and
     * Double.parseDouble throws on either.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getLastIgnitionOnTime() {
        return lastIgnitionOnTime;
    }

    public void setLastIgnitionOnTime(String lastIgnitionOnTime) {
        this.lastIgnitionOnTime = lastIgnitionOnTime;
    }

    public String getLastIgnitionOffTime() {
        return lastIgnitionOffTime;
    }

    public void setLastIgnitionOffTime(String lastIgnitionOffTime) {
        this.lastIgnitionOffTime = lastIgnitionOffTime;
    }

    public String getTodaysIgnitionOnTimeSeconds() {
        return todaysIgnitionOnTimeSeconds;
    }

    public void setTodaysIgnitionOnTimeSeconds(String todaysIgnitionOnTimeSeconds) {
        this.todaysIgnitionOnTimeSeconds = todaysIgnitionOnTimeSeconds;
    }

    /**
     * May return null when "odometer" was absent. Assigning the result to a primitive double
     * unboxes it and throws NullPointerException in that case.
     */
    public Double getOdometer() {
        return odometer;
    }

    public void setOdometer(Double odometer) {
        this.odometer = odometer;
    }

    /**
     * This offset is text, while odometer is a Double. Adding them needs an explicit parse of this
     * value and a null check on both.
     */
    public String getOdometerOffset() {
        return odometerOffset;
    }

    public void setOdometerOffset(String odometerOffset) {
        this.odometerOffset = odometerOffset;
    }

    public String getRealDist() {
        return realDist;
    }

    public void setRealDist(String realDist) {
        this.realDist = realDist;
    }

    public String getTodaysRealDist() {
        return todaysRealDist;
    }

    public void setTodaysRealDist(String todaysRealDist) {
        this.todaysRealDist = todaysRealDist;
    }

    public String getTodaysODO() {
        return todaysODO;
    }

    public void setTodaysODO(String todaysODO) {
        this.todaysODO = todaysODO;
    }

    public String getLastDriveOdometer() {
        return lastDriveOdometer;
    }

    public void setLastDriveOdometer(String lastDriveOdometer) {
        this.lastDriveOdometer = lastDriveOdometer;
    }

    public String getLastDriveTimeSeconds() {
        return lastDriveTimeSeconds;
    }

    public void setLastDriveTimeSeconds(String lastDriveTimeSeconds) {
        this.lastDriveTimeSeconds = lastDriveTimeSeconds;
    }

    public String getCurrentDriveOdometer() {
        return currentDriveOdometer;
    }

    public void setCurrentDriveOdometer(String currentDriveOdometer) {
        this.currentDriveOdometer = currentDriveOdometer;
    }

    public String getValidPacketTimeStamp() {
        return validPacketTimeStamp;
    }

    public void setValidPacketTimeStamp(String validPacketTimeStamp) {
        this.validPacketTimeStamp = validPacketTimeStamp;
    }

    public String getInvalidPacketTimeStamp() {
        return invalidPacketTimeStamp;
    }

    public void setInvalidPacketTimeStamp(String invalidPacketTimeStamp) {
        this.invalidPacketTimeStamp = invalidPacketTimeStamp;
    }

    public String getLastNoGpsSignalTime() {
        return lastNoGpsSignalTime;
    }

    public void setLastNoGpsSignalTime(String lastNoGpsSignalTime) {
        this.lastNoGpsSignalTime = lastNoGpsSignalTime;
    }

    public String getLastHelpPacketTime() {
        return lastHelpPacketTime;
    }

    public void setLastHelpPacketTime(String lastHelpPacketTime) {
        this.lastHelpPacketTime = lastHelpPacketTime;
    }

    public String getLastPowerCutTime() {
        return lastPowerCutTime;
    }

    public void setLastPowerCutTime(String lastPowerCutTime) {
        this.lastPowerCutTime = lastPowerCutTime;
    }

    public String getLastLowBatteryTime() {
        return lastLowBatteryTime;
    }

    public void setLastLowBatteryTime(String lastLowBatteryTime) {
        this.lastLowBatteryTime = lastLowBatteryTime;
    }

    public String getStatusTermInfo() {
        return statusTermInfo;
    }

    public void setStatusTermInfo(String statusTermInfo) {
        this.statusTermInfo = statusTermInfo;
    }

    /**
     * A speed counter getter returns 0 both when the count was zero and when the key never
     * arrived.
     */
    public int getSpeed0Counter() {
        return speed0Counter;
    }

    public void setSpeed0Counter(int speed0Counter) {
        this.speed0Counter = speed0Counter;
    }

    public int getSpeed0To20Counter() {
        return speed0To20Counter;
    }

    public void setSpeed0To20Counter(int speed0To20Counter) {
        this.speed0To20Counter = speed0To20Counter;
    }

    public int getSpeed20To40Counter() {
        return speed20To40Counter;
    }

    public void setSpeed20To40Counter(int speed20To40Counter) {
        this.speed20To40Counter = speed20To40Counter;
    }

    public int getSpeed40To60Counter() {
        return speed40To60Counter;
    }

    public void setSpeed40To60Counter(int speed40To60Counter) {
        this.speed40To60Counter = speed40To60Counter;
    }

    public int getSpeed60To80Counter() {
        return speed60To80Counter;
    }

    public void setSpeed60To80Counter(int speed60To80Counter) {
        this.speed60To80Counter = speed60To80Counter;
    }

    public int getSpeed80To100Counter() {
        return speed80To100Counter;
    }

    public void setSpeed80To100Counter(int speed80To100Counter) {
        this.speed80To100Counter = speed80To100Counter;
    }

    public int getSpeed100plusCounter() {
        return speed100plusCounter;
    }

    public void setSpeed100plusCounter(int speed100plusCounter) {
        this.speed100plusCounter = speed100plusCounter;
    }

    public String getFuelChoice() {
        return fuelChoice;
    }

    public void setFuelChoice(String fuelChoice) {
        this.fuelChoice = fuelChoice;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getAlertsCounter() {
        return alertsCounter;
    }

    public void setAlertsCounter(String alertsCounter) {
        this.alertsCounter = alertsCounter;
    }

    public String getFuelDetails() {
        return fuelDetails;
    }

    public void setFuelDetails(String fuelDetails) {
        this.fuelDetails = fuelDetails;
    }

    public String getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(String authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public String getAuthorizedMobileNumber1() {
        return authorizedMobileNumber1;
    }

    public void setAuthorizedMobileNumber1(String authorizedMobileNumber1) {
        this.authorizedMobileNumber1 = authorizedMobileNumber1;
    }

    public String getAuthorizedMobileNumber2() {
        return authorizedMobileNumber2;
    }

    public void setAuthorizedMobileNumber2(String authorizedMobileNumber2) {
        this.authorizedMobileNumber2 = authorizedMobileNumber2;
    }

    public String getD1Description() {
        return d1Description;
    }

    public void setD1Description(String d1Description) {
        this.d1Description = d1Description;
    }

    public String getD2Description() {
        return d2Description;
    }

    public void setD2Description(String d2Description) {
        this.d2Description = d2Description;
    }

    public String getD3Description() {
        return d3Description;
    }

    public void setD3Description(String d3Description) {
        this.d3Description = d3Description;
    }

    public String getGeozoneId() {
        return geozoneId;
    }

    public void setGeozoneId(String geozoneId) {
        this.geozoneId = geozoneId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrivileges() {
        return privileges;
    }

    public void setPrivileges(String privileges) {
        this.privileges = privileges;
    }

    public String getFuelInfo() {
        return fuelInfo;
    }

    public void setFuelInfo(String fuelInfo) {
        this.fuelInfo = fuelInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Reads a field that has no annotations. Like equipmentIcon, its content depends on a caller's
     * setter, unless Gson is run without Expose filtering and the JSON has a
     * "waitingStatusMessage" key.
     */
    public String getWaitingStatusMessage() {
        return waitingStatusMessage;
    }

    public void setWaitingStatusMessage(String waitingStatusMessage) {
        this.waitingStatusMessage = waitingStatusMessage;
    }

    /**
     * Declared after its accessors. Its position does not affect Gson or Java serialization, but
     * the field carries no JSON mapping of its own.
     */
    private String waitingStatusMessage;

    /**
     * Returns the startStopVehicle field. The accessor name and the field name differ, so
     * searching the code for one will not find the other.
     */
    public String getIsResume() {
        return startStopVehicle;
    }

    /**
     * Writes the startStopVehicle field. Any value, including null, is stored without validation,
     * and Gson would write it out under the key "startStopVehicle".
     */
    public void setIsResume(String startStopVehicle) {
        this.startStopVehicle = startStopVehicle;
    }

    /**
     * Returns the ignitionStatus text as set by code or read from JSON. No other field here is
     * derived from it or kept in step with it.
     */
    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public void setIgnitionStatus(String ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

}
