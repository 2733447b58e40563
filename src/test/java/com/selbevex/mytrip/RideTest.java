/*
 * Drives the ride screen end to end. ride() fills Global with both points, moves home to step two
 * and presses Go. The resulting RideActivity talks to the test server while a Driver socket client
 * plays the other side: it receives the request, then accepts, cancels, moves, starts and finishes
 * the trip. Tests poll Global.tripRequest for the server-assigned id. tracked keeps that id for
 * end(), which runs in each finally block to cancel any unfinished trip and close the driver. One
 * test drives ProviderTracker directly to pin down its 500 ms step.
 */
package com.selbevex.mytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.activites.RateActivity;
import com.selbevex.mytrip.models.Point;
import com.selbevex.mytrip.models.Provider;
import com.selbevex.mytrip.stubs.AppStart;
import com.selbevex.mytrip.stubs.Driver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideTest extends AppTest {
    /**
     * Controller for the ride screen built in ride(), kept so tests can rotate and destroy it.
     */
    private ActivityController<RideActivity> screen;
    /**
     * Id of the trip set up by tracked(). end() uses it when Global.tripRequest is null.
     */
    private Integer tracked;

    /** Both addresses set, step two, Go: the ride screen it opens. */
    private RideActivity ride() throws Exception {
        HomeActivity home = (HomeActivity) AppStart.startApp();
        Global.requestPickupLocationLat = "30.0";
        Global.requestPickupLocationLon = "31.0";
        Global.requestDropOffLocationLat = "30.1";
        Global.requestDropOffLocationLon = "31.1";
        Global.requestPickupLocationAddress = "A";
        Global.requestDropOffLocationAddress = "B";
        // Go lives on step two. Idling lets the page change, and anything it starts, finish first.
        home.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null);
        home.findViewById(R.id.goButton).performClick();
        Intent go = shadowOf(home).getNextStartedActivity();
        assertEquals(RideActivity.class.getName(), go.getComponent().getClassName());
        // The Go intent itself builds the ride screen, so whatever extras it carries reach
        // RideActivity.
        screen = Robolectric.buildActivity(RideActivity.class, go).setup();
        return screen.get();
    }

    private static Dialog dialog(String text) throws Exception {
        // Polls until the newest dialog is showing and holds a view with this text, then returns
        // that dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && viewWithText(ShadowDialog.getLatestDialog(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, String text) {
        // Clicks the view whose text matches, such as a dialog button found by its label.
        viewWithText(d, text).performClick();
    }

    private static String text(RideActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock, running delayed posts due within ms, such as the
        // tracker's steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int trip() {
        return Global.tripRequest.getTrip().getTripId();
    }

    /** Cancels the trip in Global, or the last tracked one, unless it has ended, and closes the driver. */
    private void end(Driver driver) {
        Integer id = Global.tripRequest == null ? tracked : Global.tripRequest.getTrip().getTripId();
        // server.trip(id) reports the status by name. A trip already Finished or Cancelled is left
        // alone, and only the driver socket is closed.
        if (id != null && !server.trip(id).get("status").getAsString().matches("Finished|Cancelled")) {
            driver.cancel(id);
        }
        driver.close();
    }

    @Test
    public void goWithoutDriversOffersRetryThenDriverCancels() throws Exception {
        final RideActivity a = ride();
        // No driver is connected yet, so the request finds none: the no_drivers dialog shows, the
        // loading view is gone and the call button is invisible.
        dialog(a.getString(R.string.no_drivers));
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.callButton.getVisibility());

        Driver driver = Driver.connect(server.socketUrl());
        try {
            // Two rounds: the first retries from the no_drivers dialog, the second from the
            // trip_cancelled dialog that the driver's cancel produces. Each retry must reach the
            // driver within ten seconds, get a trip id and show loading again.
            for (String retry : new String[] {a.getString(R.string.no_drivers), a.getString(R.string.trip_cancelled)}) {
                click(dialog(retry), a.getString(R.string.retry));
                assertNotNull(driver.awaitRequest(10000));
                waitFor(() -> Global.tripRequest.getTrip().getTripId() != null);
                assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
                driver.cancel(trip());
            }
            // After the second cancel, choosing cancel instead of retry closes the ride screen.
            click(dialog(a.getString(R.string.trip_cancelled)), a.getString(R.string.cancel));
            assertTrue(a.isFinishing());
        } finally {
            end(driver);
        }
    }

    @Test
    public void acceptedRideTracksCarThenFinishesIntoRating() throws Exception {
        // The driver connects before Go so that the first request reaches it.
        Driver driver = Driver.connect(server.socketUrl());
        try {
            final RideActivity a = ride();
            assertNotNull(driver.awaitRequest(10000));
            waitFor(() -> Global.tripRequest.getTrip().getTripId() != null);
            int id = trip();
            driver.accept(id, 1);
            // Accepting fills the driver panel, hides loading and shows the call button. The
            // joined texts are the server's driver, car and rating values.
            waitFor(() -> !text(a, R.id.driverNameTextView).isEmpty());
            assertEquals(View.VISIBLE, a.dataView.getVisibility());
            assertEquals(View.GONE, a.loadingLayout.getVisibility());
            assertEquals(View.VISIBLE, a.callButton.getVisibility());
            assertEquals("Hassan Fathy Hyundai Elantra Silver ABC 1234 4.8", text(a, R.id.driverNameTextView) + " "
                    + text(a, R.id.carModelTextView) + " " + text(a, R.id.carColorTextView) + " "
                    + text(a, R.id.carPalateTextView) + " " + text(a, R.id.rateValueTextView));

            // Without CALL_PHONE the call button starts nothing. Once granted, it dials the
            // driver's number directly with ACTION_CALL.
            a.callButton.performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            a.callButton.performClick();
            Intent call = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:+201009876543", call.getData().toString());

            // The first position creates the tracked provider: a taxi marker at the reported
            // point. The trip marker stays on pick-up 30.0,31.0 with the pick-up pin, and the
            // countdown shows eleven-odd minutes.
            driver.position(id, 30.05, 31.0, null);
            waitFor(() -> a.provider != null);
            Marker car = a.provider.mMarker;
            assertEquals(R.drawable.ic_stat_local_taxi, car.getIcon().getResourceId());
            assertEquals(new LatLng(30.05, 31.0), car.getPosition());
            assertEquals(new LatLng(30.0, 31.0), a.marker.getPosition());
            assertEquals(R.drawable.pin_location, a.marker.getIcon().getResourceId());
            waitFor(() -> text(a, R.id.timerTextView).startsWith("00:11:"));
            // A position with a fare updates the payment text to 12.5. After one 500 ms tracker
            // step the car sits on the new point and the countdown drops. The single route
            // polyline then runs from the car to pick-up.
            driver.position(id, 30.04, 31.0, 12.5);
            waitFor(() -> text(a, R.id.paymentCountTextView).equals("12.5"));
            idle(500);
            assertEquals(new LatLng(30.04, 31.0), car.getPosition());
            waitFor(() -> text(a, R.id.timerTextView).startsWith("00:08:"));
            List<LatLng> route = a.providerTracker.mGoogleMap.getPolylines().get(0).getPoints();
            assertEquals(1, a.providerTracker.mGoogleMap.getPolylines().size());
            assertEquals(Arrays.asList(new LatLng(30.04, 31.0), new LatLng(30.0, 31.0)),
                    Arrays.asList(route.get(0), route.get(route.size() - 1)));

            // Once the trip starts, the label switches to you_will_arrive_in. The trip marker
            // moves to drop-off 30.1,31.1 with the drop-off icon and the title Go To, and all
            // three positions sent so far must be either queued or already applied.
            driver.start(id);
            waitFor(() -> text(a, R.id.timeForTextView).equals(a.getString(R.string.you_will_arrive_in)));
            driver.position(id, 30.03, 31.0, null);
            waitFor(() -> a.provider.newPoints.size() + a.provider.points.size() == 3);
            idle(500);
            waitFor(() -> a.marker.getPosition().equals(new LatLng(30.1, 31.1)));
            assertEquals("Go To", a.marker.getTitle());
            assertEquals(R.drawable.ic_dropoff_location, a.marker.getIcon().getResourceId());

            // Finishing with fare 30.0 shows ride_finished. Choosing rate opens RateActivity with
            // this trip in its static field and closes the ride screen.
            driver.finish(id, 30.0);
            click(dialog(a.getString(R.string.ride_finished)), a.getString(R.string.rate));
            assertEquals(RateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals(id, (int) RateActivity.tripRequest.getTrip().getTripId());
            assertTrue(a.isFinishing());
        } finally {
            end(driver);
        }
    }

    @Test
    public void trackerMovesCarOneQueuedPointPerStep() throws Exception {
        // Drives ProviderTracker without the ride screen, on home's map. The marker is created on
        // the first queued point, then advances one point every 500 ms: 499 ms leaves it at 1,2,
        // the next millisecond moves it to 3,4, and 1000 ms more reach 5,6.
        HomeActivity home = (HomeActivity) AppStart.startApp();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Provider provider = new Provider();
        provider.newPoints = new ArrayList<>(Arrays.asList(new Point(1, 2), new Point(3, 4), new Point(5, 6)));
        List<Point> moves = new ArrayList<>();
        ProviderTracker tracker = new ProviderTracker(provider, map[0]);
        tracker.startTrackingProvider(moves::add);
        Marker car = provider.mMarker;
        assertEquals(R.drawable.ic_stat_local_taxi, car.getIcon().getResourceId());
        assertEquals(new LatLng(1, 2), car.getPosition());
        idle(499);
        assertEquals(new LatLng(1, 2), car.getPosition());
        idle(1);
        assertEquals(new LatLng(3, 4), car.getPosition());
        idle(1000);
        assertEquals(new LatLng(5, 6), car.getPosition());
        // A point queued after the queue ran dry is still picked up on the next step, so the
        // tracker keeps polling. Each point applied is appended to provider.points and passed to
        // the callback, four in all.
        provider.newPoints.add(new Point(7, 8));
        idle(500);
        assertEquals(new LatLng(7, 8), car.getPosition());
        assertEquals(4, moves.size());
        assertEquals(provider.points, moves);
        // After stopping, queued points are no longer applied.
        tracker.stopTrackingProvider(provider);
        provider.newPoints.add(new Point(9, 10));
        idle(1000);
        assertEquals(new LatLng(7, 8), car.getPosition());
    }

    /** An accepted trip whose car is being tracked. */
    private RideActivity tracked(Driver driver) throws Exception {
        RideActivity a = ride();
        assertNotNull(driver.awaitRequest(10000));
        waitFor(() -> Global.tripRequest.getTrip().getTripId() != null);
        // Kept for end() in case Global.tripRequest is null by then.
        tracked = trip();
        driver.accept(tracked, 1);
        driver.position(tracked, 30.05, 31.0, null);
        // The car provider and the countdown timer both exist only after this first position, and
        // the leave tests need both to check that they stop.
        waitFor(() -> a.provider != null && a.timer != null);
        return a;
    }

    @Test
    public void backAsksBeforeCancellingTheRide() throws Exception {
        Driver driver = Driver.connect(server.socketUrl());
        try {
            RideActivity a = tracked(driver);
            // Back asks first. No closes the dialog and keeps the trip; Yes returns home with
            // FLAG_ACTIVITY_CLEAR_TOP and cancels the trip on the server.
            a.onBackPressed();
            Dialog ask = dialog(a.getString(R.string.are_you_want_cancel_trip));
            click(ask, a.getString(R.string.no));
            assertFalse(ask.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertNotNull(Global.tripRequest);
            a.onBackPressed();
            click(dialog(a.getString(R.string.are_you_want_cancel_trip)), a.getString(R.string.yes));
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // the car stops, and the server ends the trip
            a.provider.newPoints.add(new Point(30.04, 31.0));
            idle(1000);
            // A second later the marker has not moved, so tracking stopped when the ride was
            // cancelled.
            assertEquals(new LatLng(30.05, 31.0), a.provider.mMarker.getPosition());
            waitFor(() -> server.trip(tracked).get("status").getAsString().equals("Cancelled"));
        } finally {
            end(driver);
        }
    }

    @Test
    public void rotatedRideKeepsItsViewsAndLeavingStopsCountdownAndCar() throws Exception {
        Driver driver = Driver.connect(server.socketUrl());
        try {
            RideActivity a = tracked(driver);
            // The configuration change keeps the same instance and the same views here, so the
            // countdown keeps running through rotation.
            rotate(screen);
            assertSame(a, screen.get());
            assertSame(a.timerTextView, a.findViewById(R.id.timerTextView));
            waitFor(() -> text(a, R.id.timerTextView).startsWith("00:11:"));

            // Destroying the screen must stop the car tracker, whose newly queued point is never
            // applied. It must also stop the countdown, whose handler has no message of code 1
            // left after 1.5 s.
            screen.pause().stop().destroy();
            a.provider.newPoints.add(new Point(30.04, 31.0));
            idle(1000);
            assertEquals(new LatLng(30.05, 31.0), a.provider.mMarker.getPosition());
            Thread.sleep(1500);
            assertFalse(a.mHandler.hasMessages(1));
        } finally {
            end(driver);
        }
    }
}
