package com.drameren.vtsnni.utils;

public class Constants {

    /**
     * The kinds of report that the report screen and its adapter show.
     */
    public enum TYPE {
        ODO, IDLE, IGNI, WAITING, FUEL, FUELLINE, DAILY_SUMMARY, CALCULATED_FUEL
    }
}
