// Stand-in for Firebase's FirebaseMessagingService: Firebase needs Google Play services and
// Google's servers, which no machine here has, and the push server is not rebuilt; messages reach
// onMessageReceived only when a test calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Called for each push message; does nothing here.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
