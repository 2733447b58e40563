/*
 * Retrofit turns each method into an HTTP call built from its annotations. Placeholders such as
 * {customerId} are filled from @Path arguments, @Query values are added to the URL, and @Body is
 * written as JSON by the converter added where the service is built. Each call comes back unsent,
 * so the caller chooses enqueue or execute.
 */
package com.selbevex.mytrip.API;

import com.selbevex.mytrip.models.TripRoadResponse;
import com.selbevex.mytrip.models.customer.CustomerResponse;
import com.selbevex.mytrip.models.customer.preuser.NotificationUser;
import com.selbevex.mytrip.models.map.DirectionResults;
import com.selbevex.mytrip.models.meta.MetaData;
import com.selbevex.mytrip.models.parent.ParentModel;
import com.selbevex.mytrip.models.request.TripsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST API (relative to Global.apiBaseUrl) and Google's Directions API (relative to
 * Global.mapsApiBaseUrl).
 */
public interface ApiService {

    @GET("metadata")
    Call<MetaData> getMetaData();

    @GET("customers/{customerId}")
    Call<CustomerResponse> getUserData(@Path("customerId") String customerId);

    @GET("customers/{customerId}/livetrip")
    Call<TripsResponse> getCustomerLiveTrip(@Path("customerId") String customerId);

    @GET("customers/{customerId}/trips")
    Call<TripsResponse> getTripRequests(@Path("customerId") String customerId);

    @GET("trips/{tripId}/road")
    Call<TripRoadResponse> getTripRoad(@Path("tripId") String tripId);

    @POST("notifications")
    Call<ParentModel> addNotification(@Body NotificationUser notificationUser);

    /**
     * The form encoding sends the rating as a rating=value field in the request body rather than
     * as JSON.
     */
    @FormUrlEncoded
    @POST("trips/{tripId}/rate")
    Call<ParentModel> rateTrip(@Path("tripId") String tripId, @Field("rating") String rating);

    /**
     * This path is valid only on a service built with Global.mapsApiBaseUrl; on apiBaseUrl the
     * request would go to the app server.
     */
    @GET("maps/api/directions/json")
    Call<DirectionResults> getDirections(@Query("origin") String origin, @Query("destination") String destination, @Query("key") String key);
}
