// Stand-in for Smart Location Library's OnLocationUpdatedListener: the library is not available
// here; see SmartLocation.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
