/*
 * Drives the home screen: it inflates the layout and wires buttons to the cart, ordering, receipt,
 * store-finder and navigation-drawer actions. On every resume it asks MasterMiddleware for the
 * basket when SharedPref holds a cart id. The listener set in initMiddleWare parses the
 * "getBasket" reply into currentBasket and calls setCartIconData, which sets isResumeMode; the
 * start button's listener reads that flag to choose between resuming an order and starting a new
 * one. Host code pushes slide content through setHomeScreenConfig and store info through
 * setLocationdata, which also builds the bundle later attached to the add-receipt intent.
 */
package com.solrivan.app.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solrivan.app.Activities.AddReceiptActivity;
import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Activities.CartActivity;
import com.solrivan.app.Activities.StartOrderActivity;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.Basket.Basket;
import com.solrivan.app.Models.Basket.BasketProduct;
import com.solrivan.app.Models.payattable.BrandifyStoreInfo;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.DayPartResponse;
import com.solrivan.app.Utils.Network.Responses.Slide;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.Utils.StoreInfoUtil;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.gson.Gson;

import java.util.List;

import javax.annotation.Nullable;

public class HomeFragment extends Fragment {
    /**
     * True only after setCartIconData found at least one product; setCartIconData is the only
     * writer, and startOrResumeOrder reads it on each tap.
     */
    private boolean isResumeMode;
    private TextView cartQuantity;
    /**
     * Last basket parsed from a getBasket reply, or null when no cart id is stored;
     * setCartIconData treats null, a null products array and an empty one alike.
     */
    private Basket currentBasket;
    private RelativeLayout cartIcon;
    private MasterMiddleware middleware;
    private Button startOrderBtn;
    private RelativeLayout homeBackgroundLayer;
    private LinearLayout homeControls;
    private LinearLayout layout_pay_at_table;
    private TextView  store_location;
    /**
     * Built by setLocationdata around the store info and passed as extras to AddReceiptActivity;
     * until setLocationdata runs it is null and the receipt screen opens without extras.
     */
    Bundle bundle;
    BrandifyStoreInfo brandifyStoreInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the "getBasket" method name is handled; other names fall through the switch and are
     * ignored. Failures are just logged, so the cart icon and button keep their previous state.
     */
    private void initMiddleWare() {
        middleware = new MasterMiddleware(getContext());
        middleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String result, String method) {
                switch (method) {
                    case "getBasket":
                        Gson gson = new Gson();
                        // Gson maps the JSON text onto Basket, and setCartIconData then refreshes
                        // the badge, label and resume flag from it.
                        currentBasket = gson.fromJson(result, Basket.class);
                        setCartIconData();
                        break;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("HomeFragment", "Error fetching data: " + t.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_home, container, false);
        cartIcon = view.findViewById(R.id.cart_icon);
        cartQuantity = view.findViewById(R.id.cart_quantity_text);
        startOrderBtn = view.findViewById(R.id.home_order_action);
        cartIcon.setOnClickListener(navToCart);
        store_location =view. findViewById(R.id.store_location);
        layout_pay_at_table = view.findViewById(R.id.llPay_table);

        startOrderBtn.setOnClickListener(startOrResumeOrder);

        // The null check skips taps that arrive once the fragment has no activity; the cast
        // requires the host to be a BaseActivity.
        view.findViewById(R.id.textView5)
                .setOnClickListener(v -> {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).gotoFindASolriVan(v);
                    }
                });


