// Stand-in for Google Maps' Marker: Google Maps needs Google Play services, which no machine here
// has; a marker is plain state in its map's list.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap, made by GoogleMap.addMarker.
 */
public final class Marker {
    private final List<Marker> mapMarkers;
    private LatLng position;
    private final BitmapDescriptor icon;
    /**
     * Fixed at creation; Google's Marker also has setTitle and setSnippet.
     */
    private final String title;
    private final String snippet;

    /**
     * Used by GoogleMap.addMarker; mapMarkers is the map's list this marker is in.
     */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        position = options.getPosition();
        icon = options.getIcon();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        mapMarkers.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * The icon from MarkerOptions, or null; Google's Marker has no such getter, it is here for
     * tests.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
