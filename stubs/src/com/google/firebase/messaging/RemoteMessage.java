// Stand-in for Firebase's RemoteMessage: Firebase needs Google Play services and Google's servers,
// which no machine here has, and the push server is not rebuilt; a message is its data map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
