package com.selbevex.mytrip.API;

import android.location.Location;

/**
 * The location passed back is the one given to the lookup, so results can be matched to requests.
 */
public interface OnGeoCodingLocationListener {
    /**
     * Called on the main thread; addressName is null when no address was found.
     */
    void onAddressResolved(Location location, String addressName);
}
