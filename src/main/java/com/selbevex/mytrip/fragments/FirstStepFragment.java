/*
 * First step of the booking flow. It lets the rider choose whether the map edits the pick-up or
 * the drop-off point, then moves on to service selection. Tapping one of the two address rows sets
 * Global.focusedOnPickUp, highlights that row, dims the other and asks the hosting HomeActivity to
 * move the map there. The visible search icon opens MapHelper's place search, and the now button
 * pages HomeActivity's view pager to step two. The fragment casts getActivity() to HomeActivity,
 * so it only works when hosted by that activity.
 */
package com.selbevex.mytrip.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.HomeActivity;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.mapUtils.MapHelper;

public class FirstStepFragment extends Fragment {
    //defined in fragment_first_step
    public TextView fromAddressEditText, toAddressEditText;
    View pickUpView, dropOffView;
    ImageView pickUpImageView, dropOffImageView;
    Button nowButton;

    /**
     * Stores the given text under the "msg" argument key, and fragment arguments are kept when the
     * fragment is re-created.
     */
    public static FirstStepFragment newInstance(String text) {
        FirstStepFragment f = new FirstStepFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_first_step, container, false);
        fromAddressEditText = rootView.findViewById(R.id.fromAddressEditText);
        toAddressEditText = rootView.findViewById(R.id.toAddressEditText);

        pickUpView = rootView.findViewById(R.id.pickUpView);
        pickUpImageView = rootView.findViewById(R.id.pickUpImageView);

        dropOffView = rootView.findViewById(R.id.dropOffView);
        dropOffImageView = rootView.findViewById(R.id.dropOffImageView);

        nowButton = rootView.findViewById(R.id.nowButton);
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //go to the next step (choose the service)
                ((HomeActivity) getActivity()).viewPager.setCurrentItem(1, true);
            }
        });

        pickUpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons start the same search. Only one icon is visible at a time, and it
                // belongs to the focused row.
                MapHelper.searchPlaces(getActivity());
            }
        });

        dropOffImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapHelper.searchPlaces(getActivity());
            }
        });

        pickUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in Global rather than in this fragment, so the value is shared with other
                // classes and outlives this view.
                Global.focusedOnPickUp = true;
                // hide and show views
                pickUpView.setAlpha(1f);
                pickUpImageView.setVisibility(View.VISIBLE);
                fromAddressEditText.setTextColor(Color.parseColor("#2B2D32"));
                // The unfocused row is dimmed to 0.4 and its icon is removed, so only the focused
                // row offers the search icon.
                dropOffView.setAlpha(0.4f);
                dropOffImageView.setVisibility(View.GONE);
                toAddressEditText.setTextColor(Color.parseColor("#7D7D7D"));
                //move map to pick up
                ((HomeActivity) getActivity()).moveMapToPickUp();
            }
        });

        dropOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the pick-up handler with the roles swapped; both handlers must set all
                // six view states, or a row keeps the look from the previous tap.
                Global.focusedOnPickUp = false;
                // hide and show views
                pickUpView.setAlpha(0.4f);
                pickUpImageView.setVisibility(View.GONE);
                fromAddressEditText.setTextColor(Color.parseColor("#7D7D7D"));
                dropOffView.setAlpha(1f);
                dropOffImageView.setVisibility(View.VISIBLE);
                toAddressEditText.setTextColor(Color.parseColor("#2B2D32"));
                //move map to drop off
                ((HomeActivity) getActivity()).moveMapToDropOff();

            }
        });

        //default focuses on pick up
        pickUpView.callOnClick();

        // The default pick-up click above has already run, so moveMapToPickUp is called once
        // during view creation.
        return rootView;
    }

}
