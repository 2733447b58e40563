/*
 * Shows a passenger's ride from request to finish. It connects a Socket.IO client, and on each
 * connect it either rejoins the trip held in Global.tripRequest or sends a new ride request built
 * from the Global selections. Status events replace Global.tripRequest and pass through
 * handleRequestData, which picks one trip* method by status. Driver position events feed a
 * ProviderTracker, whose car moves redraw the route and reset the arrival countdown. Socket
 * callbacks arrive off the main thread, so view changes are posted with runOnUiThread, and the
 * one-second Timer reaches the timer label through mHandler.
 */
package com.selbevex.mytrip;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.activites.RateActivity;
import com.selbevex.mytrip.mapUtils.RouteManager;
import com.selbevex.mytrip.models.Point;
import com.selbevex.mytrip.models.Provider;
import com.selbevex.mytrip.models.map.DirectionResults;
import com.selbevex.mytrip.models.request.Customer;
import com.selbevex.mytrip.models.request.Payment;
import com.selbevex.mytrip.models.request.Trip;
import com.selbevex.mytrip.models.request.TripRequest;
import com.selbevex.mytrip.tools.TripStatus;

import in.ishankhanna.UberProgressView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreate delivers the map to
 * onMapReady.
 */
public class RideActivity extends AppCompatActivity implements OnMapReadyCallback{

    /**
     * Null until onMapReady runs. The position listener and tripPending check it before use.
     * drawRoute uses it unchecked, but it is reached only through a provider, and a provider is
     * created only once the map exists.
     */
    private GoogleMap mGoogleMap;
    Context mContext;
    TextView fromAddressEditText,
                toAddressEditText,
                timeForTextView,
                timerTextView,
                paymentCountTextView,
                driverNameTextView,
                rateValueTextView,
                carColorTextView,
                carModelTextView,
                carPalateTextView;

    ImageButton callButton;
    /**
     * Null until the first route estimate arrives and startTimer creates it.
     */
    Timer timer;
    View dataView,loadingLayout;
    UberProgressView loadingProgressView;
    /**
     * Created in one place, the position listener. It is stopped when the ride finishes, on a
     * confirmed back-cancel, and in onDestroy.
     */
    ProviderTracker providerTracker;
    /**
     * Created from the first driver position that arrives after the map is ready. Every later
     * position is appended to its newPoints list.
     */
    Provider provider;
    /**
     * The destination marker of the current route. drawRoute removes it before adding the next
     * one, so at most one stays on the map.
     */
    Marker marker;
    ImageView driverPhotoImageView;
    /**
     * Replaced by a new instance on every drawRoute call.
     */
    RouteManager routeManager;

    boolean isTimerRunning;

    private Socket mSocket;

