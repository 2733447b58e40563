/*
 * Built with its setters and sent by ApiService.addNotification as the JSON body, each field under
 * the key in its SerializedName. Fields left unset stay null, and Gson leaves them out of the
 * JSON.
 */
package com.selbevex.mytrip.models.customer.preuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push-notification registration sent to the server: the device token and who owns it.
 */
public class NotificationUser {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("userTypeId")
    @Expose
    private Integer userTypeId;
    /**
     * os is free text; nothing here limits its values.
     */
    @SerializedName("os")
    @Expose
    private String os;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(Integer userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

}
