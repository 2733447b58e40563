/*
 * Checks which screen the app opens after its splash, and what state it leaves behind. With the
 * default setup it reaches HomeActivity, leaves the chosen service, service type, gender and
 * payment type in Global, and shows the customer in the menu. After AppStart.host(1) it reaches
 * RideActivity instead and shows the trip's driver.
 */
package com.selbevex.mytrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.stubs.AppStart;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startLoadsMetadataAndCustomerThenOpensHome() throws Exception {
        Activity activity = AppStart.startApp();

        assertTrue(activity instanceof HomeActivity);
        assertEquals("Persons", Global.selectedService.getName());
        assertEquals("Economy", Global.selectedServiceType.getName());
        assertTrue(Global.selectedServiceType.getSelected());
        assertEquals("M", Global.selectedGender.getCode());
        assertEquals("Cash", Global.selectedPaymentType.getName());
        assertEquals("Mona Adel", ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());
    }

    @Test
    public void startWithLiveTripOpensRideAndRejoinsIt() throws Exception {
        // host(1) points Global's URLs at the server, starting the server if it isn't running. It
        // then saves the data file's second customer as the signed-in one before the splash runs.
        AppStart.host(1);
        final Activity activity = AppStart.startApp();

        assertTrue(activity instanceof RideActivity);
        // The driver fields are read only once dataView is visible.
        waitFor(() -> activity.findViewById(R.id.dataView).getVisibility() == View.VISIBLE);
        assertEquals("Nadia Youssef", ((TextView) activity.findViewById(R.id.driverNameTextView)).getText().toString());
        // The label is compared with the string resource rather than a literal, so the check holds
        // for any locale's resources.
        assertEquals(activity.getString(R.string.driver_will_arrive_in), ((TextView) activity.findViewById(R.id.timeForTextView)).getText().toString());
    }
}
