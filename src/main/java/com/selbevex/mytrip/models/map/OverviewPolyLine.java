/*
 * Holds the encoded polyline string read from the JSON key "points".
 */
package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.SerializedName;

public class OverviewPolyLine {
    @SerializedName("points")
    public String points;

    public String getPoints() {
        return points;
    }
}
