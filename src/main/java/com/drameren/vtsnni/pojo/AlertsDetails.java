/*
 * Holds the settings of one alert for a device as strings plus one boolean flag, with plain
 * getters and setters and no validation. Every field except imei starts from a default. A new
 * instance therefore reads as an alert with empty text fields, every notification channel set to
 * "off" and a days value of "2,4,6".
 */
package com.drameren.vtsnni.pojo;

import java.io.Serializable;

public class AlertsDetails implements Serializable {

    /**
     * imei is the one String field without an initializer, so it is null until setImei is called;
     * every other String starts as empty or a fixed default.
     */
    private String imei;
    private String alertName = "";
    private String isActive = "";
    private String mobiles = "";
    private String data = "";
    private String timeRange1 = "";
    private String timeRange2 = "";
    /**
     * The five channel flags are strings holding "off" by default rather than booleans, so code
     * that compares them must match the exact text a setter stored.
     */
    private String sms = "off";
    private String email = "off";
    private String call = "off";
    private String push = "off";
    private String anc = "off";
    /**
     * days is a single comma-separated string; nothing here splits or checks it, so any format
     * passed to setDays is kept as is.
     */
    private String days = "2,4,6";
    /**
     * showAlert is a primitive boolean and defaults to false.
     */
    private boolean showAlert;
    private String d1_first = "";
    private String d1_second = "";
    /**
     * isDigitalAlert is a string flag, empty by default, stored alongside the d1_first and
     * d1_second pair and their display names, which also start empty.
     */
    private String isDigitalAlert = "";
    private String d1_first_displayName = "";
    private String d1_second_displayName = "";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAlertName() {
        return alertName;
    }

    public void setAlertName(String alertName) {
        this.alertName = alertName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTimeRange1() {
        return timeRange1;
    }

    public void setTimeRange1(String timeRange1) {
        this.timeRange1 = timeRange1;
    }

    public String getTimeRange2() {
        return timeRange2;
    }

    public void setTimeRange2(String timeRange2) {
        this.timeRange2 = timeRange2;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCall() {
        return call;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getAnc() {
        return anc;
    }

    public void setAnc(String anc) {
        this.anc = anc;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public boolean isShowAlert() {
        return showAlert;
    }

    public void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Although it is declared after its accessors, displayName is still set to an empty string
     * when the object is built, because field initializers run in declaration order before the
     * constructor body completes, wherever the field sits among the methods.
     */
    private String displayName = "";

    public String getD1_first() {
        return d1_first;
    }

    public void setD1_first(String d1_first) {
        this.d1_first = d1_first;
    }

    public String getD1_second() {
        return d1_second;
    }

    public void setD1_second(String d1_second) {
        this.d1_second = d1_second;
    }

    public String getD1_first_displayName() {
        return d1_first_displayName;
    }

    public void setD1_first_displayName(String d1_first_displayName) {
        this.d1_first_displayName = d1_first_displayName;
    }

    public String getD1_second_displayName() {
        return d1_second_displayName;
    }

    public void setD1_second_displayName(String d1_second_displayName) {
        this.d1_second_displayName = d1_second_displayName;
    }

    public String getIsDigitalAlert() {
        return isDigitalAlert;
    }

    public void setIsDigitalAlert(String isDigitalAlert) {
        this.isDigitalAlert = isDigitalAlert;
    }
}
