package com.selbevex.mytrip.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selbevex.mytrip.models.meta.ServiceType;

/**
 * A ride request as sent over the socket and as returned by the server, with its trip, driver and
 * status.
 */
public class TripRequest {

    @SerializedName("trip")
    @Expose
    private Trip trip;
    /**
     * Either a status name from TripStatus or its numeric code as a string.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * This field has no setter, so code outside the class can only read it.
     */
    @SerializedName("driver")
    @Expose
    private Driver driver;
    @SerializedName("serviceType")
    @Expose
    private ServiceType serviceType;
    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("payment")
    @Expose
    private Payment payment;

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    /**
     * Null until set or read from JSON; callers must accept either form noted above.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Driver getDriver() {
        return driver;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

}
