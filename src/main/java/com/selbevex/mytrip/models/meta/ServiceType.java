/*
 * One type within a service, with its id, display name, icon name and current price. Gson fills
 * all of it, and the app marks the chosen type through setSelected.
 */
package com.selbevex.mytrip.models.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceType {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("iconName")
    @Expose
    private String iconName;
    /**
     * Set by the app to mark the chosen type; null counts as not selected.
     */
    @SerializedName("selected")
    @Expose
    private Boolean selected;
    /**
     * PriceNow has no setter here, so only Gson sets it when the JSON is read.
     */
    @SerializedName("priceNow")
    @Expose
    private PriceNow priceNow;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public PriceNow getPriceNow() {
        return priceNow;
    }

}
