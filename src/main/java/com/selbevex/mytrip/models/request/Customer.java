package com.selbevex.mytrip.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer part of a trip request: only the id, unlike models.customer.Customer.
 */
public class Customer {

    @SerializedName("customerId")
    @Expose
    private Integer customerId;

    public Integer getCustomerId() {
        return customerId;
    }

    /**
     * Left null, it is omitted from the request body by Gson.
     */
    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

}
