/*
 * Loads a route asynchronously with Retrofit, either from the Directions service between two
 * coordinates or from the app's own API by trip ID. It turns the reply into LatLng points, passes
 * them to an optional listener, then animates them with the MapAnimator singleton. Both paths
 * share the directionResults field: only the coordinate path writes it, and the trip-ID path
 * reports whatever it holds. A non-2xx reply or a network failure draws nothing and never reaches
 * the listener.
 */
package com.selbevex.mytrip.mapUtils;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.selbevex.mytrip.API.ApiService;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.models.Point;
import com.selbevex.mytrip.models.TripRoadResponse;
import com.selbevex.mytrip.models.map.DirectionResults;
import com.selbevex.mytrip.models.map.Location;
import com.selbevex.mytrip.models.map.Route;
import com.selbevex.mytrip.models.map.Steps;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RouteManager {
    /**
     * Last Directions reply this instance received. It stays null until a coordinate request
     * succeeds, so a trip-ID request on a fresh instance reports null.
     */
    DirectionResults directionResults;

    /**
     * Called on each successful reply that yields at least one point, always before the animation
     * starts.
     */
    public interface OnRouteFinishListener {
        void onRouteFinish(DirectionResults results, ArrayList<LatLng> routeDrawPoints);
    }

    /**
     * Each call builds its own Retrofit client and joins each pair as "lat,lng", so "30.05" and
     * "31.23" are sent as "30.05,31.23". The method returns before the reply arrives.
     */
    public void drawRoute(final GoogleMap mMap, String srcLatitude, String srcLongitude, String destLatitude, String destLongitude, String apiKey, final OnRouteFinishListener listener) {
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(Global.mapsApiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService client = restAdapter.create(ApiService.class);
        Call<DirectionResults> req = client.getDirections(srcLatitude + "," + srcLongitude, destLatitude + "," + destLongitude,apiKey);
        req.enqueue(new Callback<DirectionResults>() {
            @Override
            public void onResponse(Call<DirectionResults> call, Response<DirectionResults> response) {
                // body() is null on a non-2xx response, which draws and reports nothing, like a
                // failure.
                if (response.body() == null) return;
                directionResults = response.body();
                Log.i("routedebug", "inside on success" + directionResults.getRoutes().size());
                List<LatLng> routeDrawPoints = new ArrayList<LatLng>();
                // Only the first route and its first leg are used, so any alternative routes and
                // later legs are ignored.
                if (directionResults.getRoutes().size() > 0) {
                    ArrayList<LatLng> routelist = new ArrayList<LatLng>();
                    List<Route> recRoutes = directionResults.getRoutes();
                    Route route = recRoutes.get(0);
                    Log.i("routedebug", "Legs length : " + route.getLegs().size());
                    if (route.getLegs().size() > 0) {
                        List<Steps> steps;
                        steps = route.getLegs().get(0).getSteps();
                        Log.i("routedebug", "Steps size :" + steps.size());
                        // Each step adds its start location, then its decoded polyline, then its
                        // end location, so two steps whose polylines decode to 3 points each give
                        // 10 points.
                        for (int j = 0; j < steps.size(); j++) {
                            Steps step = steps.get(j);
                            Location location = step.getStart_location();
                            routelist.add(new LatLng(location.getLat(), location.getLng()));
                            Log.i("routedebug", "Start Location :" + location.getLat() + ", " + location.getLng());
                            String polyline = step.getPolyline().getPoints();
                            routelist.addAll(RouteDecode.decodePoly(polyline));
                            Location location2 = step.getEnd_location();
                            routelist.add(new LatLng(location2.getLat(), location2.getLng()));
                            Log.i("routedebug", "End Location :" + location2.getLat() + ", " + location2.getLng());
                        }
                    }
                    routeDrawPoints = routelist;
                }
                Log.i("routedebug", "routelist size : " + routeDrawPoints.size());
                // With no routes, legs or steps the list stays empty and the reply is dropped
                // without notice.
                if(routeDrawPoints.size() > 0)
                {
                    if(listener != null)
                    {
                        // The cast holds because both values this variable can carry are ArrayList
                        // instances.
                        listener.onRouteFinish(directionResults,(ArrayList<LatLng>)routeDrawPoints);
                    }
                    MapAnimator.getInstance().animateRoute(mMap,(ArrayList<LatLng>)routeDrawPoints);
                }
            }

            @Override
            public void onFailure(Call<DirectionResults> call, Throwable retrofitError) {
                // Failures are only printed, so neither the listener nor the map is touched.
                System.out.println("Failure, retrofitError"+ retrofitError.getMessage());
            }
        });
    }


    /**
     * Delegates entirely to MapAnimator.getInstance(), since RouteManager keeps no drawn state of
     * its own.
     */
    public void clearRoute()
    {
        MapAnimator.getInstance().clearRoute();
    }

    /**
     * Same flow as the coordinate overload, but against Global.apiBaseUrl with the trip ID sent as
     * a decimal string. The server's points are drawn as given, with no polyline decoding.
     */
    public void drawRoute(final GoogleMap mMap,  int tripId, final OnRouteFinishListener listener) {
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(Global.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService client = restAdapter.create(ApiService.class);
        Call<TripRoadResponse> req = client.getTripRoad(tripId+"");
        req.enqueue(new Callback<TripRoadResponse>() {
            @Override
            public void onResponse(Call<TripRoadResponse> call, Response<TripRoadResponse> response) {
                TripRoadResponse tripResponse = response.body();
                // null on a non-2xx response: nothing is drawn or reported
                if (tripResponse == null) return;
                Log.i("routedebug", "inside on success" + tripResponse.getTripPoints().size());
                ArrayList<LatLng> controlPoints = new ArrayList<LatLng>();
               for(Point point : tripResponse.getTripPoints())
               {
                   controlPoints.add(new LatLng(point.latitude,point.longitude));
               }
                if(controlPoints.size() > 0)
                {
                    if(listener != null)
                    {
                        // directionResults is never set on this path, so the listener gets the
                        // field's current value, which may come from an earlier coordinate
                        // request.
                        listener.onRouteFinish(directionResults,controlPoints);
                    }
                    MapAnimator.getInstance().animateRoute(mMap,controlPoints);
                }
            }


            @Override
            public void onFailure(Call<TripRoadResponse> call, Throwable retrofitError) {
                System.out.println("Failure, retrofitError"+ retrofitError.getMessage());
            }
        });
    }

}
