// Stand-in for Google Maps' SupportMapFragment: Google Maps needs Google Play services and Google's
// map servers, which no machine here has; this keeps the map as plain state (see GoogleMap) and
// shows an empty layout with only the my-location button in it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one GoogleMap. The map is handed out once the fragment's view exists.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        // Always shown here; Google's shows it only with my-location enabled.
        ImageView myLocationButton = new ImageView(inflater.getContext());
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setTag("GoogleMapMyLocationButton");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(myLocationButton, params);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    /**
     * Calls back at once if the view exists, otherwise as soon as it is created. Every call gets
     * the same GoogleMap.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            // Runs now; Google's posts the callback to the main thread.
            callback.onMapReady(map);
        } else {
            pendingCallbacks.add(callback);
        }
    }
}
