/*
 * Runs the app's startup loading chain against a Retrofit API and then opens the right screen.
 * getMetaData loads the service catalogue and default selections into Global, then calls
 * getMyInfo, which refreshes and saves the customer, then calls getCurrentLiveTrip, which opens
 * HomeActivity or RideActivity depending on whether a live trip exists. Each step calls itself
 * again on a network failure or an unusable body. Progress is shown either by a ProgressDialog or,
 * when a listener is given, by that listener. Also offers an HTML share helper.
 */
package com.selbevex.mytrip.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.selbevex.mytrip.API.ApiService;
import com.selbevex.mytrip.API.AppPreferences;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.HomeActivity;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.RideActivity;
import com.selbevex.mytrip.models.customer.CustomerResponse;
import com.selbevex.mytrip.models.meta.MetaData;
import com.selbevex.mytrip.models.meta.Service;
import com.selbevex.mytrip.models.request.TripsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MetaDataLoader {
    /**
     * Built once in the private constructor; every request in this class goes through it.
     */
    ApiService apiService;
    Retrofit retrofit;
    private static MetaDataLoader _instance;

    private MetaDataLoader() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Global.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }


    /**
     * Synchronized so that concurrent first calls still create only one instance, and one Retrofit
     * client.
     */
    public static synchronized MetaDataLoader getInstance() {
        if (_instance == null) {
            _instance = new MetaDataLoader();
        }
        return _instance;

    }

    /**
     * Wraps the message in an anchor to the url after a fixed lead-in; for url "u" and message "m"
     * the text ends in <a href="u">m</a>. Html.fromHtml turns it into styled text for the chooser.
     */
    public void share(Context context, String url, String message) {
        String strShareMessage = "Check out this Product" + " \n" + "<a href=\"" + url + "\">" + message + "</a>";
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(strShareMessage));
        context.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    /**
     * Fetches the current customer, stores the first returned record in Global and AppPreferences,
     * then continues with getCurrentLiveTrip.
     */
    public void getMyInfo(final Context context, final AppManagerListener appManagerListener) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.getting_info));
        // With a listener the dialog is never shown, so each later dismiss is guarded by the same
        // null check.
        if (appManagerListener == null) {
            progressDialog.show();
        } else {
            appManagerListener.startLoading(context.getString(R.string.getting_info));
        }

        // Prefers getId and falls back to getCustomerId. Concatenating onto "" turns the value
        // into a String.
        String customerID = "";
        if (Global.customer.getId() == null) {
            customerID = customerID + Global.customer.getCustomerId();
        } else {
            customerID = customerID + Global.customer.getId();
        }

        apiService.getUserData(customerID).enqueue(new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
                if (appManagerListener == null) {
                    progressDialog.dismiss();
                }
                CustomerResponse customerResponse = response.body();
                // A missing body or an empty customer list is handled like a failure and retried.
                // Global.customer is replaced only when at least one record arrives.
                if (customerResponse != null && customerResponse.getCustomers() != null && customerResponse.getCustomers().size() > 0) {
                    Global.customer = customerResponse.getCustomers().get(0);
                    AppPreferences.saveCustomer(Global.customer, context);
                    getCurrentLiveTrip(context, appManagerListener);
                } else {
                    getMyInfo(context, appManagerListener);
                }
            }

            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {
                // Retries at once, with no delay or attempt limit. Each attempt creates its own
                // dialog or calls startLoading again.
                getMyInfo(context, appManagerListener);
                if (appManagerListener == null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Uses Global.customer.getId(), so getMyInfo or saved data must have set the customer first.
     * Finishes the whole loading chain by navigating away.
     */
    public void getCurrentLiveTrip(final Context context, final AppManagerListener appManagerListener) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.checking_current_trip));
        if (appManagerListener == null) {
            progressDialog.show();
        } else {
            appManagerListener.startLoading(context.getString(R.string.checking_current_trip));
        }
        Log.d("Customer :::::", Global.customer.getName() + " " + Global.customer.getId());
        String customerID = "";
        customerID = customerID + Global.customer.getId();

        apiService.getCustomerLiveTrip(customerID).enqueue(new Callback<TripsResponse>() {
            @Override
            public void onResponse(Call<TripsResponse> call, Response<TripsResponse> response) {
                if (appManagerListener == null)
                    progressDialog.dismiss();
                // Only a null body or a null list is retried. An empty list is a valid answer
                // meaning no live trip.
                if (response.body() == null || response.body().getTripRequests() == null) {
                    getCurrentLiveTrip(context, appManagerListener);
                } else {
                    if (response.body().getTripRequests().size() > 0) {
                        // Only the first returned trip is kept as the current one.
                        Global.tripRequest = response.body().getTripRequests().get(0);
                    } else {
                        Global.tripRequest = null;
                    }
                    if (appManagerListener != null) {
                        // The only call to finishLoading, made just before navigating.
                        appManagerListener.finishLoading();
                    }
                    if (Global.tripRequest == null) {
                        // The context is cast to AppCompatActivity, so callers must pass an
                        // activity of that kind. Finishing it removes the loading screen from the
                        // back stack.
                        context.startActivity(new Intent(context, HomeActivity.class));
                        ((AppCompatActivity) context).finish();
                    } else {
                        context.startActivity(new Intent(context, RideActivity.class));
                        ((AppCompatActivity) context).finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<TripsResponse> call, Throwable t) {
                getCurrentLiveTrip(context, appManagerListener);
                if (appManagerListener == null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Entry point of the loading chain. It sets the service defaults that later screens read from
     * Global.
     */
    public void getMetaData(final Context context, final AppManagerListener appManagerListener) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.getting_basic_data));
        if (appManagerListener == null) {
            progressDialog.show();
        } else {
            appManagerListener.startLoading(context.getString(R.string.getting_basic_data));
        }
        apiService.getMetaData().enqueue(new Callback<MetaData>() {
            @Override
            public void onResponse(Call<MetaData> call, Response<MetaData> response) {
                if (appManagerListener == null)
                    progressDialog.dismiss();
                // Shows a connection error toast, then requests the data again.
                if (response.body() == null || response.body().getServices() == null) {
                    Toast.makeText(context, R.string.error_connect, Toast.LENGTH_LONG).show();
                    getMetaData(context, appManagerListener);
                } else {
                    Global.services = response.body().getServices();
                    for (Service service : Global.services) {
                        // Picks the service named "Persons", ignoring case. If no service matches,
                        // Global.selectedService keeps its previous value.
                        if (service.getName().equalsIgnoreCase("Persons")) {
                            Global.selectedService = service;
                            break;
                        }
                    }
                    // The first service type, gender and payment method become the defaults, so
                    // each of these lists must be non-empty. The chosen type is also flagged as
                    // selected.
                    Global.selectedServiceType = Global.selectedService.getServiceTypes().get(0);
                    Global.selectedServiceType.setSelected(true);
                    Global.selectedGender = Global.selectedService.getGenders().get(0);
                    Global.selectedPaymentType = Global.selectedService.getPaymentMethods().get(0);
                    // On success, the chain moves on to the customer request.
                    getMyInfo(context, appManagerListener);
                }
            }

            @Override
            public void onFailure(Call<MetaData> call, Throwable t) {
                Toast.makeText(context, R.string.error_connect, Toast.LENGTH_LONG).show();
                if (appManagerListener == null) {
                    progressDialog.dismiss();
                }
                getMetaData(context, appManagerListener);
            }
        });
    }

    /**
     * Lets a caller show its own loading UI instead of a dialog. startLoading is called at the
     * start of every request, including retries.
     */
    public interface AppManagerListener {
        void startLoading(String message);

        void finishLoading();
    }

}
