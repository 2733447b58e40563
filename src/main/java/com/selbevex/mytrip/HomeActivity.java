/*
 * Drives the two-step ride request screen. In step one, the centre of the map is reverse-geocoded
 * into the pickup or drop-off address. The two-page pager's second page draws the route between
 * the chosen points and shows a fare and time estimate. Chosen addresses and coordinates live as
 * strings in shared Global fields, which the camera-idle listener, place-search results and page
 * changes all read and write; Global.focusedOnPickUp decides which end they update and
 * Global.focusedOnStepOne gates the geocoding. The map arrives asynchronously, so location and
 * camera code either checks for it or runs from its ready callback, while a sliding side menu
 * shows the customer's details and links to trip history and a help call.
 */
package com.selbevex.mytrip;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.selbevex.mytrip.API.GeoCodingLocation;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.API.OnGeoCodingLocationListener;
import com.selbevex.mytrip.activites.TripsHistoryActivity;
import com.selbevex.mytrip.adapters.RequestStepsPagerAdapter;
import com.selbevex.mytrip.fragments.FirstStepFragment;
import com.selbevex.mytrip.fragments.SecondStepFragment;
import com.selbevex.mytrip.mapUtils.MapHelper;
import com.selbevex.mytrip.mapUtils.RouteManager;
import com.selbevex.mytrip.models.map.DirectionResults;
import com.selbevex.mytrip.models.map.Legs;
import com.selbevex.mytrip.models.meta.PriceNow;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends AppCompatActivity {

    /**
     * Request code for the fine-location prompt; onRequestPermissionsResult only acts on this
     * code, so the result of the call-permission request made in onCreate with a different code is
     * ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Null until the map fragment's ready callback runs; moveMapToPickUp, moveMapToDropOff and the
     * permission result check it before use.
     */
    private GoogleMap mGoogleMap;
    SupportMapFragment mapFragment;
    /**
     * Pages of the pager in order: index 0 is address entry and index 1 is the route and estimate
     * step, an order onPageSelected relies on.
     */
    List<Fragment> requestStepsFragments;
    public ViewPager viewPager;
    FirstStepFragment firstStepFragment;
    SecondStepFragment secondStepFragment;
    ImageView pinImageView, menuImageView;
    TextView timeTextView, paymentTextView;
    /**
     * Both markers are created together when page 1 is selected and removed together on returning
     * to page 0.
     */
    Marker pickUpMarker, dropOffMarker;
    View estimateView;
    RouteManager routeManager;
    /**
     * Latest route result from RouteManager; updateEstimate does nothing while it is null.
     */
    DirectionResults mDirectionResults;
    SlidingMenu menu;
    View homeView, ridesView, helpView;
    TextView nameTextView, mobileTextView, emailTextView;
    /** Set once the user refuses location, so that resuming doesn't ask again. */
    boolean locationDenied;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStepsFragments = new ArrayList<>();
        setContentView(R.layout.activity_maps);

        // Looks the map fragment up in the inflated layout, so it has to run after setContentView.
        setUpMapIfNeeded();

        viewPager = findViewById(R.id.viewPager);
        pinImageView = findViewById(R.id.pinImageView);
        menuImageView = findViewById(R.id.menuImageView);
        timeTextView = findViewById(R.id.timeTextView);
        estimateView = findViewById(R.id.estimateView);
        paymentTextView = findViewById(R.id.paymentTextView);
        // Runs after setContentView because it attaches the menu to this activity's window and
        // then looks up the menu's own views.
        initSlidingMenu();

        firstStepFragment = FirstStepFragment.newInstance("FirstFragment, Instance 1");
        secondStepFragment = SecondStepFragment.newInstance("ee");
        requestStepsFragments.add(firstStepFragment);
        requestStepsFragments.add(secondStepFragment);

        // FragmentPagerAdapter
        Global.focusedOnStepOne = true;
        // The pager opens on page 0, so step one is focused and the estimate stays hidden until a
        // route result arrives.
        estimateView.setVisibility(View.INVISIBLE);
        viewPager.setAdapter(new RequestStepsPagerAdapter(getSupportFragmentManager(), requestStepsFragments));
        // Side padding with clipping off lets the neighbour pages show at the screen edges, and
        // the negative page margin pulls them 20 px closer to the centred page.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(40, 0, 40, 0);
        viewPager.setPageMargin(-20);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // closeness is 1 for the centred page (position 0) and 0 for a neighbour one page
                // away (position ±1), so the centred page gets alpha 1.7 (clamped to 1) and scale
                // 1.0, a side page alpha 0.7 and scale 0.9.
                float closeness = Math.abs(Math.abs(position) - 1F);
                page.setAlpha(0.7f + closeness);
                page.setScaleY(0.9f + (closeness / 10));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 needs both ends chosen; otherwise the pager is sent back to page 0, which
                // calls this listener again with position 0 and restores the step-one state.
                if (position == 1) {
                    if (Global.requestDropOffLocationAddress == null || Global.requestPickupLocationAddress == null) {
                        viewPager.setCurrentItem(0);
                        return;
                    } else {
                        Global.focusedOnStepOne = false;
                    }
                    // Starts the route request and the camera fit before the markers are added;
                    // the estimate appears later, when the route callback calls updateEstimate.
                    drawRoute();
                    pinImageView.setVisibility(View.GONE);
                    menuImageView.setVisibility(View.GONE);
                    // In this file the coordinate strings are always set together with their
                    // address, so the null checks above also guard these parses;
                    // Double.parseDouble throws on a null string.
                    LatLng pickUpLatLng = new LatLng(Double.parseDouble(Global.requestPickupLocationLat), Double.parseDouble(Global.requestPickupLocationLon));
                    LatLng dropOffLatLng = new LatLng(Double.parseDouble(Global.requestDropOffLocationLat), Double.parseDouble(Global.requestDropOffLocationLon));
                    pickUpMarker = mGoogleMap.addMarker(new MarkerOptions().position(pickUpLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_location)).title("Start"));
                    dropOffMarker = mGoogleMap.addMarker(new MarkerOptions().position(dropOffLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_dropoff_location)).title("End"));
                } else {
                    estimateView.setVisibility(View.INVISIBLE);
                    Global.focusedOnStepOne = true;
                    // The two markers are created together, so checking one covers both.
                    if (pickUpMarker != null) {
                        pickUpMarker.remove();
                        dropOffMarker.remove();
                    }
                    if (routeManager != null) {
                        routeManager.clearRoute();
                    }
                    pinImageView.setVisibility(View.VISIBLE);
                    menuImageView.setVisibility(View.VISIBLE);
                    // Re-centring the camera fires the idle listener, which, with step one focused
                    // again, re-geocodes the centre into the focused field.
                    if (Global.focusedOnPickUp) {
                        moveMapToPickUp();
                    } else {
                        moveMapToDropOff();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens the side menu with animation; dragging can't open it because sliding stays
        // disabled while it is closed.
        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.showMenu(true);
            }
        });
        // Asks for the call permission up front; the help entry in the side menu only places its
        // call once this has been granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    90);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkLocationPermission also starts the permission request when it is missing, so the
        // GPS check only runs once access is granted; after a refusal nothing is asked.
        if (!locationDenied && checkLocationPermission())
            MapHelper.checkGPSEnabled(this);
    }

    /**
     * Finds the map fragment once, and when the map is ready stores it, moves the my-location
     * button to the bottom right, centres on one location fix if permitted, and installs the
     * listener that turns the camera centre into an address.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mapFragment == null) {
            mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map));
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        mGoogleMap = googleMap;
                        // Finds the map's built-in my-location button by its view tag, which
                        // relies on the map fragment's own view holding a child with this tag.
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mapFragment.getView().findViewWithTag("GoogleMapMyLocationButton").getLayoutParams();
                        // myLocationbutton alignment at the bottom
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                        // add margine from bottom
                        rlp.setMargins(0, 0, 30, 30);
                        // Without permission the my-location layer stays off;
                        // onRequestPermissionsResult turns it on later if access is granted after
                        // the map is ready.
                        if (checkLocationPermission()) {
                            mGoogleMap.setMyLocationEnabled(true);
                            // Takes a single fix, so the camera jumps once to the device position
                            // at zoom 15 and does not follow later movement.
                            SmartLocation.with(HomeActivity.this).location()
                                    .oneFix()
                                    .start(new OnLocationUpdatedListener() {
                                        @Override
                                        public void onLocationUpdated(Location location) {
                                            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                                    new CameraPosition.Builder()
                                                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                                                            .zoom(15).build()));
                                        }
                                    });
                        }
                        // Fires each time a camera move settles, including programmatic moves such
                        // as moveMapToPickUp and the place-search result.
                        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                // In step two the map shows the route, and camera moves there
                                // leave the chosen addresses untouched.
                                if (!Global.focusedOnStepOne) {
                                    return;
                                }
                                LatLng midLatLng = mGoogleMap.getCameraPosition().target;
                                Location midLocation = new Location("");
                                midLocation.setLatitude(midLatLng.latitude);
                                midLocation.setLongitude(midLatLng.longitude);
                                final boolean forPickUp = Global.focusedOnPickUp;
                                if (forPickUp) {
                                    // The placeholder stays in the field while the asynchronous
                                    // lookup runs and is replaced when it returns.
                                    firstStepFragment.fromAddressEditText.setText(getString(R.string.getting_address));
                                } else {
                                    firstStepFragment.toAddressEditText.setText(getString(R.string.getting_address));
                                }
                                GeoCodingLocation.getAddressFromLocation(midLocation, HomeActivity.this, new OnGeoCodingLocationListener() {
                                    @Override
                                    public void onAddressResolved(Location location, String addressName) {
                                        // A failed lookup still stores the fallback text as the
                                        // address, so the address is non-null and page 1 becomes
                                        // reachable even without a resolved address.
                                        if (addressName == null) {
                                            addressName = getString(R.string.cannot_detect_address);
                                        }
                                        // The result goes to the field that was focused when the
                                        // lookup started.
                                        if (forPickUp) {
                                            firstStepFragment.fromAddressEditText.setText(addressName);
                                            Global.requestPickupLocationAddress = addressName;
                                            // Coordinates are kept as decimal strings through
                                            // string concatenation, and other methods parse them
                                            // back with Double.parseDouble.
                                            Global.requestPickupLocationLat = location.getLatitude() + "";
                                            Global.requestPickupLocationLon = location.getLongitude() + "";
                                        } else {
                                            firstStepFragment.toAddressEditText.setText(addressName);
                                            Global.requestDropOffLocationAddress = addressName;
                                            Global.requestDropOffLocationLat = location.getLatitude() + "";
                                            Global.requestDropOffLocationLon = location.getLongitude() + "";
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it starts a request,
     * through a rationale dialog when the system says one should be shown, and returns false,
     * leaving the outcome to onRequestPermissionsResult.
     */
    private Boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.LocationPermissionNeeded)
                        .setMessage(R.string.need_location)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(HomeActivity.this,
                                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
            // permission has been granted, continue as usual
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the location request code is handled; any other code falls through with no action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The map work only happens if the map is already ready; otherwise
                        // onMapReady does the same work when it finds the permission granted.
                        if(mGoogleMap != null){
                            mGoogleMap.setMyLocationEnabled(true);
                            SmartLocation.with(HomeActivity.this).location()
                                    .oneFix()
                                    .start(new OnLocationUpdatedListener() {
                                        @Override
                                        public void onLocationUpdated(Location location) {
                                            mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                                                    new CameraPosition.Builder()
                                                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                                                            .zoom(15).build()));
                                        }
                                    });
                        }

                    }

                } else {
                    locationDenied = true;
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the place-search result: the chosen place fills whichever field is focused, in
        // the same Global fields the camera-idle listener writes.
        if (requestCode == MapHelper.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber());
                if (Global.focusedOnPickUp) {
                    firstStepFragment.fromAddressEditText.setText(place.getAddress());
                    Global.requestPickupLocationAddress = place.getAddress() + "";
                    Global.requestPickupLocationLat = place.getLatLng().latitude + "";
                    Global.requestPickupLocationLon = place.getLatLng().longitude + "";
                } else {
                    firstStepFragment.toAddressEditText.setText(place.getAddress());
                    Global.requestDropOffLocationAddress = place.getAddress() + "";
                    Global.requestDropOffLocationLat = place.getLatLng().latitude + "";
                    Global.requestDropOffLocationLon = place.getLatLng().longitude + "";
                }
                // Moving the camera fires the idle listener, which in step one reverse-geocodes
                // the new centre and writes that result over the address just stored from the
                // place.
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                                .target(place.getLatLng())
                                .zoom(15).build()));
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());
            }

        }
    }

    /**
     * Prices the first leg of the first route as start + km rate × distance value / 1000 + waiting
     * rate × duration value / 60, raised to the minimum if lower. For example, start 10, km rate 3
     * and waiting rate 0.5 with a 5000 distance and a 600 duration give 10 + 15 + 5 = 30, and with
     * a minimum of 35 the text shows 35.0 followed by Global.currency.
     */
    public void updateEstimate() {
        if (mDirectionResults == null) {
            return;
        }
        Legs firstLeg = mDirectionResults.getRoutes().get(0).getLegs().get(0);
        PriceNow priceDetails = Global.selectedServiceType.getPriceNow();
        double distanceCost = (priceDetails.getKm() * (firstLeg.getDistance().getValue() / 1000));
        double waitingCost = (priceDetails.getWaiting() * (firstLeg.getDuration().getValue() / 60));
        double priceValue = priceDetails.getStart() + distanceCost + waitingCost;
        // the price never goes below the minimum fare
        if (!(priceValue > priceDetails.getMinimum())) {
            // The test is a negated greater-than, so a price equal to the minimum, or NaN, also
            // ends up as the minimum.
            priceValue = priceDetails.getMinimum();
        }
        paymentTextView.setText(priceValue + Global.currency);
        // The time shown is the route's own duration text, not a value computed here.
        timeTextView.setText(firstLeg.getDuration().getText());
        estimateView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the route asynchronously while animating the camera to fit both ends; the callback
     * later stores the result and shows the estimate. Each call replaces routeManager, which page
     * 0 uses to clear the drawn route.
     */
    public void drawRoute() {
        routeManager = new RouteManager();
        routeManager.drawRoute(mGoogleMap,
                Global.requestPickupLocationLat, Global.requestPickupLocationLon,
                Global.requestDropOffLocationLat, Global.requestDropOffLocationLon,
                getString(R.string.google_maps_key), new RouteManager.OnRouteFinishListener() {
                    @Override
                    public void onRouteFinish(DirectionResults directionResults, ArrayList<LatLng> path) {
                        mDirectionResults = directionResults;
                        updateEstimate();
                    }
                });
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(Double.parseDouble(Global.requestPickupLocationLat), Double.parseDouble(Global.requestPickupLocationLon)));
        builder.include(new LatLng(Double.parseDouble(Global.requestDropOffLocationLat), Double.parseDouble(Global.requestDropOffLocationLon)));
        LatLngBounds bounds = builder.build();
        // The two ends are fitted into a box as wide as the screen and a third of its height,
        // padded by 10% of the width; on a 1080×1920 screen that is a 1080×640 box with 108 px of
        // padding.
        int width = getResources().getDisplayMetrics().widthPixels;
        final int height = getResources().getDisplayMetrics().heightPixels;
        int padding = (int) (width * 0.10);
        // Updates the location and zoom of the MapView
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height/3, padding);
        mGoogleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Runs only when the fit animation finishes, and a cancelled fit skips it. It
                // shifts the camera centre upward by height/8 pixels (240 px on a 1920 px screen),
                // so the fitted route shows below the middle of the map.
                CameraUpdate scrollUp = CameraUpdateFactory.scrollBy(0, ((height/8)*-1));
                mGoogleMap.animateCamera(scrollUp);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The pin icon changes even when the camera can't move yet because no pickup is chosen or the
     * map isn't ready.
     */
    public void moveMapToPickUp() {
        pinImageView.setImageResource(R.drawable.pin_location);
        if (Global.requestPickupLocationAddress == null || mGoogleMap == null) {
            return;
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(Global.requestPickupLocationLat), Double.parseDouble(Global.requestPickupLocationLon)))
                        .zoom(15).build()));
    }

    /**
     * Works like moveMapToPickUp, for the drop-off end and its icon.
     */
    public void moveMapToDropOff() {
        pinImageView.setImageResource(R.drawable.ic_dropoff_location);
        if (Global.requestDropOffLocationAddress == null || mGoogleMap == null) {
            return;
        }
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder()
                        .target(new LatLng(Double.parseDouble(Global.requestDropOffLocationLat), Double.parseDouble(Global.requestDropOffLocationLon)))
                        .zoom(15).build()));
    }

    /**
     * Builds the side menu once; a later call returns at once because menu is already set.
     */
    void initSlidingMenu() {
        if (menu != null) {
            return;
        }
        menu = new SlidingMenu(this);
        // Sliding is switched on only while the menu is open, by the two listeners below, so a
        // closed menu can't be dragged open over the map while an open one can be swiped shut.
        menu.setSlidingEnabled(false);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindWidth(getResources().getDimensionPixelSize(R.dimen.menu_width));
        menu.setMenu(R.layout.sliding_menu);
        menu.setFadeDegree(0.35f);
        // Once attached, the menu layout is part of this activity's views, which is why the
        // findViewById calls below reach its text views.
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                menu.setSlidingEnabled(true);
            }
        });
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                menu.setSlidingEnabled(false);
            }
        });
        nameTextView = findViewById(R.id.nameTextView);
        emailTextView = findViewById(R.id.emailTextView);
        mobileTextView = findViewById(R.id.mobileTextView);
        // Global.customer must already be loaded when this activity is created, because its name,
        // email and phone fill the menu header.
        nameTextView.setText(Global.customer.getName());
        emailTextView.setText(Global.customer.getEmail());
        mobileTextView.setText(Global.customer.getPhone());

        homeView = findViewById(R.id.homeView);
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.toggle();
            }
        });
        ridesView = findViewById(R.id.ridesView);
        ridesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, TripsHistoryActivity.class));
            }
        });
        homeView = findViewById(R.id.homeView);
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.toggle();
            }
        });
        helpView = findViewById(R.id.HelpView);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = "19019";
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                // ACTION_CALL dials directly, so without the call permission requested in onCreate
                // the tap does nothing.
                if (ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library, so views inflated by this activity
        // pick up its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The views, the map and the menu stay and are laid out again for the new configuration.
        getBaseContext().getResources().updateConfiguration(newConfig,
                getBaseContext().getResources().getDisplayMetrics());
    }

}
