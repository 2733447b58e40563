// Stand-in for Google Maps' CameraUpdateFactory: Google Maps needs Google Play services, which no
// machine here has; updates are computed as plain arithmetic.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Moves the camera to the given position.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return position;
            }
        };
    }

    /**
     * Centres the camera on the bounds and keeps the zoom; the size and padding are not used,
     * as nothing is drawn.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                // Google's picks the zoom that fits the bounds in the size less padding instead.
                return new CameraPosition.Builder().target(bounds.getCenter()).zoom(current.zoom).build();
            }
        };
    }

    /**
     * Moves the target by screen pixels at the current zoom, 256 * 2^zoom pixels to 360 degrees
     * on both axes; positive x moves east, positive y moves south.
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                // Linear in degrees, unlike Google's Mercator projection.
                double pixelsPerDegree = 256 * Math.pow(2, current.zoom) / 360;
                LatLng target = new LatLng(current.target.latitude - yPixel / pixelsPerDegree,
                        current.target.longitude + xPixel / pixelsPerDegree);
                return new CameraPosition.Builder().target(target).zoom(current.zoom).build();
            }
        };
    }
}
