package com.selbevex.mytrip.models.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a customer as the server returns it and as AppPreferences stores it. All fields
 * are read-only and filled only by Gson, and they are boxed, so a missing key gives null.
 */
public class Customer {

    /**
     * Either id or customerId may carry the customer's id; callers try id first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("customerId")
    @Expose
    private Integer customerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as a string, so any leading zeros or plus sign survive.
     */
    @SerializedName("phone")
    @Expose
    private String phone;

    public Integer getId() {
        return id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

}
