package com.selbevex.mytrip.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbevex.mytrip.API.AppPreferences;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.SplashActivity;
import com.selbevex.mytrip.models.customer.Customer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host. Robolectric plays the phone, so this class does the host's part:
 * it starts the server stand-in, points Global's addresses at it, saves the data file's first
 * customer as the sign-in would, creates Picasso's content provider, starts SplashActivity, runs
 * the main looper until the next activity opens, and prints that activity and the texts it holds (the side menu's too).
 * Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static StubServer server;

    /**
     * Starts the server stand-in once per sandbox and does the host's part for the customer given
     * by its index in the data file.
     */
    public static StubServer host(int customerIndex) throws java.io.IOException {
        if (server == null) {
            server = StubServer.start("stubs/server/data.json", 0, 0);
        }
        Global.apiBaseUrl = server.apiBaseUrl();
        Global.mapsApiBaseUrl = server.mapsApiBaseUrl();
        Global.socketIO = server.socketUrl();
        Global.driverImageBaseUrl = server.imageBaseUrl();
        Global.serviceImageBaseUrl = server.imageBaseUrl();
        Customer customer = new Gson().fromJson(server.customer(customerIndex), Customer.class);
        AppPreferences.saveCustomer(customer, RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /**
     * Builds SplashActivity and runs the main looper until it opens the next screen, then builds
     * that one from the intent it sent.
     */
    public static Activity startApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        host(0);
        Activity activity = startApp();
        System.out.println(activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        server.stop();
        server = null;
    }

    static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
