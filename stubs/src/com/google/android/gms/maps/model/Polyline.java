// Stand-in for Google Maps' Polyline: Google Maps needs Google Play services, which no machine here
// has; a polyline is plain state in its map's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on a GoogleMap, made by GoogleMap.addPolyline.
 */
public final class Polyline {
    private final List<Polyline> mapPolylines;
    /**
     * Colour and width from the options are dropped; Google's Polyline keeps them.
     */
    private List<LatLng> points;

    /**
     * Used by GoogleMap.addPolyline; mapPolylines is the map's list this line is in.
     */
    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        this.mapPolylines = mapPolylines;
        points = new ArrayList<>(options.getPoints());
    }

    /**
     * A copy of the points; change them with setPoints.
     */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    /**
     * Takes the line off its map.
     */
    public void remove() {
        mapPolylines.remove(this);
    }
}
