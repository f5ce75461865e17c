/*
 * Shows a customized product for review before it goes into the cart. The product and its chosen
 * option groups arrive as fragment arguments, read in onCreateView before inflation. onViewCreated
 * binds them to the views, wires the quantity buttons and creates the middleware whose listener
 * handles the add result. Tapping add encodes the selections into one comma-separated options
 * string and wraps it with the product id and quantity into basket JSON. It then posts this with
 * the stored cart id; a reply without errors returns to the top-level menu, otherwise the first
 * error message is shown.
 */
package com.solrivan.app.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Activities.StartOrderActivity;
import com.solrivan.app.Adapters.ReviewCustomizedItemAdapter;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.Basket.BasketWrapper;
import com.solrivan.app.Models.Basket.NewBasketProduct;
import com.solrivan.app.Models.CustomizedOptions;
import com.solrivan.app.Models.Product;
import com.solrivan.app.R;
import com.solrivan.app.Utils.CreateJSONArrayBasket;
import com.solrivan.app.Utils.SharedPref;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ReviewCustomizationFragment extends BaseFragment {
    private TextView itemName;
    private TextView itemCost;
    private RecyclerView selectedOptions;
    /**
     * The empty list is only a default; getArgs replaces it with the list passed in the arguments.
     */
    private ArrayList<CustomizedOptions> selections = new ArrayList<>();
    private ImageView increaseQ;
    private ImageView decreaseQ;
    private TextView quantity;
    /**
     * Starts at 1, is kept at 1 or more by changeQuantity, and is sent as the basket quantity.
     */
    private int currQuantity = 1;
    private MasterMiddleware masterMiddleware;
    private Button addToCartBtn;
    private Product productInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflation so that setData, called from onViewCreated, already
        // has the product and selections.
        getArgs();
        return inflater.inflate(R.layout.review_item_customization_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        setData();

        masterMiddleware = new MasterMiddleware(getContext());
        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String result, String method) {
                Gson gson = new Gson();

                switch (method) {
                    case "addToBasket":
                        // Every reply is parsed as a BasketWrapper; its error list alone decides
                        // between leaving the screen and showing an alert.
                        BasketWrapper b = gson.fromJson(result, BasketWrapper.class);
                        // A result with no errors counts as success and leaves this screen.
                        if(b.geterror() == null || b.geterror().isEmpty()) {
                            goBackToMenu();
                        }
                        else {
                            // Only the first error is used, and no alert is shown when it has no
                            // message.
                            if(b.geterror().get(0).getMessage() != null) {
                                showGlobalAlert(b.geterror().get(0).getMessage(), "");
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("ERROR", t.toString());
            }
        });
    }

    private void getArgs() {
        // Both argument values are cast unchecked, so a value of another type under either key
        // throws ClassCastException here.
        selections = (ArrayList<CustomizedOptions>) getArguments().get("selected_options_mods");
        productInfo = (Product) getArguments().get("selected_product_info");
    }

    private void initViews(View view) {
        ((BaseActivity) getActivity()).showCartIcon(false);
        itemName = view.findViewById(R.id.review_product_name);
        itemCost = view.findViewById(R.id.review_product_cost);
        selectedOptions = view.findViewById(R.id.customization_selections_rv);
        selectedOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        increaseQ = view.findViewById(R.id.increase_button);
        decreaseQ = view.findViewById(R.id.decrease_button);

        quantity = view.findViewById(R.id.current_quantity);
        addToCartBtn = view.findViewById(R.id.add_item_btn);
        addToCartBtn.setOnClickListener(addToCart);
    }

    private void setData() {
        itemName.setText(productInfo.getName());
        // Shows the product's base cost as is; it is not multiplied by the chosen quantity.
        itemCost.setText(String.valueOf(productInfo.getCost()));
        selectedOptions.setAdapter(new ReviewCustomizedItemAdapter(selections));

        increaseQ.setOnClickListener(increaseQuantity);
        decreaseQ.setOnClickListener(decreaseQuantity);
    }

    /**
     * Example: at 1, a value of -1 would give 0, so the tap is ignored; at 2 it gives 1 and the
     * text updates. There is no upper limit.
     */
    private void changeQuantity(int value) {
        // Quantity never drops below one item
        if (currQuantity + value < 1) {
            return;
        }
        currQuantity += value;
        quantity.setText(String.valueOf(currQuantity));
    }


    View.OnClickListener increaseQuantity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeQuantity(1);
        }
    };

    View.OnClickListener decreaseQuantity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeQuantity(-1);
        }
    };

    View.OnClickListener addToCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewBasketProduct bp = new NewBasketProduct();
            bp.setProductId(productInfo.getId());
            bp.setQuantity(currQuantity);

            // Groups are joined by commas. Within a group the parent id, if any, comes first, then
            // the option ids comma-separated, each directly followed by its modifier ids' string
            // form with no separator. Example: group one with parent P and options A and B, and
            // group two with option C, give P,A…,B…,C…, where … is each option's modifier text.
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < selections.size(); i++) {
                CustomizedOptions option = selections.get(i);

                // The separator goes before every group after the first, so the string never
                // starts with a comma.
                if(i != 0) {
                    sb.append(",");
                }
                // The parent choice, then each chosen option followed by its modifier ids.
                if (option.getParentId() != null) {
                    sb.append(option.getParentId()).append(",");
                }
                for (int j = 0; j < option.getOptionIds().size(); j++) {
                    sb.append(j != 0 ? "," : "").append(option.getOptionIds().get(j).getOptionId())
                            .append(option.getOptionIds().get(j).getModifierIds());
                }
            }

            bp.setOptions(sb.toString());

            JsonObject j = CreateJSONArrayBasket.createBasketArray(bp, bp.getQuantity());
            // May be null when no cart exists yet; it is passed to postBasketData as is.
            String cartId = SharedPref.getInstance(getContext()).getStringValue("user_cart_id", null);

            masterMiddleware.postBasketData("addToBasket", j, cartId,true);
        }
    };

    /**
     * Pops this activity's whole fragment back stack, then opens the top-level menu with CLEAR_TOP
     * and finishes this activity, so Back does not return to the review. Does nothing once the user
     * has left this screen and it has no activity.
     */
    private void goBackToMenu() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Intent i = new Intent(getContext(), StartOrderActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("nav_destination", "top_level_menu");
        startActivity(i);
        getActivity().finish();
    }
}
