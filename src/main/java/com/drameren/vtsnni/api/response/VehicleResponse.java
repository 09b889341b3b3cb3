/*
 * A Gson model of the vehicles list answer. AppSettings stores it and reads it back whole as JSON.
 */
package com.drameren.vtsnni.api.response;

import com.drameren.vtsnni.pojo.VehicleData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleResponse {

    @SerializedName("vehicles")
    private ArrayList<VehicleData> vehicles;

    public ArrayList<VehicleData> getVehicles() {
        return vehicles;
    }
}
