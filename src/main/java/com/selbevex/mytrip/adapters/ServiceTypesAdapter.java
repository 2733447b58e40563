/*
 * Renders service types as rows with an icon and a name, and marks the selected one with a visible
 * bar, full icon opacity and a different text color. The adapter keeps the caller's list by
 * reference and reads each item's selected flag at bind time. A caller that changes flags in place
 * therefore only needs to notify, and updateList is for swapping in a different list. Icons load
 * through Picasso from Global.serviceImageBaseUrl joined with the item's icon name.
 */
package com.selbevex.mytrip.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selbevex.mytrip.API.Global;
import com.selbevex.mytrip.R;
import com.selbevex.mytrip.models.meta.ServiceType;

import java.util.List;

public class ServiceTypesAdapter extends RecyclerView.Adapter<ServiceTypesAdapter.ViewHolder> {
    List<ServiceType> mItems;
    Activity activity;

    public ServiceTypesAdapter(List<ServiceType> items, Activity activity) {
        mItems = items;
        this.activity = activity;
    }

    public void updateList(List<ServiceType> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_service_type, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceType item = mItems.get(position);

        // A null flag counts as not selected, so an item whose flag was never set renders at half
        // opacity without the bar.
        if (item.getSelected() != null && item.getSelected()) {
            holder.selectedBarView.setVisibility(View.VISIBLE);
            holder.typeIconImageView.setAlpha(1f);
            holder.typeNameTextView.setTextColor(Color.parseColor("#23354D"));
        } else {
            // GONE rather than INVISIBLE collapses the bar, so an unselected row takes no space
            // for it.
            holder.selectedBarView.setVisibility(View.GONE);
            holder.typeIconImageView.setAlpha(0.5f);
            holder.typeNameTextView.setTextColor(Color.parseColor("#7D7D7D"));
        }

        holder.typeNameTextView.setText(item.getName());
        // fit() waits until the view is measured before loading. centerInside keeps the whole icon
        // visible without cropping.
        Picasso.get()
                .load(Global.serviceImageBaseUrl + item.getIconName())
                .fit()
                .centerInside()
                .into(holder.typeIconImageView);
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeIconImageView;
        public TextView typeNameTextView;
        public View selectedBarView;

        public ViewHolder(View v) {
            super(v);
            typeIconImageView = v.findViewById(R.id.typeIconImageView);
            typeNameTextView = v.findViewById(R.id.typeNameTextView);
            selectedBarView = v.findViewById(R.id.selectedBarView);
        }
    }
}
