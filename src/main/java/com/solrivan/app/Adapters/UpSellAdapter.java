/*
 * Shows suggested add-on products in a RecyclerView and adds a tapped one to the user's basket. It
 * works with either a cart fragment or a product-customization fragment, and each constructor
 * wires a MasterMiddleware listener that handles response tags differently. On bind, each row
 * requests stored product data by id, and in cart mode the reply fills calories and image through
 * initData. A row tap posts a one-unit item to the cart id kept in shared preferences under the
 * tag "postUpSellAddition". The cart then refreshes its items from the returned basket, while the
 * customization fragment has its addToCart and hideBottomSheet called. Each tap also logs an
 * add-to-cart analytics event.
 */
package com.solrivan.app.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrivan.app.Fragments.CartFragment;
import com.solrivan.app.Fragments.CustomizeProductFragment;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.Basket.Basket;
import com.solrivan.app.Models.Product;
import com.solrivan.app.Models.UpSellItem;
import com.solrivan.app.R;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;

public class UpSellAdapter extends RecyclerView.Adapter<UpSellAdapter.UpSellViewHolder> {
    private ArrayList<UpSellItem> items;
    private Context context;
    private MasterMiddleware masterMiddleware;
    private CartFragment cartFragment;
    private CustomizeProductFragment pdpFragment;
    /**
     * Reassigned on every bind; initData writes into this holder, so a stored-data reply updates
     * the row bound most recently.
     */
    UpSellViewHolder holder;

