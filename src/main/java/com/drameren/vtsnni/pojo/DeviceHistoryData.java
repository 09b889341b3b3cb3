/*
 * Holds one history entry for a device: an event time as a long, a timestamp string and four
 * double counters, with plain accessors.
 */
package com.drameren.vtsnni.pojo;

import java.io.Serializable;

public class DeviceHistoryData implements Serializable {

    /**
     * eventTime and timeStamp1 are stored independently; setting one does not update the other, so
     * callers must keep them consistent.
     */
    private long eventTime;
    private String timeStamp1;

    /**
     * The double counters default to 0.0, and the setters store any value given, including
     * negative values or NaN, without checks.
     */
    private double todaysODO;
    private double todaysIgnitionOnTimeSeconds;
    private double todaysIdleTimeSeconds;
    private double todaysWaitingIgnitionTime;

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public double getTodaysODO() {
        return todaysODO;
    }

    public void setTodaysODO(double todaysODO) {
        this.todaysODO = todaysODO;
    }

    public double getTodaysIgnitionOnTimeSeconds() {
        return todaysIgnitionOnTimeSeconds;
    }

    public void setTodaysIgnitionOnTimeSeconds(double todaysIgnitionOnTimeSeconds) {
        this.todaysIgnitionOnTimeSeconds = todaysIgnitionOnTimeSeconds;
    }

    public double getTodaysIdleTimeSeconds() {
        return todaysIdleTimeSeconds;
    }

    public void setTodaysIdleTimeSeconds(double todaysIdleTimeSeconds) {
        this.todaysIdleTimeSeconds = todaysIdleTimeSeconds;
    }

    public double getTodaysWaitingIgnitionTime() {
        return todaysWaitingIgnitionTime;
    }

    public void setTodaysWaitingIgnitionTime(double todaysWaitingIgnitionTime) {
        this.todaysWaitingIgnitionTime = todaysWaitingIgnitionTime;
    }

    public String getTimeStamp1() {
        return timeStamp1;
    }

    /**
     * timeStamp1 stays null until this setter is called.
     */
    public void setTimeStamp1(String timeStamp1) {
        this.timeStamp1 = timeStamp1;
    }
}
