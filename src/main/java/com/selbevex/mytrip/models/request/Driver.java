/*
 * The driver and car assigned to a trip request. It has no setters, so only Gson fills it;
 * RateActivity shows the driver's name.
 */
package com.selbevex.mytrip.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Driver {

    /**
     * Null when the JSON has no driverName; a TextView given null shows nothing.
     */
    @SerializedName("driverName")
    @Expose
    private String driverName;
    /**
     * The phone number is a string, so any leading plus sign or zeros are kept.
     */
    @SerializedName("driverPhone")
    @Expose
    private String driverPhone;
    /**
     * A string, so it can be shown as it arrives.
     */
    @SerializedName("driverRating")
    @Expose
    private String driverRating;
    /**
     * File name only; callers prefix Global.driverImageBaseUrl.
     */
    @SerializedName("driverPhoto")
    @Expose
    private String driverPhoto;
    /**
     * Car details are plain strings, kept exactly as the server sends them.
     */
    @SerializedName("carModel")
    @Expose
    private String carModel;
    @SerializedName("carColor")
    @Expose
    private String carColor;
    @SerializedName("carPlate")
    @Expose
    private String carPlate;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverRating() {
        return driverRating;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarPlate() {
        return carPlate;
    }

}
