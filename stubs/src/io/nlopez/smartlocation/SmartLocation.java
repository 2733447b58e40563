// Stand-in for Smart Location Library's SmartLocation: the library is not available here; this
// hands a single fix request straight to Android's LocationManager.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Entry point: SmartLocation.with(context).location().oneFix().start(listener).
 */
public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    /**
     * Asks for location fixes. Only single fixes exist here.
     */
    public static class LocationControl {
        private final Context context;

        LocationControl(Context context) {
            this.context = context;
        }

        public LocationControl oneFix() {
            return this;
        }

        /**
         * Requests one GPS fix on the main looper and passes it to the listener. Needs the
         * location permission.
         */
        public void start(final OnLocationUpdatedListener listener) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is asked, and the listener is never called if no fix arrives;
            // the library picks its provider itself.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdated(location);
                }
            }, Looper.getMainLooper());
        }
    }
}