    public UpSellAdapter(ArrayList<UpSellItem> items, CartFragment cartFragment) {
        this.items = items;
        this.cartFragment = cartFragment;
        context = cartFragment.getContext();

        // The middleware and its listener exist only when the fragment already has a context at
        // construction time.
        if (context != null) {
            masterMiddleware = new MasterMiddleware(context);
            masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
                @Override
                public void onDataLoaded(String jsonString, String tag) {
                    switch (tag) {
                        // Reply to the per-row request made in onBindViewHolder.
                        case "getRealmProductId":
                            initData(jsonString);
                            break;
                        case "postUpSellAddition":
                            Basket basket = new Gson().fromJson(jsonString, Basket.class);
                            // The basket's product array is wrapped in a list because
                            // updateCartItems takes a list.
                            ArrayList items = new ArrayList<>(Arrays.asList(basket.getProducts()));
                            cartFragment.updateCartItems(items, true);
                            break;
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.d("UpSellAdapter", "Error fetching data" + throwable.getMessage());
                }
            });
        }
    }

    /**
     * Converts the products from the PDP list of products, into the upsell items
     */
    public UpSellAdapter(ArrayList<Product> items, CustomizeProductFragment customizeProductFragment) {
        // Wraps each product in an UpSellItem so binding uses a single item type for both modes.
        this.items = convertToUpsell(items);
        this.pdpFragment = customizeProductFragment;
        context = customizeProductFragment.getContext();
        if (context != null) {
            masterMiddleware = new MasterMiddleware(context);
            masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
                @Override
                public void onDataLoaded(String jsonString, String tag) {
                    // Only the add response is handled in this mode, so getRealmProductId replies
                    // are dropped and calories stay empty.
                    switch (tag) {
                        case "postUpSellAddition":
                            pdpFragment.addToCart();
                            pdpFragment.hideBottomSheet();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.d("UpSellAdapter", "Error fetching data: " + throwable.getMessage());
                }
            });
        }
    }

    private ArrayList<UpSellItem> convertToUpsell(ArrayList<Product> items) {
        ArrayList<UpSellItem> upSellItems = new ArrayList<>();
        for (Product p : items) {
            upSellItems.add(new UpSellItem(p));
        }
        return upSellItems;
    }

    @Override
    public UpSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upsell_item, parent, false);
        return new UpSellViewHolder(

                cardView);
    }

    @Override
    public void onBindViewHolder(final UpSellViewHolder holder, int position) {
        final UpSellItem item = items.get(position);
        this.holder = holder;
        // Cleared first because holders are recycled and the calories come back later,
        // asynchronously.
        holder.itemCalories.setText("");
        masterMiddleware.getRealmData("getRealmProductId", String.valueOf(item.getId()));
        holder.itemName.setText(item.getName());

        // Reads the calories text just set for this item, empty when it has none.
        String contentDescription = "Click to choose " + item.getName() + " , " + holder.itemCalories.getText().toString() + " , ";
        // Costs that already start with "$" are shown as given; otherwise one is prepended, so
        // "2.49" shows as "$2.49".
        if (item.getCost().substring(0, 1).equals("$")) {
            holder.itemPrice.setText(item.getCost());
            contentDescription += item.getCost();
        } else {
            String cost = "$" + item.getCost();
            holder.itemPrice.setText(cost);
            contentDescription += cost;
        }
        holder.root.setContentDescription(contentDescription);
        // An empty image path loads the placeholder; otherwise the path is appended to a fixed
        // image host prefix, with the placeholder as the error image.
        if (TextUtils.isEmpty(item.getImagePath())) {
            Glide.with(context)
                    .load(R.drawable.placeholder_img)
                    .into(holder.itemPicture);
        } else {
            Glide.with(context)
                    .load("https://olo-images-live.imgix.net/" + item.getImagePath())
                    .error(R.drawable.placeholder_img)
                    .into(holder.itemPicture);
        }
        holder.root.setOnClickListener(view -> {
            // Builds the body {"items":[{"id":<item id>,"quantity":1}]}, so each tap adds exactly
            // one unit.
            JsonObject itemObject = new JsonObject();
            itemObject.add("id", new JsonPrimitive(item.getId()));
            itemObject.add("quantity", new JsonPrimitive(1));
            JsonArray items = new JsonArray();
            items.add(itemObject);
            JsonObject jsonData = new JsonObject();
            jsonData.add("items", items);
            // Null when no cart id has been stored under "user_cart_id".
            String cartIdForUser = SharedPref.getInstance(context).getStringValue("user_cart_id", null);
            masterMiddleware.postBasketData("postUpSellAddition", jsonData, cartIdForUser, false);
            fireAddToCartAnalytics(item);
        });
    }


    private void fireAddToCartAnalytics(UpSellItem item) {
        // Swaps "$" for '0' so the text parses as a number: "$2.49" becomes "02.49", which gives
        // 2.49.
        String price = item.getCost().replace('$', '0');
        String eventName = "";
        String listName = "";
        // Event and list names depend on the host fragment; if neither fragment is set, both stay
        // empty strings.
        if (cartFragment != null) {
            eventName = "add_to_cart_upsell";
            listName = "Upsell In Cart";
        } else if (pdpFragment != null) {
            eventName = "add_to_cart_beverage";
            listName = "Upsell Product in Order Flow";
        }
        AnalyticHelper.Companion.getInstance(context).logAddProductEvent(eventName, String.valueOf(item.getId()), item.getName(),
                listName, Float.valueOf(price), 1, "NA", null);
    }

    /**
     * Parses the stored product; calories are set only when base calories exist, and the image
     * falls back to the placeholder when the product has no images.
     */
    private void initData(String jsonString) {
        Product product = new Gson().fromJson(jsonString, Product.class);
        if (product != null) {
            if (product.getBaseCalories() != null) {
                // Formats the upsell_calories resource with the product's base calories.
                String calories = context.getString(R.string.upsell_calories, product.getBaseCalories());
                holder.itemCalories.setText(calories);
            }
            if (product.getImages() == null || product.getImages().size() == 0) {
                Glide.with(context)
                        .load(R.drawable.placeholder_img)
                        .into(holder.itemPicture);
            } else {
                Glide.with(context)
                        .load("https://olo-images-live.imgix.net/" + product.getImageFileName())
                        .error(R.drawable.placeholder_img)
                        .into(holder.itemPicture);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class UpSellViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView itemName;
        TextView itemCalories;
        TextView itemPrice;
        ImageView itemPicture;

        UpSellViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.upsell_item_root);
            itemName = itemView.findViewById(R.id.upsell_item_name);
            itemCalories = itemView.findViewById(R.id.upsell_item_calories);
            itemPrice = itemView.findViewById(R.id.upsell_item_price);
            itemPicture = itemView.findViewById(R.id.upsell_item_image);
        }


    }
}
