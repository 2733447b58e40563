/*
 * One step of a Directions leg: where it starts and ends, and the polyline of its path. The
 * getters keep the underscore names of the JSON keys, while the fields use camel case.
 */
package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Steps {

    @SerializedName("start_location")
    @Expose
    private Location startLocation;
    @SerializedName("end_location")
    @Expose
    private Location endLocation;
    @SerializedName("polyline")
    @Expose
    private OverviewPolyLine polyline;

    public Location getStart_location() {
        return startLocation;
    }

    public Location getEnd_location() {
        return endLocation;
    }

    public OverviewPolyLine getPolyline() {
        return polyline;
    }

}
