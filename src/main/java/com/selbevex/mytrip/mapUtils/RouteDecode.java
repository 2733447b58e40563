/*
 * Decodes a string in the Google Maps encoded polyline format into LatLng points, which
 * RouteManager places between each step's start and end locations.
 */
package com.selbevex.mytrip.mapUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteDecode {
    /* Method to decode polyline points */
    public static ArrayList<LatLng> decodePoly(String encoded) {

        ArrayList<LatLng> routeDrawPoints = new ArrayList<>();
        // An empty string yields an empty list, and a string that ends partway through a value
        // makes charAt throw StringIndexOutOfBoundsException.
        int len = encoded.length();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Each character minus 63 carries five data bits, lowest chunk first, and bit 0x20
                // means another chunk follows.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Undo the sign folding, then add the change: 'A' gives b=2, which is +1 (0.00001
            // degrees), and '@' gives b=1, which is -1.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            LatLng p = new LatLng((lat / 1E5),
                    (lng / 1E5));
            routeDrawPoints.add(p);
        }
        return routeDrawPoints;
    }
}
