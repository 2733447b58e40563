/*
 * Moves a provider's car marker on the map through queued positions on a timer and reports each
 * new position to a listener. startTrackingProvider creates the marker and the repeating task, and
 * keeps both on the provider; stopTrackingProvider cancels that task. Points appended to
 * provider.newPoints while tracking runs are picked up at the next step.
 */
package com.selbevex.mytrip;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selbevex.mytrip.models.Point;
import com.selbevex.mytrip.models.Provider;

import java.util.ArrayList;

/**
 * Moves a provider's car marker through the positions queued in provider.newPoints, one per
 * step; each position reached moves from newPoints to points.
 */
public class ProviderTracker {
    /**
     * Delay in milliseconds between steps. At most one point is taken per step, so a backlog of
     * four points takes about two seconds to play out.
     */
    private static final long STEP_MILLIS = 500;
    Provider provider;
    GoogleMap mGoogleMap;

    public interface ProviderTrackerListener {
        void onCarMove(Point point);
    }

    public ProviderTracker(Provider provider, GoogleMap googleMap) {
        this.provider = provider;
        this.mGoogleMap = googleMap;
    }

    /**
     * Puts the car marker at the first queued point, then checks the queue on the main thread
     * every step.
     */
    public void startTrackingProvider(final ProviderTrackerListener listener) {
        provider.points = new ArrayList<>();
        // newPoints must hold at least one point here, or remove(0) throws.
        Point first = provider.newPoints.remove(0);
        provider.points.add(first);
        provider.mMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(first.latitude, first.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stat_local_taxi)));
        listener.onCarMove(first);
        provider.handler = new Handler(Looper.getMainLooper());
        provider.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty queue leaves the marker where it is, but the task still reposts itself,
                // so it keeps polling until it is stopped.
                if (provider.newPoints.size() > 0) {
                    Point point = provider.newPoints.remove(0);
                    provider.points.add(point);
                    provider.mMarker.setPosition(new LatLng(point.latitude, point.longitude));
                    listener.onCarMove(point);
                }
                provider.handler.postDelayed(this, STEP_MILLIS);
            }
        }, STEP_MILLIS);
    }

    public void stopTrackingProvider(Provider provider) {
        // Passing null removes every callback and message on that handler, which ends the
        // repeating step.
        provider.handler.removeCallbacksAndMessages(null);
    }
}
