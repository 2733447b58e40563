/*
 * One leg of a Google Directions route: its total distance and duration as TextValue pairs, and
 * its steps in travel order.
 */
package com.selbevex.mytrip.models.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Legs {

    @SerializedName("distance")
    @Expose
    private TextValue distance;
    @SerializedName("duration")
    @Expose
    private TextValue duration;
    @SerializedName("steps")
    @Expose
    private List<Steps> steps;

    public TextValue getDistance() {
        return distance;
    }

    public TextValue getDuration() {
        return duration;
    }

    public List<Steps> getSteps() {
        return steps;
    }

}
