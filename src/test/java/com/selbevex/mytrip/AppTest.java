package com.selbevex.mytrip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.stubs.AppStart;
import com.selbevex.mytrip.stubs.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The tests' one setup: the server stand-in and the saved customer, as AppStart does for the
 * start; Global's trip state starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Made fresh before each test; subclasses use it to read trips and socket addresses.
     */
    protected StubServer server;

    @Before
    public void setUpHost() throws Exception {
        // Global's fields are static and outlive each test, so the lines below reset them after
        // the server restarts.
        server = AppStart.host(0);
        Global.tripRequest = null;
        Global.focusedOnPickUp = true;
        Global.requestPickupLocationAddress = Global.requestPickupLocationLat = Global.requestPickupLocationLon = null;
        Global.requestDropOffLocationAddress = Global.requestDropOffLocationLat = Global.requestDropOffLocationLon = null;
    }

    /**
     * Runs the main looper until the condition holds (the server and socket answer on their own
     * threads), failing after ten seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1000 rounds with a 10 ms sleep give the ten-second limit; time spent idling adds to it.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check, so the failure is reported only if the condition still fails.
        assertTrue("condition not reached", condition.call());
    }

    /** Turns the screen to landscape, as a rotation does. */
    protected static void rotate(ActivityController<?> screen) {
        // Copies the current configuration so that only the orientation changes.
        Configuration land = new Configuration(screen.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(land);
    }

    /**
     * The view under root showing the given text, or null.
     */
    protected static View viewWithText(View root, String text) {
        // contentEquals accepts any CharSequence, including styled text that String.equals would
        // reject.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first; the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View viewWithText(Dialog dialog, String text) {
        return viewWithText(dialog.getWindow().getDecorView(), text);
    }
}
