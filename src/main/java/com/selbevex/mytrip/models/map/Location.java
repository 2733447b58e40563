/*
 * A point in Directions JSON, read from its lat and lng keys as boxed Doubles, which stay null
 * when a key is missing.
 */
package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lng")
    @Expose
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

}
