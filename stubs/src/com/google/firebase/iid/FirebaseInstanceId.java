// Stand-in for Firebase's FirebaseInstanceId: Firebase needs Google Play services and Google's
// servers, which no machine here has, and the push server is not rebuilt; the token is made here.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out one random token per process.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    /**
     * New per process; Google's token persists across restarts.
     */
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
