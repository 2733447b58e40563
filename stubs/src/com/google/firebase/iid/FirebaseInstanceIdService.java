// Stand-in for Firebase's FirebaseInstanceIdService: Firebase needs Google Play services and
// Google's servers, which no machine here has; nothing calls onTokenRefresh but the app or a test.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the token changes; does nothing here.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
