package com.drameren.vtsnni.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HistoryMapResponse {

    @SerializedName("eventHistory")
    private ArrayList<EventHistory> eventHistory;

    public ArrayList<EventHistory> getEventHistory() {
        return eventHistory;
    }

    /**
     * One point of a vehicle's track.
     */
    public static class EventHistory {
        private String lat;
        private String lng;
        /**
         * As "EEE dd MMM yyyy HH:mm:ss" with a suffix on the day, such as "Thu 17th Dec 2026 10:15:00".
         */
        private String timeStamp;
        private String ignition;
        private String speed;
        private String odometer;
        private String locationAddress;
        /**
         * N, NE, E, SE, S, SW, W or NW.
         */
        private String direction;
        /**
         * Seconds since the epoch, as text.
         */
        private String packetTimeStamp;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getIgnition() {
            return ignition;
        }

        public String getSpeed() {
            return speed;
        }

        public String getOdometer() {
            return odometer;
        }

        public String getLocationAddress() {
            return locationAddress;
        }

        public String getDirection() {
            return direction;
        }

        public String getPacketTimeStamp() {
            return packetTimeStamp;
        }
    }
}
