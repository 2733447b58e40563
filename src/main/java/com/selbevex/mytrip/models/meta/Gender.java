package com.selbevex.mytrip.models.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Driver gender choice: code is what a trip request sends, name is what the user sees.
 */
public class Gender {

    /**
     * Choices are compared by code, so they stay stable if the display name changes.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
