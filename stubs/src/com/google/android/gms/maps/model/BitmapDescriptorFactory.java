// Stand-in for Google Maps' BitmapDescriptorFactory: Google Maps needs Google Play services, which
// no machine here has; icons are kept as resource ids and never loaded.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Google's throws before Maps is initialized; this never does.
        return new BitmapDescriptor(resourceId);
    }
}
