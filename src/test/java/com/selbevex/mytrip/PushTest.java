/*
 * Checks the two Firebase services. A token refresh posts the current instance token to the server
 * only while a customer is saved, and a data message becomes a notification that opens
 * HomeActivity.
 */
package com.selbevex.mytrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.selbevex.mytrip.API.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class PushTest extends AppTest {

    @Test
    public void tokenRefreshSendsTokenOnlyForSavedCustomer() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.onTokenRefresh();
        // Polls until server.token(7) returns the token the Firebase instance reports, which
        // happens once the refresh request reaches the server on its own thread.
        waitFor(() -> FirebaseInstanceId.getInstance().getToken().equals(server.token(7)));

        // Clearing the mytrip preferences removes the saved customer. The call below passing
        // without an exception shows nothing is sent.
        service.getSharedPreferences("mytrip", Context.MODE_PRIVATE).edit().clear().commit();
        String url = Global.apiBaseUrl;
        // With no base address, building a client to send anything throws.
        Global.apiBaseUrl = null;
        try {
            service.onTokenRefresh();
        } finally {
            // Restored in finally because Global is static and setUpHost does not reset
            // apiBaseUrl.
            Global.apiBaseUrl = url;
        }
    }

    @Test
    public void messageShowsNotificationOpeningHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data payload's message value becomes notification 0's text.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Your driver is here")));

        Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Your driver is here", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
