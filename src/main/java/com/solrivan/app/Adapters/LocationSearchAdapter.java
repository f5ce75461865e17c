/*
 * Shows a list of LocationItem entries as rows of location_search_list_item. Each row shows the
 * store name, address and distance, and shows a wait time only when the store is open for the wait
 * list. Each shown text also gets a spoken content description. Each row's view holder forwards a
 * tap to the ClickListener passed to setOnItemClickListener, along with the row's adapter
 * position. That setter must be called before rows can be tapped, because the holder calls the
 * listener directly.
 */
package com.solrivan.app.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.LocationItem;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.CustomViewHolder> {
    private List<LocationItem> dataList;
    private Context context;
    /**
     * Held per adapter instance. Setting it through one adapter does not affect any other.
     */
    private ClickListener clickListener;

    /**
     * Keeps the caller's list by reference, so later changes to it show up once the adapter is
     * notified. A null list gives zero rows.
     */
    public LocationSearchAdapter(Context context, ArrayList<LocationItem> dataList) {
        this.context = context;
        this.dataList = dataList;
        getItemCount();
    }
    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public LocationSearchAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_search_list_item, parent, false);
        return new LocationSearchAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationSearchAdapter.CustomViewHolder holder, int position) {
        // Holders are recycled, so every view is set again on every bind rather than relying on
        // earlier values.
        String storeName = dataList.get(position).getDisplayStoreName();
        holder.txtName.setText(storeName);
        holder.txtName.setContentDescription("Store name is " + storeName);
        holder.address1.setText(dataList.get(position).getAddress1());
        holder.address1.setContentDescription("Store address is " +dataList.get(position).getAddress1());
        // Adds the unit and a trailing "s" to the distance, so a distance of 2.5 with unit "mile"
        // reads "2.5 miles".
        String distance = dataList.get(position).get_distance() + " " + dataList.get(position).get_distanceuom() + "s";
        holder.distance.setText(distance);
        holder.distance.setContentDescription(dataList.get(position).get_distance() + " " + dataList.get(position).get_distanceuom() + "s");
        // The visibility is set in both branches, so a recycled row never keeps the wait time from
        // an earlier store.
        if (dataList.get(position).isStoreOpenForWaitList()) {
            holder.waitTime.setVisibility(View.VISIBLE);
            holder.waitTime.setText("Wait Time: " + dataList.get(position).getAvgwaittime());
            holder.waitTime.setContentDescription("The current wait time is " + dataList.get(position).getAvgwaittime());
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space the same whether or not a
            // wait time shows.
            holder.waitTime.setVisibility(View.INVISIBLE);
        }
        // Stores the location's key on the holder, so it always matches the store last bound to
        // that holder.
        holder.locKey = dataList.get(position).getOlo_unique_name();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Inner class, so the click handlers can reach the adapter's clickListener field.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View mView;
        TextView txtName;
        TextView distance;
        TextView address1;
        TextView waitTime;
        String locKey;

        CustomViewHolder(View view) {
            super(view);
            this.mView = view;
            // Only a normal click is registered on the row view.
            this.mView.setOnClickListener(this);
            txtName = (TextView) mView.findViewById(R.id.location_store_name);
            address1 = (TextView) mView.findViewById(R.id.location_address);
            distance = (TextView) mView.findViewById(R.id.location_distance);
            waitTime = (TextView) mView.findViewById(R.id.location_item_wait_time);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed, so the listener should expect that value.
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }

    /**
     * Callback for row clicks; position is the row's index in dataList at the time of the click.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }

}
