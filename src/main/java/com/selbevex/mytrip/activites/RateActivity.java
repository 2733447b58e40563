/*
 * Shows the driver's name from the handed-over trip and, when the rate button is tapped, sends the
 * bar's star count for that trip to the server. A successful response closes the screen; an error
 * status or a failed call shows a toast and keeps it open.
 */
package com.selbevex.mytrip.activites;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selbevex.mytrip.API.ApiService;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.models.parent.ParentModel;
import com.selbevex.mytrip.models.request.TripRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Rates the driver of a trip. The trip is handed over through the static field, which is set
 * before this activity starts.
 */
public class RateActivity extends AppCompatActivity {
    /**
     * The trip must have its driver and trip set before onCreate, since both are read without a
     * check.
     */
    public static TripRequest tripRequest;
    TextView driverNameTextView;
    RatingBar ratingBar;
    Button rateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        driverNameTextView = findViewById(R.id.driverNameTextView);
        ratingBar = findViewById(R.id.ratingBar);
        rateButton = findViewById(R.id.rateButton);
        driverNameTextView.setText(tripRequest.getDriver().getDriverName());

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRating();
            }
        });
    }

    /**
     * Closes once the server has the rating; on failure the screen stays so the rider can retry.
     */
    void sendRating() {
        // A new Retrofit service is built on each tap. Its base is the app server, and Gson reads
        // the reply.
        ApiService apiService = new Retrofit.Builder()
                .baseUrl(Global.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
        // The rating is cut to a whole number before sending, so 4.5 stars is sent as "4". Both
        // values go as strings, the type the form call takes.
        apiService.rateTrip(tripRequest.getTrip().getTripId() + "", (int) ratingBar.getRating() + "")
                .enqueue(new Callback<ParentModel>() {
                    @Override
                    public void onResponse(Call<ParentModel> call, Response<ParentModel> response) {
                        // isSuccessful covers only HTTP 2xx; any other status gets the same toast
                        // as a network failure.
                        if (response.isSuccessful()) {
                            finish();
                        } else {
                            Toast.makeText(RateActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ParentModel> call, Throwable t) {
                        // onFailure covers cases where no usable response arrived, such as no
                        // connection or a body Gson could not read.
                        Toast.makeText(RateActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
