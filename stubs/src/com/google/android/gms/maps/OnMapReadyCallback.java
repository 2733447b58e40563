// Stand-in for Google Maps' OnMapReadyCallback: Google Maps needs Google Play services, which no
// machine here has; see SupportMapFragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
