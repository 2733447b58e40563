/*
 * Shows the signed-in customer's past trip requests in a vertical list and opens the route screen
 * for a tapped row. onCreate wires the toolbar, builds a Retrofit client on Global.apiBaseUrl,
 * binds a TripRequestsAdapter to the items list and then fetches once. A pull-to-refresh gesture
 * fetches again. loadMoreTripRequests drives the refresh spinner and the canLoadMore flag, and its
 * success callback replaces items and hands that same list to the adapter, so row positions and
 * the click handler read the same data. The chosen trip is passed to the next screen through a
 * static field set just before startActivity.
 */
package com.selbevex.mytrip.activites;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.selbevex.mytrip.API.ApiService;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.API.ItemClickSupport;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.adapters.TripRequestsAdapter;
import com.selbevex.mytrip.models.request.TripRequest;
import com.selbevex.mytrip.models.request.TripsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TripsHistoryActivity extends AppCompatActivity {
    LinearLayoutManager listLayoutManager;
    List<TripRequest> items;
    RecyclerView mRecyclerView;
    public static String status;
    TripRequestsAdapter mAdapter;
    SwipeRefreshLayout swipeLayout;
    ApiService apiService;
    Retrofit retrofit;
    Toolbar toolbar;
    /**
     * Guards against overlapping requests: it is cleared when a call is enqueued and set back in
     * both callbacks, so at most one fetch from this activity is in flight at a time.
     */
    Boolean canLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.history));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One client is built per activity instance, and Gson maps the JSON response body onto
        // TripsResponse.
        retrofit = new Retrofit.Builder().
                baseUrl(Global.apiBaseUrl).
                addConverterFactory(GsonConverterFactory.create()).
                build();
        apiService = retrofit.create(ApiService.class);


        swipeLayout = findViewById(R.id.refresh_view);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreTripRequests();
            }
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Hands the tapped trip to TripRouteActivity through its static field.
                        // Position indexes items, which is the same list last given to the
                        // adapter, so it matches the row shown.
                        TripRouteActivity.tripRequest = items.get(position);
                        startActivity(new Intent(TripsHistoryActivity.this, TripRouteActivity.class));
                    }
                });

        mRecyclerView.setLayoutManager(listLayoutManager);
        // Starts empty so the adapter can be created before any data arrives, and no rows show
        // until the first response.
        items = new ArrayList<>();
        mAdapter = new TripRequestsAdapter(items, TripsHistoryActivity.this);
        mRecyclerView.setAdapter(mAdapter);

        // load more tripRequests
        loadMoreTripRequests();
    }

    void loadMoreTripRequests() {
        // The spinner is turned on even when a fetch is already running; in that case the running
        // call's callback turns it off again.
        swipeLayout.setRefreshing(true);
        if (canLoadMore) {
            canLoadMore = false;
            // The customer id is sent as a string, so id 42 becomes "42". Global.customer must be
            // set before this activity opens.
            apiService.getTripRequests(Global.customer.getId() + "").enqueue(new retrofit2.Callback<TripsResponse>() {
                @Override
                public void onResponse(Call<TripsResponse> call, Response<TripsResponse> response) {
                    swipeLayout.setRefreshing(false);
                    if (response.body() != null) {
                        List<TripRequest> newItems = response.body().getTripRequests();
                        //more history available
                        if (newItems != null && newItems.size() > 0 && newItems.get(0) != null) {
                            // A null list, an empty list or a null first entry leaves the current
                            // rows untouched, so a refresh that returns nothing never clears the
                            // history already shown.
                            items = newItems;
                            mAdapter.updateList(items);
                        }
                    }
                    // Reset even when the body is null, for example on an HTTP error status, so
                    // the next pull can try again.
                    canLoadMore = true;
                }

                @Override
                public void onFailure(Call<TripsResponse> call, Throwable t) {
                    // Only transport failures reach this callback. The flag and spinner are reset
                    // so the user can pull to retry.
                    Toast.makeText(TripsHistoryActivity.this, R.string.error_connect, Toast.LENGTH_LONG).show();
                    canLoadMore = true;
                    swipeLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the base context's resources; the wired views stay and
        // are laid out again.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
    }
}
