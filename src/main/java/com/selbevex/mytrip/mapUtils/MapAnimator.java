/*
 * Keeps one app-wide animator that draws a route on a map over two seconds. Starting a new route
 * first cancels and removes the previous one through clearRoute.
 */
package com.selbevex.mytrip.mapUtils;

import android.animation.ValueAnimator;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route at a time as a polyline that grows from the first point to the last.
 */
public class MapAnimator {
    private static final long DURATION = 2000;
    /**
     * Shared through getInstance, so every caller draws into the same slot and each new route
     * replaces the last.
     */
    private static MapAnimator _instance;
    private Polyline routePolyline;
    private ValueAnimator routeAnimator;

    public static synchronized MapAnimator getInstance() {
        if (_instance == null) {
            _instance = new MapAnimator();
        }
        return _instance;
    }

    /**
     * Replaces the route drawn before; the evaluator walks the points in order, and each frame
     * appends where it has reached.
     */
    public void animateRoute(GoogleMap googleMap, ArrayList<LatLng> route) {
        clearRoute();
        final List<LatLng> drawnPoints = new ArrayList<>();
        // route must hold at least one point, since get(0) is read without a check.
        drawnPoints.add(route.get(0));
        // The polyline starts with just the first point, in black and 8 pixels wide.
        routePolyline = googleMap.addPolyline(new PolylineOptions().add(route.get(0)).color(Color.BLACK).width(8));
        // The update listener keeps its own reference, so it keeps writing to the polyline it
        // started with even after the field is reset.
        final Polyline polyline = routePolyline;
        routeAnimator = ValueAnimator.ofObject(new RouteEvaluator(), route.toArray());
        routeAnimator.setDuration(DURATION);
        routeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnPoints.add((LatLng) animation.getAnimatedValue());
                polyline.setPoints(drawnPoints);
            }
        });
        routeAnimator.start();
    }

    public void clearRoute() {
        if (routeAnimator != null) {
            // Cancelling first stops any further update frames before the polyline is removed.
            routeAnimator.cancel();
            routeAnimator = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
    }
}
