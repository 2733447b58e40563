// Stand-in for Google Places' PlaceAutocomplete: Google's place search needs Google Play services
// and Google's servers, which no machine here has, and is not rebuilt. The picker is only an
// Intent; whoever answers it puts the place (or an error Status) in the result Intent's extras.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Result extras: String "place_address", String "place_phone", double "place_lat", double
 * "place_lng"; on RESULT_ERROR a Status under "status".
 */
public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    /**
     * Reads the place from a result Intent's extras.
     */
    public static Place getPlace(Context context, final Intent intent) {
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return intent.getStringExtra("place_address");
            }

            @Override
            public CharSequence getPhoneNumber() {
                return intent.getStringExtra("place_phone");
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(intent.getDoubleExtra("place_lat", 0), intent.getDoubleExtra("place_lng", 0));
            }
        };
    }

    /**
     * The Status stored under the extra "status".
     */
    public static Status getStatus(Context context, Intent intent) {
        return intent.getParcelableExtra("status");
    }

    /**
     * Builds the picker Intent: action "com.google.android.gms.location.places.ui.PICK_PLACE", the mode under the extra "mode".
     */
    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) {
            // Google's build can throw when Play services is missing or out of date; this one
            // never does.
            return new Intent(ACTION_PICK_PLACE).putExtra("mode", mode);
        }
    }
}
