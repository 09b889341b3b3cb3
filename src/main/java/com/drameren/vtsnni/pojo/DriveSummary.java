/*
 * One drive as sent by the server, kept as text. It is Serializable so it can go into a Bundle or
 * an Intent extra.
 */
package com.drameren.vtsnni.pojo;

import java.io.Serializable;

/**
 * One drive of the server's "Drives" list.
 */
public class DriveSummary implements Serializable {
    private String startTime;
    private String endTime;
    private String duration;
    private String odo;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getOdo() {
        return odo;
    }
}
