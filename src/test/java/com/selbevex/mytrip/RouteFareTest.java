/*
 * Checks step two's route and fare. With both points set, the app queries a Directions endpoint on
 * the test server, then shows the fare and time and draws pick-up and drop-off markers and the
 * decoded route. Returning to step one clears them all. Service-type taps reprice from the same
 * distance and time, the payment and gender lists write their picks into Global, and RouteDecode
 * is checked against a known encoded polyline.
 */
package com.selbevex.mytrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.mapUtils.RouteDecode;
import com.selbevex.mytrip.stubs.AppStart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class RouteFareTest extends AppTest {
    HomeActivity a;
    GoogleMap map;

    // Starts the app with the pickup at 30,31.2 and the drop-off due north at the given latitude.
    private void start(double lat) throws Exception {
        a = (HomeActivity) AppStart.startApp();
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        Global.requestPickupLocationAddress = "A";
        // Global keeps coordinates as strings, so 30.0 + "" gives "30.0".
        Global.requestPickupLocationLat = 30.0 + "";
        Global.requestPickupLocationLon = Global.requestDropOffLocationLon = 31.2 + "";
        Global.requestDropOffLocationLat = lat + "";
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void nowDrawsRouteAndFareAndStepOneClearsThem() throws Exception {
        start(30.1);
        View estimate = a.findViewById(R.id.estimateView);
        // With no drop-off address, Now leaves the pager on step one.
        a.findViewById(R.id.nowButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.viewPager.getCurrentItem());

        Global.requestDropOffLocationAddress = "B";
        // an error status from Directions draws nothing; the next try does
        Global.mapsApiBaseUrl = server.apiBaseUrl();
        // mapsApiBaseUrl points at the plain API while the pager flips to step two and back, so
        // that page's request fails. The real address is restored before Now.
        a.viewPager.setCurrentItem(1);
        a.viewPager.setCurrentItem(0);
        Global.mapsApiBaseUrl = server.mapsApiBaseUrl();
        a.findViewById(R.id.nowButton).performClick();
        waitFor(() -> estimate.getVisibility() == View.VISIBLE);
        assertEquals(1, a.viewPager.getCurrentItem());
        // 11119 m and 1334 s from the Directions stand-in; Economy: start 5, km 2, waiting 0.5.
        assertEquals(5 + 2 * (11119 / 1000.0) + 0.5 * (1334 / 60.0) + Global.currency, text(R.id.paymentTextView));
        assertEquals("22 mins", text(R.id.timeTextView));
        assertEquals(R.drawable.pin_location, map.getMarkers().get(0).getIcon().getResourceId());
        assertEquals(R.drawable.ic_dropoff_location, map.getMarkers().get(1).getIcon().getResourceId());
        // Three seconds of looper time pass before the route line is checked. More than two points
        // shows it is the decoded route rather than a straight segment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(30.1, line.get(line.size() - 1).latitude, 1e-6);
        assertTrue(line.size() > 2);

        // Returning to step one removes every marker and polyline and hides the estimate.
        a.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, map.getMarkers().size() + map.getPolylines().size());
        assertEquals(View.INVISIBLE, estimate.getVisibility());
    }

    @Test
    public void serviceTypeTapRepricesAndGenderAndPaymentPicksShow() throws Exception {
        start(30.027);
        Global.requestDropOffLocationAddress = "B";
        a.viewPager.setCurrentItem(1);
        waitFor(() -> a.findViewById(R.id.estimateView).getVisibility() == View.VISIBLE);
        // 3002 m and 360 s: Economy's 14.004 is below its minimum of 15.
        assertEquals(15.0 + Global.currency, text(R.id.paymentTextView));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 prices as 8 + 3 × 3.002 + 0.75 × 6 = 21.506. Only that item is marked
        // selected, with its bar shown.
        assertEquals(8 + 3 * (3002 / 1000.0) + 0.75 * (360 / 60.0) + Global.currency, text(R.id.paymentTextView));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1, Global.selectedService.getServiceTypes().get(i).getSelected());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selectedBarView).getVisibility());
        }

        a.findViewById(R.id.paymentView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Items are clicked through the list view at position 1. The picked name or code lands in
        // Global and in the matching text view.
        d.getListView().performItemClick(viewWithText(d, "Card"), 1, 1);
        assertEquals("Card", Global.selectedPaymentType.getName());
        assertEquals("Card", text(R.id.paymentMethodTextView));
        a.findViewById(R.id.genderView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(viewWithText(d, "Female"), 1, 1);
        assertEquals("F", Global.selectedGender.getCode());
        assertEquals("Female", text(R.id.genderTextView));
    }

    @Test
    public void routeDecodeReadsGooglesExample() {
        // Expects three points, with e holding their latitude and longitude pairs in order, each
        // matched to within 1e-9.
        List<LatLng> p = RouteDecode.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        double[] e = {38.5, -120.2, 40.7, -120.95, 43.252, -126.453};
        assertEquals(3, p.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(e[2 * i], p.get(i).latitude, 1e-9);
            assertEquals(e[2 * i + 1], p.get(i).longitude, 1e-9);
        }
    }
}
