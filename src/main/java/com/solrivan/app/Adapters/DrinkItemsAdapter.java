/*
 * Lists beverage products and disclaimer entries from one mixed list. getItemViewType chooses the
 * layout by each entry's runtime type. RestaurantDisclaimers entries get a card whose WebView
 * loads a fixed disclaimer page, and every other entry is treated as a Product. Product cards show
 * name, calories, price, an image loaded by Glide, availability text and a daily special flag,
 * plus a quantity stepper. The stepper reports each +1 or -1 to the fragment through
 * changeQuantity and stores the count per product id, so a reused row shows the right count.
 */
package com.solrivan.app.Adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrivan.app.Fragments.CategoryMenuItemsBrowser;
import com.solrivan.app.Models.Product;
import com.solrivan.app.Models.RestaurantDisclaimers;
import com.solrivan.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DrinkItemsAdapter extends RecyclerView.Adapter<DrinkItemsAdapter.DrinkItemViewHolder> {
    private ArrayList<Object> menuItems;
    /**
     * View type ids. Their values only need to differ from each other.
     */
    private static final int MENU_CARD_LAYOUT = 2;
    private static final int NUTRITION_CARD_LAYOUT = 3;
    private CategoryMenuItemsBrowser fragment;
    /**
     * Product id to the count chosen on its row, so a row reused for another product shows that
     * product's own count.
     */
    private HashMap<Long, Integer> quantities = new HashMap<>();

    public DrinkItemsAdapter(ArrayList<Object> menuItems, CategoryMenuItemsBrowser fragment) {
        this.menuItems = menuItems;
        this.fragment = fragment;
    }

    @Override
    public DrinkItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DrinkItemViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case MENU_CARD_LAYOUT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.beverage_item_card, parent, false);
                break;
            case NUTRITION_CARD_LAYOUT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nutrition_bottom_card_buffer, parent, false);
                break;
        }
        holder = new DrinkItemViewHolder(view);
        return holder;
    }

    /**
     * One holder type serves both layouts. Views missing from the inflated layout stay null, so
     * binding touches only the views of the layout chosen for that position.
     */
    static class DrinkItemViewHolder extends RecyclerView.ViewHolder {

        ImageView drinkItemImage;
        TextView drinkItemName, drinkAvailability, drinkItemCalories, drinkItemCost, drinkDailySpecialFlag, drinkItemQuantity;
        ImageView decrementQuantity, incrementQuantity;
        Button addTocartBtn;
        LinearLayout nutritionLayout;
        WebView webView;
        DrinkItemViewHolder(View drinkItemView) {
            super(drinkItemView);
            drinkItemImage = drinkItemView.findViewById(R.id.drink_item_image);
            drinkItemName = drinkItemView.findViewById(R.id.drink_item_name);
            drinkDailySpecialFlag = drinkItemView.findViewById(R.id.drink_daily_special);
            drinkAvailability = drinkItemView.findViewById(R.id.drink_item_availability);
            drinkItemCalories = drinkItemView.findViewById(R.id.drink_item_calories);
            drinkItemCost = drinkItemView.findViewById(R.id.drink_item_cost);
            drinkItemQuantity = drinkItemView.findViewById(R.id.drink_item_quantity);
            decrementQuantity = drinkItemView.findViewById(R.id.decrement_quantity);
            incrementQuantity = drinkItemView.findViewById(R.id.increment_quantity);
            addTocartBtn = drinkItemView.findViewById(R.id.add_menu_item_btn);
            nutritionLayout = drinkItemView.findViewById(R.id.nutrition_root);
            webView = drinkItemView.findViewById(R.id.nutrition_allergen_wp);
        }
    }

    @Override
    public void onBindViewHolder(DrinkItemViewHolder holder, int position) {
        if (getItemViewType(position) == MENU_CARD_LAYOUT) {
            // The cast holds only if every entry that is not a RestaurantDisclaimers is a Product.
            final Product productDetails = (Product) menuItems.get(position);

            holder.drinkItemName.setText(productDetails.getName());
            // The calories line is hidden when the product has no base calories.
            if (productDetails.getBaseCalories() != null) {
                holder.drinkItemCalories.setText(productDetails.getBaseCalories() + " calories");
                holder.drinkItemCalories.setVisibility(View.VISIBLE);
            } else {
                holder.drinkItemCalories.setVisibility(View.GONE);
            }

            // A cost of exactly 0 shows no price text. Example: 3.5 shows as "$3.50" with
            // a dot decimal separator; the default locale may use a comma instead, giving "$3,50".
            if (productDetails.getCost() != 0f) {
                holder.drinkItemCost.setText(String.format(Locale.getDefault(), "$%.2f", productDetails.getCost()));
            } else {
                holder.drinkItemCost.setText("");
            }
            // beverages not using thumbnail url
            if (TextUtils.isEmpty(productDetails.getImageFileName())) {
                Glide.with(fragment)
                        .load(R.drawable.placeholder_img)
                        .into(holder.drinkItemImage);
            } else {
                Glide.with(fragment).load("https://olo-images-live.imgix.net/" + productDetails.getImageFileName())
                        .error(R.drawable.placeholder_img).into(holder.drinkItemImage);
            }
            displayAvailabilityInfo(holder, productDetails);
            // A product never stepped has no map entry, so it shows 0 and gets no spoken quantity.
            Integer quantity = quantities.get(productDetails.getId());
            holder.drinkItemQuantity.setText(String.valueOf(quantity == null ? 0 : quantity));
            holder.drinkItemQuantity.setContentDescription(quantity == null ? null : "you have selected " + quantity + " quantity");
            // The fragment is told about the +1 first. The new count is then the displayed number
            // plus one, for example "2" becomes 3, which is stored for this product.
            holder.incrementQuantity.setOnClickListener(view -> {
                fragment.changeQuantity(productDetails.getId(), 1);

                int desiredQuantity = Integer.valueOf(holder.drinkItemQuantity.getText().toString()) + 1;
                quantities.put(productDetails.getId(), desiredQuantity);
                holder.drinkItemQuantity.setText(String.valueOf(desiredQuantity));
                String statement = "you have selected " + desiredQuantity + " quantity";
                holder.drinkItemQuantity.setContentDescription(statement);
            });
            holder.decrementQuantity.setOnClickListener(view -> {
                // The decrement stops at zero: from "0" the result is -1, so nothing is sent to
                // the fragment and nothing is stored.
                int desiredQuantity = Integer.valueOf(holder.drinkItemQuantity.getText().toString()) - 1;
                if (desiredQuantity >= 0) {
                    fragment.changeQuantity(productDetails.getId(), -1);
                    quantities.put(productDetails.getId(), desiredQuantity);
                    holder.drinkItemQuantity.setText(String.valueOf(desiredQuantity));
                    String statement = "you have selected " + desiredQuantity + " quantity";
                    holder.drinkItemQuantity.setContentDescription(statement);
                }
            });

        } else {
            // Every nutrition card reloads the same disclaimer page each time it is bound.
            holder.webView.loadUrl("https://www.restaurant.example/api/FoodDisclaimers");
        }
    }

    /**
     * Availability is shown only when there is a non-empty description, prefixed with "Available".
     * The daily special flag follows the product's custom boolean flag.
     */
    private void displayAvailabilityInfo(DrinkItemViewHolder holder, Product productDetails) {
        if (productDetails.getAvailability() != null && !TextUtils.isEmpty(productDetails.getAvailability().getDescription())) {
            holder.drinkAvailability.setText("Available " + productDetails.getAvailability().getDescription());
            holder.drinkAvailability.setVisibility(View.VISIBLE);
        } else {
            holder.drinkAvailability.setVisibility(View.GONE);
        }
        holder.drinkDailySpecialFlag.setVisibility(productDetails.isCustomBooleanFlagSet("shouldShowDailySpecialFlagonImage")
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only RestaurantDisclaimers entries get the nutrition layout; every other object gets the
        // beverage card.
        Object object = menuItems.get(position);
        if (object instanceof RestaurantDisclaimers) {
            return NUTRITION_CARD_LAYOUT;
        }
        return MENU_CARD_LAYOUT;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
}
