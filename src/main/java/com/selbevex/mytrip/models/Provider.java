/*
 * Holder of a name, a map Marker, a Handler, a master flag and two Point lists, with no methods.
 */
package com.selbevex.mytrip.models;

import android.os.Handler;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class Provider {

    String name;
    public Marker mMarker;
    public Handler handler;
    public Boolean isMaster;
    public List<Point> points;
    public List<Point> newPoints;
}
