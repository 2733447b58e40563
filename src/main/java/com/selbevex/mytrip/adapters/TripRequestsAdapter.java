/*
 * Binds trip requests to row_trip views that show the addresses, driver, duration, distance, cost
 * and a static map of the drop-off point, and launches the rating screen from each row's button.
 * The list is held by reference. updateList(list) swaps in a new list, while updateList() only
 * redraws after the caller has changed the current list in place. Binding dereferences getTrip()
 * and getDriver() without checks, so every item needs both set.
 */
package com.selbevex.mytrip.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.activites.RateActivity;
import com.selbevex.mytrip.models.request.TripRequest;

import java.util.List;

public class TripRequestsAdapter extends RecyclerView.Adapter<TripRequestsAdapter.ViewHolder> {
    List<TripRequest> mTripRequests;
    String source;
    Activity activity;

    /**
     * Keeps the caller's list object rather than a copy, so changes the caller makes to it show up
     * after a notify.
     */
    public TripRequestsAdapter(List<TripRequest> tripRequests, Activity activity) {
        mTripRequests = tripRequests;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_trip, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void updateList(List<TripRequest> tripRequests) {
        mTripRequests = tripRequests;
        notifyDataSetChanged();
    }

    public void updateList() {
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TripRequest tripRequest = mTripRequests.get(position);
        holder.fromAddressEditText.setText(tripRequest.getTrip().getPickupAddress());
        holder.toAddressEditText.setText(tripRequest.getTrip().getDropOffAddress());
        holder.driverNameTextView.setText(tripRequest.getDriver().getDriverName());
        // The time and distance values are joined to their unit strings with no separator. For
        // cost, a space joins the amount and the currency code, so 12.5 and USD give "12.5 USD".
        holder.timeTextView.setText(tripRequest.getTrip().getTime() + activity.getString(R.string.minutes));
        holder.distanceTextView.setText(tripRequest.getTrip().getDistance() + activity.getString(R.string.km));
        holder.tripCostTextView.setText(tripRequest.getTrip().getCost() + " " + tripRequest.getTrip().getCurrencyCode());


        // The image comes from the Google static maps endpoint, centred on the drop-off
        // coordinates at zoom 15, and fit() scales it to the ImageView's measured size.
        Picasso.get()
                .load("http://maps.google.com/maps/api/staticmap?center=" + tripRequest.getTrip().getDropOffLatitude() + "," + tripRequest.getTrip().getDropOffLongitude() + "&zoom=15&size=640x320&sensor=false")
                .fit()
                .into(holder.mapImageView);


        // The trip is stored on the button as a tag because holders are recycled. The listener
        // reads the tag at click time, so it gets the trip last bound to that row.
        holder.rateButton.setTag(tripRequest);
        holder.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed to RateActivity through its static field, which is set before the
                // activity is started.
                RateActivity.tripRequest = (TripRequest) v.getTag();
                activity.startActivity(new Intent(activity, RateActivity.class));
            }
        });
    }


    @Override
    public int getItemCount() {
        return mTripRequests.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView fromAddressEditText, toAddressEditText, driverNameTextView, carModelTextView, tripCostTextView, timeTextView, distanceTextView;
        ImageView mapImageView;
        Button rateButton;

        public ViewHolder(View v) {
            super(v);
            try {
                fromAddressEditText = v.findViewById(R.id.fromAddressEditText);
                toAddressEditText = v.findViewById(R.id.toAddressEditText);
                driverNameTextView = v.findViewById(R.id.driverNameTextView);
                carModelTextView = v.findViewById(R.id.carModelTextView);
                tripCostTextView = v.findViewById(R.id.tripCostTextView);
                mapImageView = v.findViewById(R.id.mapImageView);
                rateButton = v.findViewById(R.id.rateButton);
                timeTextView = v.findViewById(R.id.timeTextView);
                distanceTextView = v.findViewById(R.id.distanceTextView);

            } catch (Exception ex) {
                Log.d("", "");
            }
        }
    }
}
