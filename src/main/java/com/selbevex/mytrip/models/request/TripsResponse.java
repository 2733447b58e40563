/*
 * Gson model for a server reply carrying a list of trip requests, read through its single getter.
 */
package com.selbevex.mytrip.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripsResponse {

    @SerializedName("tripRequests")
    @Expose
    private List<TripRequest> tripRequests;

    public List<TripRequest> getTripRequests() {
        return tripRequests;
    }

}
