/*
 * A service from the metadata, with the choices a trip of that service can be made with: its
 * service types, driver genders and payment methods. Each list comes from the JSON and is null
 * when its key is missing.
 */
package com.selbevex.mytrip.models.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Service {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("serviceTypes")
    @Expose
    private List<ServiceType> serviceTypes;
    @SerializedName("genders")
    @Expose
    private List<Gender> genders;
    @SerializedName("paymentMethods")
    @Expose
    private List<PaymentMethod> paymentMethods;

    public String getName() {
        return name;
    }

    public List<ServiceType> getServiceTypes() {
        return serviceTypes;
    }

    public List<Gender> getGenders() {
        return genders;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

}
