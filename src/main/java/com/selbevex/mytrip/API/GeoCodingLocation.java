/*
 * Looks up an address for a location on a new background thread. The result goes back to the
 * listener on the main thread, and a failed or empty lookup gives null.
 */
package com.selbevex.mytrip.API;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding with Android's Geocoder, run off the main thread.
 */
public class GeoCodingLocation {

    /**
     * Joins the lines of the first address found; the listener gets null when there is none or
     * the lookup fails.
     */
    public static void getAddressFromLocation(final Location location, final Context context, final OnGeoCodingLocationListener listener) {
        // The handler is bound to the main looper here, so the callback runs on the UI thread
        // whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addressName = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        List<String> lines = new ArrayList<>();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            lines.add(address.getAddressLine(i));
                        }
                        addressName = TextUtils.join(", ", lines);
                    }
                } catch (IOException e) {
                    // An I/O failure, such as the geocoder having no network, leaves addressName
                    // null, and the listener receives that null.
                    Log.e("GeoCodingLocation", "Geocoder failed", e);
                }
                // A final copy is needed for the inner Runnable to capture the value.
                final String result = addressName;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAddressResolved(location, result);
                    }
                });
            }
        }).start();
    }
}
