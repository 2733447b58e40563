// Stand-in for Google Places' Place: Google's place search needs Google Play services and Google's
// servers, which no machine here has; see PlaceAutocomplete for where places come from.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A picked place.
 */
public interface Place {
    CharSequence getAddress();

    CharSequence getPhoneNumber();

    LatLng getLatLng();
}
