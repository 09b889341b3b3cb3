/*
 * A Gson model of a live tracking answer that holds one vehicle. Each value stays a String as
 * sent, so callers parse the coordinates and speed themselves. Gson fills the private fields by
 * reflection, matching each field name to a JSON key of the same spelling, and a missing key
 * leaves its field null.
 */
package com.drameren.vtsnni.api.response;

import com.google.gson.annotations.SerializedName;

public class LiveTrackingResponce {

    /**
     * Null when the answer has no vehicle object.
     */
    @SerializedName("vehicle")
    private Vehicle vehicle;

    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * The newest position of a vehicle and the one before it.
     */
    public static class Vehicle {
        private String lat;
        private String lng;
        private String lastLat;
        private String lastLng;
        private String markerIcon;
        private String speed;
        private String todaysODO;
        private String validPacketTimeStamp;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLastLat() {
            return lastLat;
        }

        public String getLastLng() {
            return lastLng;
        }

        public String getMarkerIcon() {
            return markerIcon;
        }

        public String getSpeed() {
            return speed;
        }

        public String getTodaysODO() {
            return todaysODO;
        }

        public String getValidPacketTimeStamp() {
            return validPacketTimeStamp;
        }
    }
}