        view.findViewById(R.id.toolbar_navigation_btn).setOnClickListener(v -> {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).toggleNavDrawer();
            }

        });

        view.findViewById(R.id.add_receipt).setOnClickListener(v -> {
            openAddReceiptScreen();
        });

        // Runs on every view creation, so each new view gets a fresh middleware and listener;
        // onResume uses it, and the lifecycle runs onCreateView before onResume.
        initMiddleWare();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on each resume, so basket changes made on other screens show up when the user
        // returns here.
        String cartId = SharedPref.getInstance(getContext()).getStringValue("user_cart_id", null);

        // A missing id, or the empty string setCartIconData stores when clearing, skips the
        // network call and resets the UI at once; otherwise the result arrives later in
        // onDataLoaded.
        if(!TextUtils.isEmpty(cartId)) {
            middleware.getData("getBasket", true);
        }
        else {
            currentBasket = null;
            setCartIconData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are faded in by the Glide listener in setHomeScreenConfig once the background
        // image is ready.
        homeControls = (LinearLayout)view.findViewById(R.id.home_controls);
        homeBackgroundLayer = (RelativeLayout) view.findViewById(R.id.home_background_layer);
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }

    /**
     * Uses only the first slide; it returns without changes when the view is gone or the response
     * has no slides.
     */
    public void setHomeScreenConfig(DayPartResponse dayPartResponse) {
        if(getView() == null) return;

        TextView line0 = (TextView)getView().findViewById(R.id.home_textline0);
        TextView line1 = (TextView)getView().findViewById(R.id.home_textline1);
        TextView line2 = (TextView)getView().findViewById(R.id.home_textline2);
        ImageView backgroundView = (ImageView)getView().findViewById(R.id.home_background_image_view);

        List<Slide> slideList = dayPartResponse.getSlides();
        if(slideList == null || slideList.isEmpty()) return;

        Slide slide = slideList.get(0);

        // An empty third line is set to GONE so it takes no layout space; it still receives the
        // text below.
        if(slide.getLine2().isEmpty()) {
            line2.setVisibility(View.GONE);
        }
        else {
            line2.setVisibility(View.VISIBLE);
        }

        line0.setText(slide.getLine0());
        line1.setText(slide.getLine1());
        line2.setText(slide.getLine2());
        String url = slide.getImagePath();


        // Glide ties the request to this fragment's lifecycle and loads the slide's image path
        // into the background view.
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The background layer fades over 0–500 ms and the controls, delayed by
                        // 500 ms, over 500–1000 ms.
                        homeControls.animate().alpha(1).setDuration(500).setStartDelay(500);
                        homeBackgroundLayer.animate().alpha(1).setDuration(500);
                        // Returning false lets Glide still place the drawable into backgroundView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure no fade runs, so the controls and layer keep their current
                        // alpha; false lets Glide handle the error itself.
                        return false;
                    }
                })
                .into(backgroundView);
    }

    /**
     * The strip is shown with the store's display name only when StoreInfoUtil returns a non-empty
     * one, and is hidden otherwise; the analytics event is logged in both cases with that name.
     */
    public void setLocationdata(BrandifyStoreInfo brandifyStoreInfo) {

        this. brandifyStoreInfo=brandifyStoreInfo;
        bundle = new Bundle();
        bundle.putSerializable("brandify_store_info", brandifyStoreInfo);
        String paytableAvailable= StoreInfoUtil.INSTANCE.getStoreDisplayName(brandifyStoreInfo);

        if (!TextUtils.isEmpty(paytableAvailable)){
            layout_pay_at_table.setVisibility(View.VISIBLE);

            // The strip is made VISIBLE first so it can be laid out and measured before the slide
            // starts.
            slideUpAnimation(layout_pay_at_table);

            store_location.setText(paytableAvailable);
        }else {
            layout_pay_at_table.setVisibility(View.GONE);
        }

        // The auth token is read through getCryptoString with an empty default and sent with the
        // event.
        AnalyticHelper.Companion.getInstance(getContext()).logPayAtTablePresent(
                "pay_at_table_present",
                paytableAvailable,
                "CB - Pay At Table HOME",
                "Pay for Your Meal",
                SharedPref.getInstance(getContext()).getCryptoString("authToken", ""));

    }

    /**
     * Starts the strip transparent, then slides it up by its own height. Example: a strip 120 px
     * tall begins at translationY 120 and moves to 0 while alpha goes from 0 to 1.
     */
    private void slideUpAnimation(View layout_pay_at_table) {
        layout_pay_at_table.setAlpha(0);

        if(layout_pay_at_table.getHeight() > 0){
            slideUpNow(layout_pay_at_table);
        }
        else{
            // If the height is 0, delay the animation until the view is measured

        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 100 ms the view has usually been measured; if its height is still 0,
                    // the slide covers no distance and only the fade runs.
                    slideUpNow(HomeFragment.this.layout_pay_at_table);
                }
            }, 100);
        }
    }

    private void slideUpNow(View layout_pay_at_table){

        // The start offset equals the view's current height, so it starts just below its resting
        // place.
        layout_pay_at_table.setTranslationY(layout_pay_at_table.getHeight());
        layout_pay_at_table.animate()
                .translationY(0)
                .setDuration(500)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Sets the final visible, opaque state explicitly when the animation ends.
                        layout_pay_at_table.setVisibility(View.VISIBLE);
                        layout_pay_at_table.setAlpha(1);
                    }
                });
    }

    /**
     * Derives the start button's label, its accessibility text and isResumeMode from
     * currentBasket, and the badge number from the products' quantities.
     */
    private void setCartIconData() {
        if(currentBasket == null || currentBasket.getProducts() == null || currentBasket.getProducts().length == 0) {
            startOrderBtn.setText(R.string.start_your_order);
            startOrderBtn.setContentDescription("Tap to start your order");
            //no cart items. clear saved basket id
            SharedPref.getInstance(getContext()).setValue("user_cart_id", "");
            SharedPref.getInstance(getContext()).setValue("cart_store_id", "");
            cartIcon.setVisibility(View.GONE);
            isResumeMode = false;

            return;
        }

        cartIcon.setVisibility(View.VISIBLE);

        // The badge shows total units, not line items: two products with quantities 2 and 3 give
        // 5.
        int quantity = 0;

        for(BasketProduct prod : currentBasket.getProducts()) {
            quantity += prod.getQuantity();
        }

        cartQuantity.setText(String.valueOf(quantity));
        startOrderBtn.setText(R.string.resume_order);
        startOrderBtn.setContentDescription("Tap to resume your order");
        isResumeMode = true;
    }

    /**
     * Resume opens StartOrderActivity at the top-level menu; a new order goes through the host's
     * navigateToNewScreen with the startorder path. Each branch logs its own analytics event.
     */
    View.OnClickListener startOrResumeOrder = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isResumeMode) {
                AnalyticHelper.Companion.getInstance(getContext()).logGenericEvent("Resume Your Order");
                Intent i = new Intent(getContext(), StartOrderActivity.class);
                i.putExtra("nav_destination", "top_level_menu");
                startActivity(i);
            }
            else {
                AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("start_your_order");

                if(getActivity() != null) {
                    ((BaseActivity)getActivity()).navigateToNewScreen(getString(R.string.go_to_order),
                            "/locations/customflow/startorder" );
                }
            }
        }
    };

    View.OnClickListener navToCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // The badge text is logged as the cart size, so it reflects the last basket load.
           AnalyticHelper.Companion.getInstance(getContext())
                   .logCartViewEvent(cartQuantity.getText().toString());

           Intent i = new Intent(getContext(), CartActivity.class);
           startActivity(i);
        }
    };
    //addReceipt
    private void openAddReceiptScreen() {
        // Opens the receipt screen, with the store-info bundle once setLocationdata has run, then
        // logs a pay-at-table click with the store's alternate name.
        Intent intent = new Intent(getContext(), AddReceiptActivity.class);
        if (bundle != null)
        intent.putExtras(bundle);
        startActivity(intent);
        AnalyticHelper.Companion.getInstance(getContext()).logPayAtTablePresent(
                "pay_at_table_click",
                brandifyStoreInfo.getAlternate_name(),
                "CB - Pay At Table HOME",
                "Pay for Your Meal",
                SharedPref.getInstance(getContext()).getCryptoString("authToken", ""));
    }

}
