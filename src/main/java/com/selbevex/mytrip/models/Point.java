/*
 * A latitude and longitude pair that Gson reads from the JSON keys of the same names; RouteManager
 * turns each one into a LatLng.
 */
package com.selbevex.mytrip.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Point
{
    @SerializedName("latitude")
    @Expose
    public double latitude;
    @SerializedName("longitude")
    @Expose
    public double longitude;

    public Point(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
