/*
 * Reply body whose JSON "model" array becomes the Point list that RouteManager draws, alongside
 * whatever ParentModel maps.
 */
package com.selbevex.mytrip.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.mytrip.models.parent.ParentModel;

import java.util.List;

public class TripRoadResponse extends ParentModel {


    @SerializedName("model")
    @Expose
    private List<Point> tripPoints = null;

    public List<Point> getTripPoints() {
        return tripPoints;
    }

    public void setTripPoints(List<Point> tripPoints) {
        this.tripPoints = tripPoints;
    }


}
