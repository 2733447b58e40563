/*
 * Body of GET customers/{customerId}: the customers come as a list under "customers", which is
 * null when that key is missing.
 */
package com.selbevex.mytrip.models.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerResponse {

    @SerializedName("customers")
    @Expose
    private List<Customer> customers;

    public List<Customer> getCustomers() {
        return customers;
    }

}
