// Stand-in for the servers the app talks to: the app's REST API, its socket.io ride channel and
// Google's Directions API. Everything is kept in memory, starting from the data file.
package com.selbevex.mytrip.stubs;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the REST API under /api/, the Directions API under /maps/api/directions/json and the
 * ride channel over socket.io, all on 127.0.0.1. Shared state is guarded by this object's lock.
 */
public class StubServer {
    /** Assumed city speed for Directions durations, in metres per second (30 km/h). */
    private static final double CITY_SPEED = 30 / 3.6;
    private static final Pattern CUSTOMER = Pattern.compile("/api/customers/([^/]+)(/livetrip|/trips)?");
    private static final Pattern TRIP = Pattern.compile("/api/trips/(\\d+)/(road|rate)");
    private static final ObjectMapper JACKSON = new ObjectMapper();

    private final Gson gson = new Gson();
    private final JsonObject data;
    /** Trip requests by trip id, each with its recorded road. */
    private final TreeMap<Integer, JsonObject> trips = new TreeMap<>();
    private final Map<Integer, JsonArray> roads = new HashMap<>();
    /** Start time in ms and road length at start, of started trips. */
    private final Map<Integer, long[]> starts = new HashMap<>();
    private final Map<Integer, String> tokens = new HashMap<>();
    private HttpServer http;
    private SocketIOServer socket;

    private StubServer(JsonObject data) {
        this.data = data;
        for (JsonElement element : data.getAsJsonArray("trips")) {
            JsonObject request = element.getAsJsonObject().deepCopy();
            int tripId = request.getAsJsonObject("trip").get("tripId").getAsInt();
            roads.put(tripId, request.remove("road").getAsJsonArray());
            trips.put(tripId, request);
        }
    }

