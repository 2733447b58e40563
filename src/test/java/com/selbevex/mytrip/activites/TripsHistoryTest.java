/*
 * Exercises the trip history list, the recorded-route screen and the rating screen against the
 * server the tests run with. Each test opens TripsHistoryActivity through history(), which waits
 * until the list shows two rows, newest first. Tests that need a failing network swap
 * Global.apiBaseUrl for a closed local port and restore it in a finally block, because Global is
 * static and the change would otherwise reach later tests. TripRouteActivity.tripRequest is static
 * too: a click on a row sets it, and one test sets it by hand to an unknown trip id.
 */
package com.selbevex.mytrip.activites;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selbevex.mytrip.API.AppPreferences;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.AppTest;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.adapters.TripRequestsAdapter;
import com.selbevex.mytrip.models.request.Trip;
import com.selbevex.mytrip.models.request.TripRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TripsHistoryTest extends AppTest {

    @Test
    public void listsTripsReloadsOnPullAndToastsWhenServerDown() throws Exception {
        TripsHistoryActivity activity = history();
        // Row 0 holds the newest trip. The adapter formats its time, distance and cost with units,
        // so a change in those formats breaks these literals.
        View newest = activity.mRecyclerView.getChildAt(0);
        assertEquals("Ramses Station, Cairo", text(newest, R.id.fromAddressEditText));
        assertEquals("Zamalek, Cairo", text(newest, R.id.toAddressEditText));
        assertEquals("Nadia Youssef", text(newest, R.id.driverNameTextView));
        assertEquals("9.0 min", text(newest, R.id.timeTextView));
        assertEquals("2.44 km", text(newest, R.id.distanceTextView));
        assertEquals("26.1 EGP", text(newest, R.id.tripCostTextView));
        assertEquals("Tahrir Square, Cairo", text(activity.mRecyclerView.getChildAt(1), R.id.fromAddressEditText));

        final TripRequestsAdapter adapter = (TripRequestsAdapter) activity.mRecyclerView.getAdapter();
        // The list is emptied first, so the count of 2 checked below can only come from the
        // refresh reloading it.
        adapter.updateList(new ArrayList<TripRequest>());
        // SwipeRefreshLayout has no public way to fire its listener. The test reads the private
        // mListener field and calls onRefresh the way a pull-down gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipeLayout, "mListener").onRefresh();
        waitFor(() -> adapter.getItemCount() == 2);
        // The spinner must be off once the reload is done.
        assertFalse(activity.swipeLayout.isRefreshing());

        String url = Global.apiBaseUrl;
        // closedUrl gives a port nothing listens on, so the request fails with a refused
        // connection.
        Global.apiBaseUrl = closedUrl();
        try {
            // A fresh activity is built so that its own load runs against the closed URL.
            Robolectric.buildActivity(TripsHistoryActivity.class).setup();
            waitFor(() -> activity.getString(R.string.error_connect).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Global.apiBaseUrl = url;
        }
    }

    @Test
    public void rotatedListKeepsItsRowsAndRefresh() throws Exception {
        // The controller is kept because rotate needs it to act on this activity.
        ActivityController<TripsHistoryActivity> screen = Robolectric.buildActivity(TripsHistoryActivity.class);
        TripsHistoryActivity activity = history(screen);
        rotate(screen);
        // screen.get() is read again after rotate, in case the controller now holds a new activity
        // instance.
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        assertEquals("Ramses Station, Cairo", text(list.getChildAt(0), R.id.fromAddressEditText));
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(screen.get().findViewById(R.id.refresh_view), "mListener").onRefresh();
        waitFor(() -> !activity.swipeLayout.isRefreshing());
    }

    @Test
    public void tappedRowShowsItsRecordedPathAndUnknownTripNone() throws Exception {
        // The route screen reads this static field. Here it names trip 999, which has no recorded
        // road.
        TripRouteActivity.tripRequest = new TripRequest();
        TripRouteActivity.tripRequest.setTrip(new Trip());
        TripRouteActivity.tripRequest.getTrip().setTripId(999);
        TripRouteActivity unknown = Robolectric.buildActivity(TripRouteActivity.class).setup().get();
        // getMapAsync hands the map over through a callback. A one-element array carries it out of
        // the lambda, which can only capture effectively final locals.
        final GoogleMap[] none = new GoogleMap[1];
        ((SupportMapFragment) unknown.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> none[0] = m);

        TripsHistoryActivity activity = history();
        // Row 1 is the older trip, id 101 by the check below. Clicking it sets
        // TripRouteActivity.tripRequest before the route screen is started.
        activity.mRecyclerView.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripRouteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, (int) TripRouteActivity.tripRequest.getTrip().getTripId());
        // The route screen is built from the very intent the click started.
        TripRouteActivity route = Robolectric.buildActivity(TripRouteActivity.class, next).setup().get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) route.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // A single polyline means the recorded road has been drawn.
        waitFor(() -> map[0].getPolylines().size() == 1);
        // Three seconds of virtual time lets work posted with a delay run before the camera and
        // the path are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<LatLng> path = map[0].getPolylines().get(0).getPoints();
        assertAt(30.0444, 31.2357, map[0].getCameraPosition().target);
        assertAt(30.0444, 31.2357, path.get(0));
        assertAt(30.0626, 31.2497, path.get(path.size() - 1));
        // Checked last, after the other map had time to draw: trip 999's map still has no
        // polyline.
        assertEquals(0, none[0].getPolylines().size());
    }

    @Test
    public void rateStoresRatingAndClosesButStaysWhenServerDown() throws Exception {
        TripsHistoryActivity activity = history();
        // The rate button inside row 1 rates trip 101.
        activity.mRecyclerView.getChildAt(1).findViewById(R.id.rateButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), next.getComponent().getClassName());
        final RateActivity rate = Robolectric.buildActivity(RateActivity.class, next).setup().get();
        // The decor view lets the shared text helper search the whole window of the rate screen.
        assertEquals("Hassan Fathy", text(rate.getWindow().getDecorView(), R.id.driverNameTextView));
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        String url = Global.apiBaseUrl;
        // With the API unreachable, the rating must end in the connect-error toast, and the screen
        // must stay open (checked after the restore).
        Global.apiBaseUrl = closedUrl();
        try {
            rate.findViewById(R.id.rateButton).performClick();
            waitFor(() -> rate.getString(R.string.error_connect).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Global.apiBaseUrl = url;
        }
        assertFalse(rate.isFinishing());
        // The same rating is sent again with the working URL, and this time the screen must
        // finish.
        rate.findViewById(R.id.rateButton).performClick();
        waitFor(rate::isFinishing);
        // The server's copy of trip 101 must now hold the rating that was sent.
        assertEquals("4", server.trip(101).getAsJsonObject("trip").get("driverRating").getAsString());
    }

    private TripsHistoryActivity history() throws Exception {
        return history(Robolectric.buildActivity(TripsHistoryActivity.class));
    }

    /**
     * Global.customer is filled from the customer saved in preferences before setup runs the
     * activity's creation. The method returns once both rows are laid out.
     */
    private TripsHistoryActivity history(ActivityController<TripsHistoryActivity> screen) throws Exception {
        Global.customer = AppPreferences.getCustomer(RuntimeEnvironment.getApplication());
        final TripsHistoryActivity activity = screen.setup().get();
        waitFor(() -> activity.mRecyclerView.getChildCount() == 2);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The tolerance of 1e-6 degrees is about 0.11 m of latitude, enough to absorb rounding in the
     * double conversions.
     */
    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.latitude, 1e-6);
        assertEquals(longitude, point.longitude, 1e-6);
    }

    /**
     * Binding port 0 lets the system pick a free port, and closing the socket at once leaves that
     * port with no listener. ServerSocket.getLocalPort still returns the bound port after close.
     */
    private static String closedUrl() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
    }
}
