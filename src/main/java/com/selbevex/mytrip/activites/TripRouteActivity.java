/*
 * Loads the map fragment and, once the map is ready, asks RouteManager to draw the route of the
 * handed-over trip. When the route comes back, the camera is moved. tripRequest must be set before
 * the activity starts, because onMapReady reads it without a check.
 */
package com.selbevex.mytrip.activites;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.mapUtils.RouteManager;
import com.selbevex.mytrip.models.map.DirectionResults;
import com.selbevex.mytrip.models.request.TripRequest;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the path recorded for a past trip. The trip is handed over through the static field,
 * which is set before this activity starts.
 */
public class TripRouteActivity extends AppCompatActivity implements OnMapReadyCallback {
    public static TripRequest tripRequest;
    private GoogleMap mGoogleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_route);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady on the main thread; mGoogleMap is null until
        // then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Only the trip id is passed in; the drawn points come back as the listener's
        // routeDrawPoints.
        new RouteManager().drawRoute(mGoogleMap, tripRequest.getTrip().getTripId(), new RouteManager.OnRouteFinishListener() {
            // routeDrawPoints must hold at least one point, since get(0) is read without a check.
            // moveCamera jumps to it at zoom 15 without animating.
            @Override
            public void onRouteFinish(DirectionResults results, ArrayList<LatLng> routeDrawPoints) {
                // The camera starts at the trip's first recorded position.
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(routeDrawPoints.get(0))
                        .zoom(15f).build()));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
