/*
 * Gson-mapped trip record holding pickup and drop-off coordinates and addresses, service and
 * payment choices, request date, time, cost, distance, currency and both ratings. Every accessor
 * only reads or writes its field, so no value is checked, parsed or converted here. All fields are
 * reference types, so keys absent from the JSON leave nulls. When Gson writes an object with
 * default settings, it omits fields that are null.
 */
package com.selbevex.mytrip.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Trip {

    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("tripId")
    @Expose
    private Integer tripId;
    @SerializedName("pickupAddress")
    @Expose
    private String pickupAddress;
    @SerializedName("serviceTypeId")
    @Expose
    private Integer serviceTypeId;
    /**
     * Coordinates are kept as strings, unlike the double fields of Point, so callers must parse
     * them before building a LatLng, and a non-numeric value only fails at that point.
     */
    @SerializedName("dropOffLongitude")
    @Expose
    private String dropOffLongitude;
    @SerializedName("dropOffAddress")
    @Expose
    private String dropOffAddress;
    /**
     * Kept as the raw string from the JSON; no date format is applied or enforced here.
     */
    @SerializedName("requestDate")
    @Expose
    private String requestDate;
    @SerializedName("dropOffLatitude")
    @Expose
    private String dropOffLatitude;
    @SerializedName("pickupLatitude")
    @Expose
    private String pickupLatitude;
    @SerializedName("pickupLongitude")
    @Expose
    private String pickupLongitude;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: a JSON boolean becomes Boolean, a
     * number becomes Double and text becomes String. Readers must check the type before casting,
     * because a true and a 1 are not equal here.
     */
    @SerializedName("isNow")
    @Expose
    private Object isNow;
    /**
     * Both payment ids are boxed Integers, so an absent card id stays null rather than 0.
     */
    @SerializedName("paymentMethodId")
    @Expose
    private Integer paymentMethodId;
    @SerializedName("paymentCardId")
    @Expose
    private Integer paymentCardId;
    /**
     * Time, cost and distance are read as Doubles, so a whole number such as 12 becomes 12.0.
     */
    @SerializedName("time")
    @Expose
    private Double time;
    @SerializedName("cost")
    @Expose
    private Double cost;
    @SerializedName("currencyCode")
    @Expose
    private String currencyCode;
    @SerializedName("distance")
    @Expose
    private Double distance;
    /**
     * Ratings are strings, so any numeric use needs parsing first, and an empty or missing rating
     * is a separate case from zero.
     */
    @SerializedName("customerRating")
    @Expose
    private String customerRating;
    @SerializedName("driverRating")
    @Expose
    private String driverRating;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public Integer getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(Integer serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getDropOffLongitude() {
        return dropOffLongitude;
    }

    public void setDropOffLongitude(String dropOffLongitude) {
        this.dropOffLongitude = dropOffLongitude;
    }

    public String getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(String dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getDropOffLatitude() {
        return dropOffLatitude;
    }

    public void setDropOffLatitude(String dropOffLatitude) {
        this.dropOffLatitude = dropOffLatitude;
    }

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public Object getIsNow() {
        return isNow;
    }

    public void setIsNow(Object isNow) {
        this.isNow = isNow;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public Integer getPaymentCardId() {
        return paymentCardId;
    }

    public void setPaymentCardId(Integer paymentCardId) {
        this.paymentCardId = paymentCardId;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getCustomerRating() {
        return customerRating;
    }

    public void setCustomerRating(String customerRating) {
        this.customerRating = customerRating;
    }

    public String getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(String driverRating) {
        this.driverRating = driverRating;
    }

}
