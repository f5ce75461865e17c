/*
 * Shows basket products for review, each with its name and total cost. Below each product it adds
 * one extra row for every chosen option with a cost above zero. The upcharge rows are inflated
 * into the holder's root layout and tagged. Because holders are recycled, every bind first removes
 * earlier tagged rows and then adds the current product's rows.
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
import com.solrivan.app.Models.Basket.BasketChoice;
import com.solrivan.app.Models.Basket.BasketProduct;
import com.solrivan.app.R;

import java.util.ArrayList;

public class ReviewBasketItemAdapter extends RecyclerView.Adapter<ReviewBasketItemAdapter.ReviewBaseItemViewHolder> {

    ArrayList<BasketProduct> products;
    CheckoutBaseFragment fragment;

    public ReviewBasketItemAdapter(ArrayList<BasketProduct> products, CheckoutBaseFragment fragment) {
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
        BasketProduct basketProduct = products.get(position);
        holder.itemName.setText(basketProduct.getName());
        // Two-decimal dollar text in the default locale, so a total of 9.5 shows as "$9.50".
        String riceText = String.format("$%.2f", basketProduct.getTotalCost());
        holder.itemCost.setText(String.valueOf(riceText));

        // Walks backwards because removeViewAt shifts later children down; a forward walk would
        // skip the child right after each removal.
        for (int i = holder.rootView.getChildCount() - 1; i >= 0; i--) {
            // Only added upcharge rows carry this tag, so the layout's own name and cost views are
            // never removed.
            if ("upcharge_row".equals(holder.rootView.getChildAt(i).getTag())) {
                holder.rootView.removeViewAt(i);
            }
        }

        // Choices costing zero or less get no row. For example, choices costing 0 and 1.25 add a
        // single row showing "$1.25".
        for (BasketChoice choice : basketProduct.getChoices()) {
            if (choice.getCost() > 0) {
                // Inflating against rootView without attaching gives the row layout params from
                // rootView; addView below attaches it.
                View choiceView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.review_product_upcharge_row_item, holder.rootView, false);
                // This tag must match the string checked in the removal loop, or stale rows would
                // build up on reused holders.
                choiceView.setTag("upcharge_row");
                TextView choiceName = choiceView.findViewById(R.id.review_choice_name);
                choiceName.setText(choice.getName());
                String rice = String.format("$%.2f", choice.getCost());
                TextView choiceCost = choiceView.findViewById(R.id.review_choice_cost);
                choiceCost.setText(rice);
                holder.rootView.addView(choiceView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Static holder; rootView is the LinearLayout that upcharge rows are added to and removed
     * from.
     */
    public static class ReviewBaseItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        TextView itemCost;
        LinearLayout rootView;

        public ReviewBaseItemViewHolder(@NonNull View view, ArrayList<BasketProduct> products) {
            super(view);
            rootView = view.findViewById(R.id.review_menu_item_layout);
            itemName = view.findViewById(R.id.review_item_name);
            itemCost = view.findViewById(R.id.review_item_cost);
        }
    }
}
