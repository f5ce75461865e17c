/*
 * Shows the order lines of a pay-at-table check for review, one review_product_row_item per line.
 * Each row shows the line's description and its amount formatted as dollars.
 */
package com.solrivan.app.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Fragments.CheckoutBaseFragment;
import com.solrivan.app.Models.payattable.OrderLines;
import com.solrivan.app.R;

import java.util.ArrayList;

public class PayAtTableReviewBasketItemAdapter extends RecyclerView.Adapter<PayAtTableReviewBasketItemAdapter.ReviewBaseItemViewHolder> {

    ArrayList<OrderLines> products;
    CheckoutBaseFragment fragment;

    /**
     * Keeps the list by reference, so row count and contents follow the caller's list.
     */
    public PayAtTableReviewBasketItemAdapter(ArrayList<OrderLines> products, CheckoutBaseFragment fragment) {
        this.products = products;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ReviewBaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_product_row_item, parent, false);
        return new ReviewBaseItemViewHolder(view, products);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewBaseItemViewHolder holder, int position) {
        OrderLines orderLines = products.get(position);
        holder.itemName.setText(orderLines.getDescription());
        // Rounds the amount to two decimals, so 12.5 becomes "$12.50". String.format without a
        // Locale uses the device's default locale for the decimal separator.
        String riceText = String.format("$%.2f", orderLines.getAmount());
        holder.itemCost.setText(riceText);
    }

    @Override
    public int getItemCount() {
        // A null list is not handled here and would throw.
        return products.size();
    }

    /**
     * Static holder that looks up the name and cost views once per inflated row; the products
     * argument is not read.
     */
    public static class ReviewBaseItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView itemCost;
        LinearLayout rootView;

        public ReviewBaseItemViewHolder(@NonNull View view, ArrayList<OrderLines> products) {
            super(view);
            rootView = view.findViewById(R.id.review_menu_item_layout);
            itemName = view.findViewById(R.id.review_item_name);
            itemCost = view.findViewById(R.id.review_item_cost);
        }
    }
}
