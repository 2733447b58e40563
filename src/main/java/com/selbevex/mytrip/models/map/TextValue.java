package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Google's {text, value} pair: value is in metres for a distance and in seconds for a duration;
 * text is the same amount formatted for display.
 */
public class TextValue {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("value")
    @Expose
    private Double value;

    public String getText() {
        return text;
    }

    public Double getValue() {
        return value;
    }

}