    /**
     * Milliseconds left on the countdown. The route callback sets it from each estimate, and the
     * Timer thread lowers it by 1000 each second.
     */
    long remainingTime;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views. The Timer thread posts one message to it per second.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored. Each message only redraws the label from the current
            // remainingTime.
            timerTextView.setText(formatIntoHHMMSS());
        }
    };

    /**
     * Binds the views, asks for the map and sets up the socket. All listeners are registered
     * before connect(), so events from the first connection are not missed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride);
        mContext = RideActivity.this;

        fromAddressEditText=findViewById(R.id.fromAddressEditText);
        toAddressEditText=findViewById(R.id.toAddressEditText);
        timeForTextView=findViewById(R.id.timeForTextView);
        timerTextView=findViewById(R.id.timerTextView);
        paymentCountTextView=findViewById(R.id.paymentCountTextView);
        driverNameTextView=findViewById(R.id.driverNameTextView);
        rateValueTextView=findViewById(R.id.rateValueTextView);
        carColorTextView=findViewById(R.id.carColorTextView);
        carModelTextView=findViewById(R.id.carModelTextView);
        carPalateTextView=findViewById(R.id.carPalateTextView);
        driverPhotoImageView=findViewById(R.id.driverPhotoImageView);

        dataView=findViewById(R.id.dataView);
        // The driver panel stays hidden until tripAccepted or updateTripDataInfo shows it.
        dataView.setVisibility(View.INVISIBLE);

        loadingLayout=findViewById(R.id.loadingLayout);
        loadingProgressView=findViewById(R.id.loadingProgressView);

        SupportMapFragment mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // onMapReady is called later, and mGoogleMap stays null until then.
        mMapFragment.getMapAsync(this);

        // IO.socket only builds the client from Global.socketIO. Nothing is sent until connect()
        // is called below.
        try { mSocket = IO.socket(Global.socketIO); } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Both handlers are fields so that onDestroy can pass the same instances to off().
        mSocket.on("driverPositionChanged", TripLocationCarChangedListener)
                .on("requestStatusChanged", TripStatusChangedListener);

        // Runs on the socket's thread each time the socket connects. A request that has a server
        // trip id rejoins that ride and redraws its current state. No request at all sends a new
        // one. A request without an id, such as one addNewRequest sent that has not been answered
        // yet, does nothing, so a reconnect does not send it twice.
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                mSocket.emit("joinGroup", "passenger");
                if(Global.tripRequest != null && Global.tripRequest.getTrip().getTripId() != null){
                    JSONObject data = new JSONObject();
                    try {
                        data.put("tripId",Global.tripRequest.getTrip().getTripId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mSocket.emit("joinCustomerRide", data);

                    handleRequestData();
                }else if(Global.tripRequest == null){
                    addNewRequest();
                }
            }
        });

        // Only logs when the server sends this event.
        mSocket.on("a ok", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Log.d("ttt","fsfsfsfsfsfsfsfsfsfsfs");
            }
        });

        mSocket.connect();

        callButton=findViewById(R.id.callButton);

        // Hidden until tripAccepted shows it, since there is no driver to call yet.
        callButton.setVisibility(View.INVISIBLE);

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The driver's phone is read from Global.tripRequest at click time, so a request
                // replaced by a later status event is used.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + Global.tripRequest.getDriver().getDriverPhone()));
                // ACTION_CALL needs the CALL_PHONE permission. Without the grant the click returns
                // and no call is placed.
                if (ActivityCompat.checkSelfPermission(RideActivity.this,
                        android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Centres the map on the chosen pickup at zoom 15 when a pickup latitude is set. The longitude
     * is parsed as well, so the two are expected to be set together.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap=googleMap;

        if(Global.requestPickupLocationLat != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(Global.requestPickupLocationLat),
                            Double.parseDouble(Global.requestPickupLocationLon)))
                    .zoom(15f).build()));
        }
    }

    /**
     * Asks RouteManager for a route between two string coordinates, then replaces the destination
     * marker and, with fitBounds, frames both ends. tripStarted passes true and each car move
     * passes false, so the camera is refit when the trip starts but not on every move.
     */
    public void drawRoute(final String originLat,
                          final String originLon,
                          String destLat,
                          String destLon, Boolean fitBounds){

        // The route result arrives later through the listener. The marker and camera steps below
        // run right away, without waiting for it.
        routeManager =  new RouteManager();
        routeManager.drawRoute(mGoogleMap, originLat, originLon, destLat, destLon, getString(R.string.google_maps_key),
                new RouteManager.OnRouteFinishListener() {
                    @Override
                    public void onRouteFinish(DirectionResults results, ArrayList<LatLng> routePointArrayList) {
                        // Uses the first route's first leg. Its duration is in seconds, and
                        // multiplying by 1000 gives milliseconds for the countdown; for example, a
                        // value of 420 gives 420000 ms, which shows as 00:07:00.
                        remainingTime = results.getRoutes().get(0).getLegs().get(0).getDuration().getValue().intValue() * 1000;
                        // The timer is created once per activity. Later route redraws only reset
                        // remainingTime, so the same countdown restarts from the new estimate
                        // without a second timer being added.
                        if (timer == null) {
                            startTimer();
                        }
                    }
                });

        // The icon shows the pickup pin while the driver is on the way and the drop-off icon
        // during the trip. Any other status leaves it null.
        BitmapDescriptor dropOffBitmapDescriptor = null;
        if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.ACCEPTED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("1")) {
            dropOffBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.pin_location);
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.STARTED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("4")){
            dropOffBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_dropoff_location);
        }

        // Removing the old marker first keeps a single destination marker on the map.
        if(marker != null) marker.remove();

        marker=mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(destLat), Double.parseDouble(destLon)))
                .snippet("Go To")
                .icon(dropOffBitmapDescriptor)
                .title("Go To"));

        // The bounds cover just the origin and destination points, not every point of the route.
        if(fitBounds){
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(new LatLng(Double.parseDouble(originLat), Double.parseDouble(originLon)));
            builder.include(new LatLng(Double.parseDouble(destLat), Double.parseDouble(destLon)));

            LatLngBounds bounds = builder.build();

            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            // The box is the full screen wide and half the screen tall, with 10% of the width as
            // padding. For example, 1080 x 1920 pixels gives a 1080 x 960 box with 108 px of
            // padding.
            final int padding = (int) (width * 0.10);

            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height / 2, padding);

            mGoogleMap.animateCamera(cu,new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // shift the camera so the route sits in the upper part of the screen
                    final CameraUpdate scrollUp = CameraUpdateFactory.scrollBy(0,height/6*-1);
                    // height/6 is integer division before the sign flip, so a 1920 px screen
                    // scrolls by -320 px. It runs in onFinish so it starts from the fitted
                    // position; if the fit animation is cancelled, the empty onCancel skips the
                    // scroll.
                    mGoogleMap.animateCamera(scrollUp);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Sends Global.tripRequest to one handler by its status, which may come as a TripStatus name
     * or a numeric string: 1 accepted, 2 no drivers, 3 cancelled, 4 started, 5 pending, 6
     * finished. Accepted, started and finished also refill the driver panel, and an unmatched
     * status changes nothing. It is called from socket threads, so each handler posts its view
     * work to the UI thread.
     */
    public void handleRequestData(){
        if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.ACCEPTED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("1")){
            tripAccepted();
            updateTripDataInfo();
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.NO_DRIVERS) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("2")){
            tripNoDriver();
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.STARTED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("4")){
            tripStarted();
            updateTripDataInfo();
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.FINISHED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("6")){
            tripFinished();
            updateTripDataInfo();
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.CANCELLED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("3")){
            tripCancelled();
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.PENDING) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("5")){
            tripPending();
        }
    }

    /**
     * Replaces Global.tripRequest with a fresh pending request built from the Global selections
     * and emits it as rideRequest. It is called by the connect handler when there is no request,
     * and by the retry buttons in the no-driver and cancelled dialogs.
     */
    void addNewRequest(){

        // The view change is posted because this may run on the socket thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);
                // a new request has no driver to call yet
                callButton.setVisibility(View.INVISIBLE);
            }
        });

        // Any earlier request is dropped here. Setting the global before the emit means a
        // reconnect in the meantime sees a request without a trip id and does not send another.
        Global.tripRequest = new TripRequest();

        Trip trip = new Trip();
        trip.setGender(Global.selectedGender.getCode());

        trip.setIsNow("1");
        trip.setServiceTypeId(Global.selectedServiceType.getId());

        trip.setPickupLatitude(Global.requestPickupLocationLat);
        trip.setPickupLongitude(Global.requestPickupLocationLon);
        trip.setDropOffLatitude(Global.requestDropOffLocationLat);
        trip.setDropOffLongitude(Global.requestDropOffLocationLon);
        trip.setDropOffAddress(Global.requestDropOffLocationAddress);
        trip.setPickupAddress(Global.requestPickupLocationAddress);

        Customer customer = new Customer();

        customer.setCustomerId(Global.customer.getId());

        Payment payment = new Payment();
        payment.setPaymentMethod("1");
        payment.setPaymentCard("1");

        Global.tripRequest.setTrip(trip);
        Global.tripRequest.setServiceType(Global.selectedServiceType);
        // Marked pending only locally. The server's status event later replaces the whole object,
        // including the trip id.
        Global.tripRequest.setStatus(TripStatus.PENDING);
        Global.tripRequest.setCustomer(customer);
        Global.tripRequest.setPayment(payment);

        // Gson writes a JSON string, which is parsed into a JSONObject so that emit sends a
        // structured object rather than a quoted string.
        String jsonStr = new Gson().toJson(Global.tripRequest);

        try {
            JSONObject data = new JSONObject(jsonStr);
            mSocket.emit("rideRequest", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each requestStatusChanged event carries the whole request. It replaces Global.tripRequest
     * and is then dispatched by status. A Gson parse error, or any exception thrown from the
     * handlers, is caught and logged.
     */
    private Emitter.Listener TripStatusChangedListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Only the first event argument is read, and it is expected to be a JSONObject.
            JSONObject object = (JSONObject) args[0];
            if (object != null) {
                try {
                    TripRequest tripRequest = new Gson().fromJson(object.toString(), TripRequest.class);
                    Global.tripRequest = tripRequest;

                    Log.d("Status ::::::", object.toString());

                    handleRequestData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Each driverPositionChanged event carries latitude and longitude as strings and may carry a
     * cost. A missing coordinate throws JSONException and the whole event is dropped. The rest
     * runs on the UI thread, which owns provider, the map and the views.
     */
    private Emitter.Listener TripLocationCarChangedListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            final JSONObject obj = (JSONObject) args[0];
            try {
                final String latitude = obj.getString("latitude");
                final String longitude = obj.getString("longitude");

                Log.d("Herrrrrrrr1",latitude + " : " + longitude);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cost is read on its own, so a missing cost only skips the label
                        // update.
                        String cost = null;
                        try {
                            if(obj.has("cost"))
                                cost = obj.getString("cost");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if(cost != null){
                            paymentCountTextView.setText(cost);
                        }

                        // Once tracking exists, each position is appended to the provider that the
                        // tracker was given.
                        if(provider != null){
                            Log.d("Herrrrrrrr2",latitude + " : " + longitude);

                            double latDouble = Double.parseDouble(latitude);
                            double lngDouble = Double.parseDouble(longitude);

                            Point point=new Point(latDouble,lngDouble);
                            provider.newPoints.add(point);
                        }else if(mGoogleMap != null){
                            Log.d("Herrrrrrrr3",latitude + " : " + longitude);

                            // The first position once the map is ready creates the provider and
                            // starts a single tracker. This branch is the only place a tracker is
                            // made.
                            provider = new Provider();
                            provider.newPoints=new ArrayList<>();
                            double latDouble = Double.parseDouble(latitude);
                            double lngDouble = Double.parseDouble(longitude);
                            Point point=new Point(latDouble,lngDouble);
                            provider.newPoints.add(point);
                            provider.isMaster = false;

                            providerTracker = new ProviderTracker(provider, mGoogleMap);
                            // Each car move reads the status at that moment. It redraws the route
                            // from the car to the pickup while accepted and to the drop-off once
                            // started, and draws nothing in other statuses. Each redraw also
                            // resets remainingTime from the new estimate.
                            providerTracker.startTrackingProvider(new ProviderTracker.ProviderTrackerListener() {
                                @Override
                                public void onCarMove(Point point) {
                                    if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.ACCEPTED) ||
                                            Global.tripRequest.getStatus().equalsIgnoreCase("1")){
                                        drawRoute(point.latitude + "", point.longitude + "",
                                                Global.tripRequest.getTrip().getPickupLatitude(),
                                                Global.tripRequest.getTrip().getPickupLongitude(),false);
                                    }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.STARTED) ||
                                            Global.tripRequest.getStatus().equalsIgnoreCase("4")){
                                        drawRoute(point.latitude + "", point.longitude + "",
                                                Global.tripRequest.getTrip().getDropOffLatitude(),
                                                Global.tripRequest.getTrip().getDropOffLongitude(),false);
                                    }
                                }
                            });

                            // Centres on the first car position at the current zoom, so the zoom
                            // level set by onMapReady is kept.
                            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                    .target(new LatLng(latDouble, lngDouble))
                                    .zoom(mGoogleMap.getCameraPosition().zoom)
                                    .build()));
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is disconnected before the status and position listeners are removed, so no
        // more events reach this finished activity; the countdown and the car tracking stop too.
        mSocket.disconnect();
        if (timer != null) timer.cancel();
        if (providerTracker != null) providerTracker.stopTrackingProvider(provider);
        mSocket.off("driverPositionChanged",TripLocationCarChangedListener);
        mSocket.off("requestStatusChanged",TripStatusChangedListener);
    }

    /**
     * Wrapping the base context lets the Calligraphy library apply its configured fonts to the
     * views of this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The views found in onCreate stay and are laid out again for the new configuration.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Swaps the loading view for the driver panel and shows the call button. The panel text is
     * filled by updateTripDataInfo, which handleRequestData calls right after this.
     */
    void tripAccepted(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
                callButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The call button is hidden, as no driver is assigned. Retry sends a brand-new request, and
     * cancel closes the screen.
     */
    void tripNoDriver(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                callButton.setVisibility(View.INVISIBLE);
                new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getString(R.string.app_name))
                        .setContentText(getString(R.string.no_drivers))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                addNewRequest();
                            }
                        }).show();
            }
        });
    }

    /**
     * Shows the loading view while the server looks for a driver. It runs for a pending status
     * sent by the server; addNewRequest marks its own request pending without passing through
     * here.
     */
    void tripPending(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.VISIBLE);

                // The map is null until onMapReady, which centres on the chosen pickup if one is set.
                if (mGoogleMap != null) mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(Global.tripRequest.getTrip().getPickupLatitude()),
                                Double.parseDouble(Global.tripRequest.getTrip().getPickupLongitude())))
                        .zoom(15f).build()));
            }
        });
    }

    /**
     * Uses the same dialog flow as tripNoDriver with the cancelled message: retry sends a
     * brand-new request through addNewRequest, and cancel closes the screen.
     */
    void tripCancelled(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);

                new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getString(R.string.app_name))
                        .setContentText(getString(R.string.trip_cancelled))
                        .setConfirmText(getString(R.string.retry))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                addNewRequest();
                            }
                        }).show();
            }
        });
    }

    /**
     * With fitBounds, draws the route from the car to the drop-off. If no provider exists yet,
     * nothing is drawn here, and the first car move draws the route through onCarMove instead.
     */
    void tripStarted(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(provider != null &&
                        provider.newPoints != null &&
                        provider.newPoints.size() > 0){
                    // The route starts from the point at index 0 of the provider's list.
                    Point point = provider.newPoints.get(0);
                    drawRoute(point.latitude + "", point.longitude + "",
                            Global.tripRequest.getTrip().getDropOffLatitude(),
                            Global.tripRequest.getTrip().getDropOffLongitude(),true);
                }
            }
        });
    }

    /**
     * Stops tracking before showing the dialog, so no more car moves redraw the route once the
     * ride is over. Rate opens the rating screen and cancel only closes this screen.
     */
    void tripFinished(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(providerTracker != null){
                    providerTracker.stopTrackingProvider(provider);
                }

                loadingLayout.setVisibility(View.GONE);

                new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getString(R.string.app_name))
                        .setContentText(getString(R.string.ride_finished))
                        .setConfirmText(getString(R.string.rate))
                        .setCancelText(getString(R.string.cancel))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // Set before startActivity so that RateActivity finds the finished
                                // request in its static field.
                                RateActivity.tripRequest = Global.tripRequest;
                                startActivity(new Intent(getApplicationContext(), RateActivity.class));
                                finish();
                            }
                        }).show();
            }
        });
    }

    /**
     * Fills the panel from Global.tripRequest on the UI thread. Every driver field goes through
     * getDriver(), and its only caller, handleRequestData, calls it just for the accepted, started
     * and finished statuses.
     */
    void updateTripDataInfo(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTripStatus();

                dataView.setVisibility(View.VISIBLE);

                fromAddressEditText.setText(Global.tripRequest.getTrip().getPickupAddress());
                toAddressEditText.setText(Global.tripRequest.getTrip().getDropOffAddress());

                driverNameTextView.setText(Global.tripRequest.getDriver().getDriverName());
                rateValueTextView.setText(Global.tripRequest.getDriver().getDriverRating());
                carColorTextView.setText(Global.tripRequest.getDriver().getCarColor());
                carPalateTextView.setText(Global.tripRequest.getDriver().getCarPlate());
                carModelTextView.setText(Global.tripRequest.getDriver().getCarModel());

                // The photo URL is Global.driverImageBaseUrl plus the driver's photo name. The
                // driver icon shows while loading and on failure, and fit with centerInside scales
                // the photo into the view without cropping.
                Picasso.get()
                        .load(Global.driverImageBaseUrl + Global.tripRequest.getDriver().getDriverPhoto())
                        .fit()
                        .centerInside()
                        .placeholder(R.drawable.ic_drivername)
                        .error(R.drawable.ic_drivername)
                        .into(driverPhotoImageView);
            }
        });
    }

    /**
     * A started trip shows the arrival label and an accepted trip shows the driver-arrival label.
     * A finished trip matches neither, so the label keeps its last text.
     */
    private void showTripStatus(){
        if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.STARTED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("4")){
            timeForTextView.setText(getString(R.string.you_will_arrive_in));
        }else if(Global.tripRequest.getStatus().equalsIgnoreCase(TripStatus.ACCEPTED) ||
                Global.tripRequest.getStatus().equalsIgnoreCase("1")){
            timeForTextView.setText(getString(R.string.driver_will_arrive_in));
        }
    }

    /**
     * Splits the milliseconds into whole hours, the minutes left over and the seconds left over.
     * For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown
     * as 01:02:05.
     */
    String formatIntoHHMMSS() {
        return String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(remainingTime),
                TimeUnit.MILLISECONDS.toMinutes(remainingTime) - TimeUnit.HOURS
                        .toMinutes(TimeUnit.MILLISECONDS.toHours(remainingTime)),
                TimeUnit.MILLISECONDS.toSeconds(remainingTime) - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingTime)));
    }

    /**
     * Called once per activity, from the first route result.
     */
    protected void startTimer(){
        isTimerRunning = true;
        timer = new Timer();
        // counts the remaining time down once per second
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The countdown stops at zero rather than going negative, so the display holds at
                // 00:00:00 until a new route estimate resets remainingTime.
                if (remainingTime > 0) {
                    remainingTime = remainingTime - 1000;
                }
                // The TimerTask runs on the Timer's own thread, so the label update goes through
                // mHandler to the main thread. With an initial delay of 0, the first tick comes
                // right away.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, 0, 1000);
    }

    /**
     * Back never leaves directly. It asks whether to cancel the trip, and "no" keeps the ride
     * screen open.
     */
    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.app_name))
                .setContentText(getString(R.string.are_you_want_cancel_trip))
                .setConfirmText(getString(R.string.yes))
                .setCancelText(getString(R.string.no))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // A trip the server knows is cancelled there, and the car stops moving
                        // before the request it reads is cleared.
                        if (Global.tripRequest != null && Global.tripRequest.getTrip().getTripId() != null) {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("tripId", Global.tripRequest.getTrip().getTripId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mSocket.emit("cancel", data);
                        }
                        if (providerTracker != null) providerTracker.stopTrackingProvider(provider);
                        // With the request cleared, the next RideActivity's connect handler sends
                        // a new request instead of rejoining this one.
                        Global.tripRequest = null;
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        // If a HomeActivity is already in the task, CLEAR_TOP brings it forward
                        // and closes the activities above it, this one included.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).show();
    }
}
