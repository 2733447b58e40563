/*
 * Sends the device's refreshed Firebase messaging token to the app's API whenever Firebase rotates
 * it, tied to the customer saved in preferences. onTokenRefresh reads the token and that customer,
 * and sendRegistrationToServer posts them through a Retrofit client built on Global.apiBaseUrl.
 */
package com.selbevex.mytrip;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selbevex.mytrip.API.ApiService;
import com.selbevex.mytrip.API.AppPreferences;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.models.customer.Customer;
import com.selbevex.mytrip.models.customer.preuser.NotificationUser;
import com.selbevex.mytrip.models.parent.ParentModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");

        Customer user = AppPreferences.getCustomer(this);
        // Nothing is sent when no customer is saved or it has no id. The id is null-checked first
        // because passing null to the int parameter would throw while unboxing.
        if (user != null) {
            if (user.getId() != null) {
                sendRegistrationToServer(token, user.getId());
            }
        }

    }

    private void sendRegistrationToServer(String token, int id) {
        // A new Retrofit client is built on every call, with Gson converting the request and
        // response bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Global.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        final NotificationUser notificationUser = new NotificationUser();
        notificationUser.setToken(token);
        notificationUser.setUserId(id);
        notificationUser.setUserTypeId(1);
        notificationUser.setOs("Android");
        Call<ParentModel> call = apiService.addNotification(notificationUser);
        // Runs asynchronously and both outcomes are only logged; an HTTP error response still
        // arrives in onResponse, so a rejected registration is neither detected nor retried.
        call.enqueue(new Callback<ParentModel>() {
            @Override
            public void onResponse(Call<ParentModel> call, Response<ParentModel> response) {
                Log.d("Notifications Pushed", ":::Done");
            }

            @Override
            public void onFailure(Call<ParentModel> call, Throwable t) {
                Log.d("Notifications Pushed", ":::Fail");
            }
        });
    }

}
