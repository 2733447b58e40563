// Stand-in for Google Maps' CameraUpdate: Google Maps needs Google Play services, which no machine
// here has; an update is a plain step from one camera position to the next.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera change, made by CameraUpdateFactory and applied by GoogleMap.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * Returns the position the camera has after this update, starting from current.
     */
    abstract CameraPosition apply(CameraPosition current);
}
