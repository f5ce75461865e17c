/*
 * Shows a list of date or time strings, one TextView row each, with optional spoken labels held in
 * a second list matched by index. updateData replaces only the strings and redraws the whole list.
 * The label list is fixed when the adapter is built.
 */
package com.solrivan.app.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.R;

import java.util.ArrayList;

public class DateTimePickerAdapter extends RecyclerView.Adapter<DateTimePickerAdapter.DateTimePickerViewHolder> {

    private ArrayList<String> datesTimes;
    private RecyclerView recyclerView;
    /**
     * Matched to datesTimes by index. An empty list means no row gets a content description;
     * otherwise it must be at least as long as datesTimes.
     */
    private ArrayList<String> datesContentDesc;


    public DateTimePickerAdapter(ArrayList<String> datesTimes, ArrayList<String> datesContentDesc) {
        this.datesContentDesc = datesContentDesc;
        this.datesTimes = datesTimes ;
    }

    public static class DateTimePickerViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;

        public DateTimePickerViewHolder(TextView itemView) {
            super(itemView);
            dateText = itemView;
        }
    }

    @Override
    public DateTimePickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.date_time_row, parent, false);
        // The cast requires the root of date_time_row to be a TextView.
        return new DateTimePickerViewHolder((TextView) view);
    }

    @Override
    public void onBindViewHolder(DateTimePickerViewHolder holder, final int pos) {
        String dateTime = datesTimes.get(pos);
        holder.dateText.setText(dateTime);
        // Labels are applied only when some were supplied at construction.
        if (!datesContentDesc.isEmpty()) {
            holder.dateText.setContentDescription(datesContentDesc.get(pos));
        }
    }

    @Override
    public int getItemCount() {
        return datesTimes.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * update this adapter with new data
     *
     * @param datesTimeList the new dates and times to show
     */
    public void updateData(ArrayList<String> datesTimeList) {
        datesTimes = datesTimeList;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so the caller's changes to it show up at the next bind.
     */
    public ArrayList<String> getDatesTimes() {
        return datesTimes;
    }
}