    public static StubServer start(String dataFile, int httpPort, int socketPort) throws IOException {
        JsonObject data = new JsonParser().parse(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        final StubServer server = new StubServer(data);

        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.answer(exchange);
            }
        });
        server.http.start();

        if (socketPort == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                socketPort = free.getLocalPort();
            }
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        server.socket = new SocketIOServer(config);
        server.socket.addEventListener("joinGroup", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String group, AckRequest ack) {
                client.joinRoom(group);
                ack.sendAckData();
            }
        });
        for (final String event : new String[] {"rideRequest", "joinCustomerRide",
                "accept", "position", "start", "finish", "cancel"}) {
            server.socket.addEventListener(event, Map.class, new DataListener<Map>() {
                @Override
                public void onData(SocketIOClient client, Map message, AckRequest ack) {
                    server.onEvent(client, event, server.gson.toJsonTree(message).getAsJsonObject());
                    ack.sendAckData();
                }
            });
        }
        server.socket.start();
        return server;
    }

    public String apiBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public String mapsApiBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String socketUrl() {
        return "http://127.0.0.1:" + socket.getConfiguration().getPort();
    }

    public String imageBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/images/";
    }

    public JsonObject customer(int index) {
        return data.getAsJsonArray("customers").get(index).getAsJsonObject().deepCopy();
    }

    public synchronized JsonObject trip(int tripId) {
        JsonObject request = trips.get(tripId);
        return request == null ? null : request.deepCopy();
    }

    public synchronized String token(int userId) {
        return tokens.get(userId);
    }

    public void stop() {
        http.stop(0);
        socket.stop();
    }

    /** Args: [httpPort [socketPort [dataFile]]]. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 2 ? args[2] : "stubs/server/data.json",
                args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("API:        " + server.apiBaseUrl());
        System.out.println("Directions: " + server.mapsApiBaseUrl());
        System.out.println("socket.io:  " + server.socketUrl());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement answer;
        synchronized (this) {
            answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), body);
        }
        byte[] bytes = (answer == null ? "{\"error\":\"not found\"}" : gson.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one HTTP request, or null for 404. */
    private JsonElement route(String method, String path, String query, String body) {
        Matcher customer = CUSTOMER.matcher(path);
        Matcher trip = TRIP.matcher(path);
        if (method.equals("GET") && path.equals("/api/metadata")) {
            JsonObject metaData = new JsonObject();
            metaData.add("services", data.get("services"));
            return metaData;
        } else if (method.equals("GET") && customer.matches()) {
            JsonArray list = new JsonArray();
            if (customer.group(2) == null) {
                for (JsonElement element : data.getAsJsonArray("customers")) {
                    if (element.getAsJsonObject().get("id").getAsString().equals(customer.group(1))) {
                        list.add(element);
                    }
                }
                JsonObject response = new JsonObject();
                response.add("customers", list);
                return response;
            }
            // newest first; the live trip is the newest one not finished or cancelled
            for (JsonObject request : trips.descendingMap().values()) {
                String status = request.get("status").getAsString();
                boolean live = !status.equals("Finished") && !status.equals("Cancelled");
                boolean mine = request.getAsJsonObject("customer").get("customerId").getAsString()
                        .equals(customer.group(1));
                if (mine && (customer.group(2).equals("/trips") || live && list.size() == 0)) {
                    list.add(request);
                }
            }
            JsonObject response = new JsonObject();
            response.add("tripRequests", list);
            return response;
        } else if (trip.matches() && trips.containsKey(Integer.valueOf(trip.group(1)))) {
            int tripId = Integer.parseInt(trip.group(1));
            if (method.equals("GET") && trip.group(2).equals("road")) {
                JsonObject response = new JsonObject();
                response.add("model", roads.get(tripId));
                return response;
            } else if (method.equals("POST") && trip.group(2).equals("rate")) {
                trips.get(tripId).getAsJsonObject("trip").addProperty("driverRating", form(body).get("rating"));
                return new JsonObject();
            }
        } else if (method.equals("POST") && path.equals("/api/notifications")) {
            JsonObject user = new JsonParser().parse(body).getAsJsonObject();
            tokens.put(user.get("userId").getAsInt(), user.get("token").getAsString());
            return new JsonObject();
        } else if (method.equals("GET") && path.equals("/maps/api/directions/json")) {
            // Only origin and destination are read here, unlike Google's Directions API, which
            // requires a key and honours parameters such as mode, waypoints and alternatives.
            return directions(form(query));
        }
        return null;
    }

    /** One route with one straight leg from origin to destination, in Google's format. */
    private static JsonObject directions(Map<String, String> query) {
        JsonObject response = new JsonObject();
        JsonArray routes = new JsonArray();
        response.add("routes", routes);
        double[] origin = latLng(query.get("origin"));
        double[] destination = latLng(query.get("destination"));
        // Anything other than two numbers as "lat,lng" gets INVALID_REQUEST in this stub, whereas
        // Google's API also accepts addresses and place IDs and geocodes them.
        if (origin == null || destination == null) {
            response.addProperty("status", "INVALID_REQUEST");
            return response;
        }
        // Google measures the route along roads. This stub takes the straight great-circle
        // distance and times it at a fixed 30 km/h: 2500 m / 8.333 m/s = 300 s, which gives "5
        // mins".
        long metres = Math.round(haversineKm(origin[0], origin[1], destination[0], destination[1]) * 1000);
        long seconds = Math.round(metres / CITY_SPEED);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject polyline = new JsonObject();
        // The polyline encodes only the two end points, where Google's traces the road.
        polyline.addProperty("points", encode(origin, destination));

        // One step spans the whole leg, while Google's legs hold one step per manoeuvre, each with
        // its own instructions.
        JsonObject step = new JsonObject();
        step.add("start_location", location(origin));
        step.add("end_location", location(destination));
        step.add("polyline", polyline);
        JsonArray steps = new JsonArray();
        steps.add(step);

        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(String.format(Locale.US, "%.1f km", metres / 1000.0), metres));
        leg.add("duration", textValue(minutes + (minutes == 1 ? " min" : " mins"), seconds));
        leg.add("start_location", location(origin));
        leg.add("end_location", location(destination));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);

        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        route.add("legs", legs);
        routes.add(route);
        response.addProperty("status", "OK");
        return response;
    }

    /** Handles one socket.io event; message is the event's JSON object. */
    private synchronized void onEvent(SocketIOClient client, String event, JsonObject message) {
        if (event.equals("rideRequest")) {
            if (socket.getRoomOperations("driver").getClients().isEmpty()) {
                message.addProperty("status", "NoDrivers");
                client.sendEvent("requestStatusChanged", plain(message));
                return;
            }
            int tripId = trips.isEmpty() ? 1 : trips.lastKey() + 1;
            message.getAsJsonObject("trip").addProperty("tripId", tripId);
            message.getAsJsonObject("trip").addProperty("requestDate",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            message.addProperty("status", "Pending");
            trips.put(tripId, message);
            roads.put(tripId, new JsonArray());
            client.joinRoom("trip-" + tripId);
            socket.getRoomOperations("trip-" + tripId).sendEvent("requestStatusChanged", plain(message));
            socket.getRoomOperations("driver").sendEvent("rideRequest", plain(message));
            return;
        }
        int tripId = message.get("tripId").getAsInt();
        JsonObject request = trips.get(tripId);
        JsonObject trip = request.getAsJsonObject("trip");
        String room = "trip-" + tripId;
        if (event.equals("joinCustomerRide")) {
            client.joinRoom(room);
            client.sendEvent("requestStatusChanged", plain(request));
            return;
        } else if (event.equals("position")) {
            JsonObject point = new JsonObject();
            point.add("latitude", message.get("latitude"));
            point.add("longitude", message.get("longitude"));
            roads.get(tripId).add(point);
            message.remove("tripId");
            socket.getRoomOperations(room).sendEvent("driverPositionChanged", plain(message));
            return;
        } else if (event.equals("accept")) {
            for (JsonElement driver : data.getAsJsonArray("drivers")) {
                if (driver.getAsJsonObject().get("id").getAsInt() == message.get("driverId").getAsInt()) {
                    request.add("driver", driver.deepCopy());
                }
            }
            request.addProperty("status", "Accepted");
        } else if (event.equals("start")) {
            starts.put(tripId, new long[] {System.currentTimeMillis(), roads.get(tripId).size()});
            request.addProperty("status", "Started");
        } else if (event.equals("finish")) {
            JsonArray road = roads.get(tripId);
            // a finish with no start counts no ride time and no road
            long[] start = starts.getOrDefault(tripId, new long[] {System.currentTimeMillis(), road.size()});
            double km = 0;
            // from the driver's last position before the start, if any
            for (int i = Math.max(1, (int) start[1]); i < road.size(); i++) {
                JsonObject a = road.get(i - 1).getAsJsonObject();
                JsonObject b = road.get(i).getAsJsonObject();
                km += haversineKm(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                        b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
            }
            trip.addProperty("cost", message.get("cost").getAsDouble());
            trip.addProperty("time", Math.round((System.currentTimeMillis() - start[0]) / 6000.0) / 10.0);
            trip.addProperty("distance", Math.round(km * 100) / 100.0);
            trip.addProperty("currencyCode", data.get("currencyCode").getAsString());
            request.addProperty("status", "Finished");
        } else if (event.equals("cancel")) {
            request.addProperty("status", "Cancelled");
        }
        socket.getRoomOperations(room).sendEvent("requestStatusChanged", plain(request));
    }

    /** The JSON as Maps, Lists and boxed values, which netty-socketio sends as the same JSON. */
    private static Object plain(JsonElement json) {
        try {
            return JACKSON.readValue(json.toString(), Object.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Decodes "a=1&b=2" (a form body or a query string). */
    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** Parses "lat,lng", or null if it is not two numbers. */
    private static double[] latLng(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2
                    ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())}
                    : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject location(double[] latLng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", latLng[0]);
        location.addProperty("lng", latLng[1]);
        return location;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    private static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline format: 1e5-scaled deltas, 5 bits a character, offset 63. */
    private static String encode(double[]... points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                while (value >= 0x20) {
                    encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
                    value >>= 5;
                }
                encoded.append((char) (value + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }
}
