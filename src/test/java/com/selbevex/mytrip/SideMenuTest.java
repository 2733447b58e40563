/*
 * Drives the home screen's side menu through Robolectric and checks what each entry does. Both
 * tests start the app with AppStart.startApp and cast the result to HomeActivity. startApp runs
 * SplashActivity's main looper until it opens the next screen, then builds that screen. Views are
 * clicked with performClick, and the screens they start are read back from the activity's shadow.
 */
package com.selbevex.mytrip;

import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.selbevex.mytrip.activites.TripsHistoryActivity;
import com.selbevex.mytrip.stubs.AppStart;

import org.junit.Test;

public class SideMenuTest extends AppTest {

    @Test
    public void menuShowsCustomerClosesOnHomeAndOpensRides() throws Exception {
        HomeActivity activity = (HomeActivity) AppStart.startApp();
        activity.findViewById(R.id.menuImageView).performClick();

        // The three expected texts must match the customer the app signed in with, so they change
        // with the test data.
        assertTrue(activity.menu.isMenuShowing());
        assertEquals("Mona Adel", text(activity, R.id.nameTextView));
        assertEquals("mona.adel@example.com", text(activity, R.id.emailTextView));
        assertEquals("+201001234567", text(activity, R.id.mobileTextView));
        // Home is clicked while the menu is open, and it must close the menu.
        activity.findViewById(R.id.homeView).performClick();
        assertFalse(activity.menu.isMenuShowing());
        // Rides still works after the menu has closed. getNextStartedActivity removes the intent
        // it returns.
        activity.findViewById(R.id.ridesView).performClick();
        assertEquals(TripsHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpDialsOnlyWithCallPermission() throws Exception {
        HomeActivity activity = (HomeActivity) AppStart.startApp();
        // Permissions are set on the application's shadow, which is what permission checks consult
        // under Robolectric.
        shadowOf(activity.getApplication()).denyPermissions(CALL_PHONE);
        // This uses peek, which leaves the intent in place, so after the denied click it can be
        // compared by identity. It may be null.
        Intent before = shadowOf(activity).peekNextStartedActivity();
        activity.findViewById(R.id.HelpView).performClick();
        assertSame(before, shadowOf(activity).peekNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);
        // With CALL_PHONE granted, the same click must now start a dial intent.
        activity.findViewById(R.id.HelpView).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:19019", call.getDataString());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
