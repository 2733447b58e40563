/*
 * Body of GET metadata: the list of services offered, each carrying its own choices.
 */
package com.selbevex.mytrip.models.meta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MetaData {

    @SerializedName("services")
    @Expose
    private List<Service> services;

    public List<Service> getServices() {
        return services;
    }

}
