/*
 * Exercises the home screen's map step under Robolectric. Camera moves trigger address lookups
 * into whichever field has focus, place-search results fill that field and move the camera, and
 * focus taps swap the pin and jump to the saved point. Location permission, rationale and GPS-off
 * paths are also checked. Geocoder is replaced by the Geo shadow, so lookups depend only on the
 * sign of the latitude. Each test starts the app through AppStart, takes the GoogleMap from the
 * map fragment, then drives the camera and waits on the main looper until Global and the address
 * fields agree.
 */
package com.selbevex.mytrip;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.Context.LOCATION_SERVICE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.stubs.AppStart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

/**
 * Registers Geo for every test in this class, so the activity's geocoding is answered by the
 * shadow below.
 */
@Config(shadows = HomeMapTest.Geo.class)
public class HomeMapTest extends AppTest {

    /** South of the equator no address, else "1 Nile St, Cairo". */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Answers every reverse lookup, whatever max is. The tests expect the app to join the two
         * address lines with a comma and space: latitude 30.05 gives "1 Nile St, Cairo", while
         * -1.5 gives an empty list, which the app shows as cannot_detect_address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, "1 Nile St");
            a.setAddressLine(1, "Cairo");
            return lat < 0 ? new ArrayList<>() : Collections.singletonList(a);
        }
    }

    /**
     * Used to grant permissions and set location shadows before the activity starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity a;
    /**
     * Filled by the getMapAsync callback. The tests use it straight after that call, so they rely
     * on the callback having run before getMapAsync returns.
     */
    private GoogleMap map;

    /**
     * Launches the app to its home screen and captures the map. Permission and GPS shadows must be
     * set before this call, because the tests assert the resulting dialogs and requests right
     * after it.
     */
    private void start() throws Exception {
        a = (HomeActivity) AppStart.startApp();
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> map = g);
    }

    /**
     * Jumps the camera, without animation, to a point at zoom 15, which starts an address lookup
     * for the focused field.
     */
    private void moveTo(double lat, double lng) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(15).build()));
    }

    /**
     * The current camera centre. It stays at 0,0 until a move or a saved point changes it.
     */
    private LatLng camera() {
        return map.getCameraPosition().target;
    }

    /** Lets the address lookups started by camera moves finish. */
    private void settle() throws Exception {
        // A field still showing this text has a lookup in flight. Waiting until neither field
        // shows it lets later assertions see settled values.
        String busy = a.getString(R.string.getting_address);
        waitFor(() -> !busy.equals(text(a.firstStepFragment.fromAddressEditText)) && !busy.equals(text(a.firstStepFragment.toAddressEditText)));
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Feeds a GPS fix through the shadow LocationManager, as the device would when location
     * updates arrive.
     */
    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) a.getSystemService(LOCATION_SERVICE)).simulateLocation(l);
    }

    @Test
    public void pinPointIsLookedUpIntoFocusedField() throws Exception {
        // Pick-up has focus by default because setUpHost sets it. The first move therefore fills
        // the from field: it shows getting_address at once, then the lookup result, while Global
        // keeps the coordinates as strings such as "30.05".
        start();
        moveTo(30.05, 31.25);
        assertEquals(a.getString(R.string.getting_address), text(a.firstStepFragment.fromAddressEditText));
        waitFor(() -> "1 Nile St, Cairo".equals(Global.requestPickupLocationAddress));
        assertEquals("1 Nile St, Cairo", text(a.firstStepFragment.fromAddressEditText));
        assertEquals("30.05", Global.requestPickupLocationLat);
        assertEquals("31.25", Global.requestPickupLocationLon);

        // Switching focus to drop-off sends the next lookup there. At latitude -1.5 Geo returns
        // nothing, and the pick-up field must keep its earlier address.
        a.findViewById(R.id.dropOffView).performClick();
        moveTo(-1.5, 2.5);
        String none = a.getString(R.string.cannot_detect_address);
        waitFor(() -> none.equals(Global.requestDropOffLocationAddress));
        assertEquals(none, text(a.firstStepFragment.toAddressEditText));
        assertEquals("-1.5", Global.requestDropOffLocationLat);
        assertEquals("1 Nile St, Cairo", text(a.firstStepFragment.fromAddressEditText));
    }

    @Test
    public void rotatedScreenKeepsPinLookupAndMenu() throws Exception {
        // AppStart prepares the app first. The ActivityController then builds its own HomeActivity
        // so the test can apply a configuration change to it.
        AppStart.startApp();
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        rotate(screen);
        a = screen.get();
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> map = g);
        moveTo(30.05, 31.25);
        // The field is found by id rather than through firstStepFragment, since the checks run on
        // the activity as it stands after the landscape change.
        waitFor(() -> "1 Nile St, Cairo".equals(text((TextView) a.findViewById(R.id.fromAddressEditText))));
        a.findViewById(R.id.menuImageView).performClick();
        assertTrue(a.menu.isMenuShowing());
    }

    @Test
    public void placeSearchFillsFocusedPointAndMovesCamera() throws Exception {
        start();
        // The pick-up icon opens place search for a result with request code 2000. A cancelled
        // result must leave Global empty and the camera at 0,0.
        a.findViewById(R.id.pickUpImageView).performClick();
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2000, search.requestCode);
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        assertNull(Global.requestPickupLocationAddress);
        assertEquals(new LatLng(0, 0), camera());

        // An OK result carries place_address, place_lat and place_lng. The values are stored as
        // strings and the camera centres on them, which starts a lookup that settle waits out.
        shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, new Intent()
                .putExtra("place_address", "Tahrir Square").putExtra("place_lat", 30.0444).putExtra("place_lng", 31.2357));
        assertEquals("Tahrir Square", Global.requestPickupLocationAddress);
        assertEquals("30.0444", Global.requestPickupLocationLat);
        assertEquals("31.2357", Global.requestPickupLocationLon);
        assertEquals(new LatLng(30.0444, 31.2357), camera());
        settle();
    }

    @Test
    public void focusSwapsPinAndMovesToSavedPoint() throws Exception {
        start();
        // With no saved drop-off point, the focus tap only swaps the pin drawable and leaves the
        // camera where it was.
        a.findViewById(R.id.dropOffView).performClick();
        assertFalse(Global.focusedOnPickUp);
        assertEquals(R.drawable.ic_dropoff_location, shadowOf(a.pinImageView.getDrawable()).getCreatedFromResId());
        assertEquals(new LatLng(0, 0), camera());

        // Saved points for both fields give each focus tap somewhere to move the camera.
        Global.requestPickupLocationAddress = "A";
        Global.requestPickupLocationLat = "30.1";
        Global.requestPickupLocationLon = "31.1";
        Global.requestDropOffLocationAddress = "B";
        Global.requestDropOffLocationLat = "30.2";
        Global.requestDropOffLocationLon = "31.2";
        a.findViewById(R.id.pickUpView).performClick();
        assertTrue(Global.focusedOnPickUp);
        assertEquals(R.drawable.pin_location, shadowOf(a.pinImageView.getDrawable()).getCreatedFromResId());
        assertEquals(new LatLng(30.1, 31.1), camera());
        // a tap while the pick-up lookup runs must not send its result to drop-off
        a.findViewById(R.id.dropOffView).performClick();
        assertEquals(new LatLng(30.2, 31.2), camera());
        // After settling, the pick-up lookup has written to the from field, and each field's
        // latitude still matches its own saved point.
        settle();
        assertEquals("1 Nile St, Cairo", text(a.firstStepFragment.fromAddressEditText));
        assertEquals("30.1", Global.requestPickupLocationLat);
        assertEquals("30.2", Global.requestDropOffLocationLat);
    }

    @Test
    public void grantedLocationCentresOnOneFix() throws Exception {
        // Permission is granted before start, so my-location is on at once and the first simulated
        // fix centres the camera on it.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        start();
        assertTrue(map.isMyLocationEnabled());
        fix(29.9, 31.1);
        waitFor(() -> new LatLng(29.9, 31.1).equals(camera()));
        settle();
    }

    @Test
    public void missingLocationIsAskedForAndRefusalToasts() throws Exception {
        start();
        // Without the permission, the activity asks with request code 99 and keeps my-location
        // off. A denial only shows a toast.
        assertEquals(99, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(map.isMyLocationEnabled());
        String[] perms = {ACCESS_FINE_LOCATION};
        a.onRequestPermissionsResult(99, perms, new int[]{PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());

        // The grant is recorded on the application as well as passed in the result. After it,
        // my-location turns on and fixes move the camera.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        a.onRequestPermissionsResult(99, perms, new int[]{PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
        fix(29.5, 31.5);
        waitFor(() -> new LatLng(29.5, 31.5).equals(camera()));
        settle();
    }

    @Test
    public void rationaleDialogAsksAfterOk() throws Exception {
        // When a rationale should be shown, the need_location dialog appears with a request code
        // 90 already recorded. Its OK button then issues the code 99 request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        start();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(viewWithText(d, a.getString(R.string.need_location)));
        assertEquals(90, shadowOf(a).getLastRequestedPermission().requestCode);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so anything posted by the click has run before the request code is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void gpsOffOffersLocationSettings() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Permission is granted but the GPS provider is disabled. The gps_disabled dialog's
        // positive button must open the system location settings.
        shadowOf((LocationManager) app.getSystemService(LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(viewWithText(d, a.getString(R.string.gps_disabled)));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
