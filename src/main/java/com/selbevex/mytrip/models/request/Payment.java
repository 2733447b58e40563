/*
 * Payment part of a trip request, filled through its setters before sending. Gson writes each
 * field under its SerializedName key and leaves out any field that is unset.
 */
package com.selbevex.mytrip.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment method and card are sent as string codes.
 */
public class Payment {

    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;
    @SerializedName("paymentCard")
    @Expose
    private String paymentCard;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(String paymentCard) {
        this.paymentCard = paymentCard;
    }

}
