/*
 * Two location helpers for screens. One checks that GPS is on and, if it is off, offers to open
 * the location settings. The other opens Google's place search overlay and has its result
 * delivered to the calling activity under a fixed request code.
 */
package com.selbevex.mytrip.mapUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.selbevex.mytrip.R;

public class MapHelper {
    /**
     * HomeActivity.onActivityResult reads the place search's result under this code.
     */
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2000;

    /**
     * With the GPS provider off, offers to open the location settings.
     */
    public static void checkGPSEnabled(final Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is on, nothing is shown.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Yes opens the system location settings. No has no listener, so it only closes the
            // dialog.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.gps_disabled)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    public static void searchPlaces(Activity activity) {
        // MODE_OVERLAY shows the search on top of the current screen.
        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(activity);
        activity.startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }
}
