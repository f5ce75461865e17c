/*
 * Shows a mixed list as three kinds of row, chosen by each element's type. A String becomes a
 * section header, a Product becomes a menu card, and any other element becomes a nutrition card
 * that loads a web page. A menu card shows the product image, calories, price, a short description
 * taken from its metadata, availability and a daily-special flag. When the adapter is built with
 * isAvailable true, tapping a card opens ItemDetailCustomizationActivity with the product id and
 * category names and logs an analytics event; otherwise the card is dimmed. The fragment supplies
 * the context and the lifecycle for Glide image loads.
 */
package com.solrivan.app.Adapters;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrivan.app.Activities.ItemDetailCustomizationActivity;
import com.solrivan.app.Fragments.CategoryMenuItemsBrowser;
import com.solrivan.app.Models.MetaDataItem;
import com.solrivan.app.Models.Product;
import com.solrivan.app.R;
import com.solrivan.app.analytics.AnalyticHelper;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Locale;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.MenuItemViewHolder> {
    private ArrayList<Object> menuItems;
    private Fragment fragment;
    private String categoryName;
    private String subCategoryName;
    private boolean isAvailable;
    /**
     * View type ids returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int HEADER_LAYOUT = 1;
    private static final int MENU_CARD_LAYOUT = 2;
    private static final int NUTRITION_CARD_LAYOUT = 3;

    /**
     * isAvailable applies to every product row in this adapter, not to each product separately.
     */
    public MenuItemsAdapter(ArrayList<Object> menuItems, Fragment fragment, String categoryName, String subCategoryName,  boolean isAvailable) {
        this.menuItems = menuItems;
        this.fragment = fragment;
        this.categoryName = categoryName;
        this.isAvailable = isAvailable;
        this.subCategoryName = subCategoryName;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case HEADER_LAYOUT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_item_header, parent, false);
                break;
            case MENU_CARD_LAYOUT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.menu_item_card, parent, false);
                break;
            case NUTRITION_CARD_LAYOUT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.nutrition_bottom_card, parent, false);
                break;
        }
        // One holder class serves all three layouts. Lookups for views that a layout does not
        // contain return null, so each bind path touches only its own layout's views.
        return new MenuItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks String first, then Product, and sends everything else (including null) to the
        // nutrition card. For example, ["Bowls", product, product, footer] gives types 1, 2, 2, 3.
        if (menuItems.get(position) instanceof String)
            return HEADER_LAYOUT;
        else if (menuItems.get(position) instanceof Product)
            return MENU_CARD_LAYOUT;
        else
            return NUTRITION_CARD_LAYOUT;
    }

    private void setMenuItemOnClickListener(MenuItemViewHolder holder, int position) {
        // The cast holds because this is called only for MENU_CARD_LAYOUT rows.
        Product item = (Product) menuItems.get(position);
        if(isAvailable) {
            // The lambda captures item and position at bind time, so the analytics position is the
            // index at the last bind.
            holder.itemCard.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("selected_product_info", item.getId());
                bundle.putString("menu_category_name", categoryName);
                // The fragment must be a CategoryMenuItemsBrowser, or this cast throws
                // ClassCastException when the card is tapped.
                bundle.putString("menuSubCategoryName", ((CategoryMenuItemsBrowser)fragment).getHeaderCategory());
                bundle.putString("SUB_MENU_CATEGORY_TITLE", subCategoryName);
                // The fragment may be detached by the time of the tap, so the activity starts and
                // the event is logged only while a context exists.
                if (fragment != null && fragment.getContext() != null) {
                    Intent intent = new Intent(fragment.getContext(), ItemDetailCustomizationActivity.class);
                    intent.putExtras(bundle);
                    fragment.getContext().startActivity(intent);
                    //Analytics
                    AnalyticHelper.Companion.getInstance(fragment.getContext()).logProductClick(
                            item.getName(),
                            String.valueOf(item.getId()),
                            item.getBaseCalories(),
                            item.getCost(),
                            categoryName,
                            position);
                }
            });
        } else {
            // An unavailable card gets no click listener and is drawn at a quarter opacity.
            holder.itemCard.setAlpha(0.25f);
        }
    }

    private void displayMenuCardCell(MenuItemViewHolder holder, int position) {
        Product item = (Product) menuItems.get(position);
        holder.menuItemName.setText(item.getName());
        holder.menuItemImage.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as missing, and either case shows the
        // placeholder drawable.
        if (TextUtils.isEmpty(item.getImageFileName())) {
            Glide.with(fragment)
                    .load(R.drawable.placeholder_img)
                    .into(holder.menuItemImage);
        } else {
            // The file name is appended to a fixed image host, and the placeholder shows while the
            // image loads.
            Glide.with(fragment)
                    .load("https://olo-images-live.imgix.net/" + item.getImageFileName())
                    .placeholder(R.drawable.placeholder_img)
                    .into(holder.menuItemImage);
        }
        // Calories are hidden with GONE when unknown, so no empty line remains.
        if (item.getBaseCalories() != null) {
            holder.menuItemCalories.setText(item.getBaseCalories() + " calories");
            holder.menuItemCalories.setVisibility(View.VISIBLE);
        } else {
            holder.menuItemCalories.setVisibility(View.GONE);
        }
        // A cost of exactly 0 clears the price text.
        if(item.getCost() != 0.0f)
            holder.menuItemCost.setText("$" + String.format(Locale.US, "%.2f", item.getCost()));
        else
            holder.menuItemCost.setText("");
        // Starts empty, so the description falls back to item.getDescription() when there is no
        // metadata or no shortDescription entry.
        String metaDataField = "";
        if (item.getMetaData() != null) {
            metaDataField = findMetaDataField("shortDescription", item.getMetaData());
            String plateOrPlatter = findMetaDataField("isPlateOrPlatter", item.getMetaData());
            // Any casing of "true" hides the price but keeps its space.
            if(!TextUtils.isEmpty(plateOrPlatter) && plateOrPlatter.equalsIgnoreCase("true")) {
                holder.menuItemCost.setVisibility(View.INVISIBLE);
            } else {
                holder.menuItemCost.setVisibility(View.VISIBLE);
            }
        }
        // A shortDescription in the metadata takes priority over the product description.
        holder.menuItemOptions.setText(TextUtils.isEmpty(metaDataField) ? item.getDescription() : metaDataField);
        displayAvailabilityInfo(holder, item);
    }

    private void displayAvailabilityInfo(MenuItemViewHolder holder, Product item) {
        // The availability line shows only when the product has an availability object with a
        // non-empty description, for example "Available 11am-2pm".
        if (item.getAvailability() != null && !TextUtils.isEmpty(item.getAvailability().getDescription())) {
            holder.menuItemAvailability.setText("Available " + item.getAvailability().getDescription());
            holder.menuItemAvailability.setVisibility(View.VISIBLE);
        } else {
            holder.menuItemAvailability.setVisibility(View.GONE);
        }
        // The daily-special flag is shown or hidden on every bind, so recycled cards stay correct.
        holder.menuItemDailySpecialFlag.setVisibility(item.isCustomBooleanFlagSet("shouldShowDailySpecialFlagonImage") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        // The view type is computed again here, so binding always matches the layout inflated for
        // this position.
        if(getItemViewType(position) == HEADER_LAYOUT) {
            holder.menuItemHeader.setText(String.valueOf(menuItems.get(position)));
        } else if(getItemViewType(position) == MENU_CARD_LAYOUT) {
            displayMenuCardCell(holder, position);
            setMenuItemOnClickListener(holder, position);
        } else {
            // Every nutrition row loads the same fixed disclaimer page into its WebView.
            holder.webView.loadUrl("https://www.diner.example/api/FoodDisclaimers");
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; fields whose view is absent from the
     * inflated layout stay null.
     */
    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        CardView itemCard;
        ImageView menuItemImage;
        TextView menuItemName;
        TextView menuItemOptions;
        TextView menuItemAvailability;
        TextView menuItemDailySpecialFlag;
        TextView menuItemCalories;
        TextView menuItemCost;
        LinearLayout nutritionLayout;
        WebView webView;
        TextView menuItemHeader;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            itemCard = itemView.findViewById(R.id.menu_item_card_layout);
            menuItemImage = itemView.findViewById(R.id.menu_item_image);
            menuItemName = itemView.findViewById(R.id.menu_item_name);
            menuItemOptions = itemView.findViewById(R.id.menu_item_options);
            menuItemAvailability = itemView.findViewById(R.id.menu_item_availability);
            menuItemDailySpecialFlag = itemView.findViewById(R.id.menu_daily_special);
            menuItemCalories = itemView.findViewById(R.id.menu_item_calorie_count);
            menuItemCost = itemView.findViewById(R.id.menu_item_cost);
            menuItemHeader = itemView.findViewById(R.id.menu_item_header);
            nutritionLayout = itemView.findViewById(R.id.nutrition_root);
            webView = itemView.findViewById(R.id.nutrition_allergen_wp);
        }
    }

    /**
     * Scans every entry and compares keys without regard to case, skipping null entries. The last
     * match wins, and "" is returned when there is none. For example, with two shortDescription
     * entries "A" and then "B", the result is "B".
     */
    private static String findMetaDataField(String key, RealmList<MetaDataItem> metaDataItems) {
        String value = "";
        for (int i = 0; i < metaDataItems.size(); i++) {
            MetaDataItem item = metaDataItems.get(i);
            if (item != null && item.getKey().equalsIgnoreCase(key))
                value = item.getValue();
        }
        return value;
    }
}
