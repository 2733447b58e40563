/*
 * Gson-mapped pricing record with an id, a name and four numbers read from the keys "start",
 * "minimum", "km" and "waiting", reached through plain getters and setters. Every field is a boxed
 * type, so a key missing from the JSON leaves the field null, and unboxing such a getter's result
 * into a primitive throws NullPointerException.
 */
package com.selbevex.mytrip.models.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceLater {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("start")
    @Expose
    private Double start;
    @SerializedName("minimum")
    @Expose
    private Double minimum;
    @SerializedName("km")
    @Expose
    private Double km;
    @SerializedName("waiting")
    @Expose
    private Double waiting;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getStart() {
        return start;
    }

    public void setStart(Double start) {
        this.start = start;
    }

    public Double getMinimum() {
        return minimum;
    }

    public void setMinimum(Double minimum) {
        this.minimum = minimum;
    }

    public Double getKm() {
        return km;
    }

    public void setKm(Double km) {
        this.km = km;
    }

    public Double getWaiting() {
        return waiting;
    }

    public void setWaiting(Double waiting) {
        this.waiting = waiting;
    }

}
