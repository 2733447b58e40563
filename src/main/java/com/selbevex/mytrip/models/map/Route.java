/*
 * One route from a directions reply, holding its overview polyline and its legs; RouteManager
 * reads only the first leg's steps.
 */
package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {

    @SerializedName("overview_polyline")
    private OverviewPolyLine overviewPolyLine;
    private List<Legs> legs;

    public OverviewPolyLine getOverviewPolyLine() {
        return overviewPolyLine;
    }

    public List<Legs> getLegs() {
        return legs;
    }
}
