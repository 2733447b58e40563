/*
 * Second booking step. It shows the selected service's types as a horizontal strip, lets the rider
 * pick a driver gender and a payment method, and starts the ride. Each choice is written straight
 * into a Global field: selectedServiceType, selectedGender or selectedPaymentType. Tapping a type
 * marks it selected on the shared model objects and asks HomeActivity to refresh its estimate.
 * Global.selectedService, selectedGender and selectedPaymentType must be set before the view is
 * created, because onCreateView dereferences them without checks.
 */
package com.selbevex.mytrip.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.API.ItemClickSupport;
import com.selbevex.mytrip.HomeActivity;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.RideActivity;
import com.selbevex.mytrip.adapters.ServiceTypesAdapter;
import com.selbevex.mytrip.models.meta.Gender;
import com.selbevex.mytrip.models.meta.PaymentMethod;
import com.selbevex.mytrip.models.meta.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class SecondStepFragment extends Fragment {
    //defined in fragment_second_step
    public TextView fromAddressEditText;

    public static SecondStepFragment newInstance(String text) {
        SecondStepFragment f = new SecondStepFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeLayout;
    List<ServiceType> items;
    RecyclerView.LayoutManager mLayoutManager;
    ServiceTypesAdapter mAdapter;
    TextView paymentTextView, genderTextView;
    View paymentView, genderView;
    Button goButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second_step, container, false);

        // The adapter and the click handler both use this same list object, so a flag set on an
        // item here is exactly what the adapter draws.
        items = Global.selectedService.getServiceTypes();

        goButton = rootView.findViewById(R.id.goButton);
        genderView = rootView.findViewById(R.id.genderView);
        paymentView = rootView.findViewById(R.id.paymentView);
        genderTextView = rootView.findViewById(R.id.genderTextView);
        paymentTextView = rootView.findViewById(R.id.paymentMethodTextView);
        // The labels start from the current global choices, so returning to this step shows what
        // was picked earlier.
        genderTextView.setText(Global.selectedGender.getName());
        paymentTextView.setText(Global.selectedPaymentType.getName());

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // Horizontal, so the service types scroll sideways as a single strip.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Clearing every flag first leaves exactly one type selected. With three
                        // types, tapping the third leaves only items.get(2) true.
                        for (ServiceType item : items) {
                            item.setSelected(false);
                        }
                        ServiceType item = items.get(position);
                        item.setSelected(true);
                        // A full refresh is needed because both the previously selected row and
                        // the new one change appearance.
                        mAdapter.notifyDataSetChanged();
                        // Stored before updateEstimate is called, so the new type is already in
                        // Global when HomeActivity runs.
                        Global.selectedServiceType = item;

                        ((HomeActivity) getActivity()).updateEstimate();
                    }
                });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ServiceTypesAdapter(items, getActivity());
        mRecyclerView.setAdapter(mAdapter);

        fromAddressEditText = rootView.findViewById(R.id.fromAddressEditText);

        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderView();
            }
        });

        paymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentView();
            }
        });

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before RideActivity starts, so no trip request left from before is in
                // Global when it opens.
                Global.tripRequest = null;
                //navigate to ride activity
                getActivity().startActivity(new Intent(getActivity(), RideActivity.class));
                // Zero enter and exit animations make the switch to RideActivity immediate.
                getActivity().overridePendingTransition(0, 0);
            }
        });

        return rootView;
    }

    void showGenderView() {
        List<String> genderTexts = new ArrayList<>();
        // Names are collected in getGenders() order, so the dialog's which index maps directly
        // back to that list.
        for (Gender item : Global.selectedService.getGenders()) {
            genderTexts.add(item.getName());
        }

        CharSequence genderNames[] = genderTexts.toArray(new String[genderTexts.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.select_driver_gender));
        builder.setItems(genderNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the list again at click time, so it must still be in the same order as
                // when the dialog was built.
                Global.selectedGender = Global.selectedService.getGenders().get(which);
                genderTextView.setText(Global.selectedGender.getName());
            }
        });
        builder.show();
    }

    /**
     * Lists the selected service's payment methods in their original order, so the tapped index
     * maps straight back to getPaymentMethods().
     */
    void showPaymentView() {
        List<String> paymentTexts = new ArrayList<>();
        for (PaymentMethod item : Global.selectedService.getPaymentMethods()) {
            paymentTexts.add(item.getName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.select_payment_method));
        builder.setItems(paymentTexts.toArray(new String[paymentTexts.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Updates the global choice first, then the label. Dismissing the dialog without a
                // choice never calls this handler, so the previous selection stays.
                Global.selectedPaymentType = Global.selectedService.getPaymentMethods().get(which);
                paymentTextView.setText(Global.selectedPaymentType.getName());
            }
        });
        builder.show();
    }

}
