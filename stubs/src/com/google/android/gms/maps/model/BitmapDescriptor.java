// Stand-in for Google Maps' BitmapDescriptor: Google Maps needs Google Play services, which no
// machine here has; nothing is drawn, so this only remembers which drawable was asked for.
package com.google.android.gms.maps.model;

/**
 * A marker icon, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The drawable resource id given to BitmapDescriptorFactory.fromResource.
     */
    public int getResourceId() {
        // Google's BitmapDescriptor has no such getter.
        return resourceId;
    }
}
