/*
 * Creates one review_customized_item row per CustomizedOptions entry, and the row count follows
 * the selections list. Each holder looks up the option title and modifier text views once, when
 * its row is inflated.
 */
package com.solrivan.app.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Models.CustomizedOptions;
import com.solrivan.app.R;

import java.util.ArrayList;

public class ReviewCustomizedItemAdapter extends RecyclerView.Adapter<ReviewCustomizedItemAdapter.ReviewCustomizedItemViewHolder> {
    ArrayList<CustomizedOptions> userSelections;

    /**
     * Keeps the caller's list by reference, so the row count follows its later changes once the
     * adapter is notified.
     */
    public ReviewCustomizedItemAdapter(ArrayList<CustomizedOptions> userSelections) {
        this.userSelections = userSelections;
    }

    @NonNull
    @Override
    public ReviewCustomizedItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_customized_item, parent, false);
        return new ReviewCustomizedItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewCustomizedItemViewHolder holder, int position) {
        CustomizedOptions customizedOptions = userSelections.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list is not handled here and would throw.
        return userSelections.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class ReviewCustomizedItemViewHolder extends RecyclerView.ViewHolder {
        private TextView optionName, modifierName;

        public ReviewCustomizedItemViewHolder(View itemView) {
            super(itemView);
            // Both lookups happen once per inflated row, not on every bind.
            optionName = (TextView) itemView.findViewById(R.id.option_title);
            modifierName = (TextView) itemView.findViewById(R.id.option_modifier);
        }
    }
}
