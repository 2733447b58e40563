// Part of the stand-in for the servers the app talks to (the app's REST API, its socket.io ride
// channel and Google's Directions API): the driver's app side of the ride channel.
package com.selbevex.mytrip.stubs;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A driver connected to StubServer's socket.io channel. It uses org.json, so it runs where
 * org.json is on the classpath (inside Robolectric tests, Android's). Each call returns once the
 * server has handled it (or after 5 s).
 */
public class Driver {
    private final Socket socket;
    private final BlockingQueue<JSONObject> requests = new LinkedBlockingQueue<>();

    private Driver(Socket socket) {
        this.socket = socket;
    }

    /** Connects, joins group "driver" and records the ride requests sent to drivers. */
    public static Driver connect(String socketUrl) throws URISyntaxException, InterruptedException {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        final Driver driver = new Driver(IO.socket(socketUrl, options));
        final CountDownLatch joined = new CountDownLatch(1);
        driver.socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                driver.socket.emit("joinGroup", new Object[] {"driver"}, new Ack() {
                    @Override
                    public void call(Object... args) {
                        joined.countDown();
                    }
                });
            }
        }).on("rideRequest", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                driver.requests.add((JSONObject) args[0]);
            }
        });
        driver.socket.connect();
        if (!joined.await(5, TimeUnit.SECONDS)) {
            driver.close();
            throw new IllegalStateException("no socket.io connection to " + socketUrl);
        }
        return driver;
    }

    /** The next ride request received, or null if none comes within the timeout. */
    public JSONObject awaitRequest(long timeoutMs) throws InterruptedException {
        return requests.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void accept(int tripId, int driverId) {
        send("accept", tripId, "driverId", driverId);
    }

    /** Cost is left out when null. */
    public void position(int tripId, double lat, double lng, Double cost) {
        if (cost == null) {
            send("position", tripId, "latitude", lat, "longitude", lng);
        } else {
            send("position", tripId, "latitude", lat, "longitude", lng, "cost", cost);
        }
    }

    public void start(int tripId) {
        send("start", tripId);
    }

    public void finish(int tripId, double cost) {
        send("finish", tripId, "cost", cost);
    }

    public void cancel(int tripId) {
        send("cancel", tripId);
    }

    public void close() {
        socket.disconnect();
        socket.off();
    }

    /** Emits {tripId, key: value...} and waits up to 5 s for the server's acknowledgement. */
    private void send(String event, int tripId, Object... keysAndValues) {
        final CountDownLatch handled = new CountDownLatch(1);
        try {
            JSONObject message = new JSONObject();
            message.put("tripId", tripId);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            socket.emit(event, new Object[] {message}, new Ack() {
                @Override
                public void call(Object... args) {
                    handled.countDown();
                }
            });
            handled.await(5, TimeUnit.SECONDS);
        } catch (JSONException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
