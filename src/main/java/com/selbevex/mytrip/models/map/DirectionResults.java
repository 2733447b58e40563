package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a Google Directions response; only the routes are read.
 */
public class DirectionResults {

    /**
     * The Directions API returns an empty list when no route is found.
     */
    @SerializedName("routes")
    @Expose
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

}
