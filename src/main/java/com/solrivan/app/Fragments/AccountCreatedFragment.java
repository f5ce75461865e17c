/*
 * Shows the confirmation screen after sign-up. It greets the user by the stored first name and
 * offers two exits: joining or changing a waitlist, and starting or resuming an order.
 * onCreateView builds a MasterMiddleware whose listener writes its results into currentBasket and
 * waitlistResponse, and onViewCreated then binds the views and sends the requests, so the
 * middleware must exist before any getData call. The basket result decides, at click time, whether
 * the order button opens location search or resumes the order. The waitlist result may turn the
 * join button into a modify button, and each button exit finishes the hosting activity.
 */
package com.solrivan.app.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Activities.CreateAccountActivity;
import com.solrivan.app.Activities.LocationSearchActivity;
import com.solrivan.app.Activities.StartOrderActivity;
import com.solrivan.app.Activities.WaitListActivity;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.Basket.Basket;
import com.solrivan.app.Models.RealmObjects.WaitListRealm;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.JoinWaitlistResponse;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.gson.Gson;

import io.realm.Realm;

public class AccountCreatedFragment extends Fragment {
    private TextView congratsText;
    /**
     * Set only by the getBasket callback. It stays null when no cart id is stored or the response
     * has not arrived yet, and in that case the start button takes the new-order path.
     */
    private Basket currentBasket;
    private Button joinWaitlistBtn, startOrderBtn;
    private MasterMiddleware middleware;
    /**
     * Parsed from the getCachedWaitlist result and read only inside that callback.
     */
    private JoinWaitlistResponse waitlistResponse;

    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Account Created" , null);
        // The host is cast to CreateAccountActivity, so this fragment must only be attached to
        // that activity. The flag is raised while the fragment is started and cleared again in
        // onStop.
        if (getActivity() != null) {
            ((CreateAccountActivity)getActivity()).setIsAccountCreatedFragment(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            ((CreateAccountActivity)getActivity()).setIsAccountCreatedFragment(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Entry point of the fragment. We set/initialize the root view here so that container does not have anything in it
        //Also "inflates" the views, so we can access it in onViewCreated.
        if (container != null) {
            container.removeAllViews();
        }

        // Must run before the view exists, because onViewCreated sends its requests through the
        // middleware created here.
        initFragmentModels();
        return inflater.inflate(R.layout.activity_account_created, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();

        // A stored, non-empty cart id means an order may be in progress. The basket is loaded so
        // the start button can choose between a new and a resumed order, and the label changes to
        // resume at once, before the basket arrives.
        if (SharedPref.getInstance(getContext()).getStringValue("user_cart_id", null) != null && !SharedPref.getInstance(getContext()).getStringValue("user_cart_id", null).isEmpty()) {
            middleware.getData("getBasket", false);
            startOrderBtn.setText(R.string.resume_order);
        }
        // The waitlist lookup runs whatever the cart state is, and its callback may replace the
        // join button's behaviour.
        middleware.getData("getCachedWaitlist", true);
    }


    private void initFragmentModels() {
        middleware = new MasterMiddleware(getContext());
        middleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String data, String request) {
                Gson gson = new Gson();
                switch (request) {
                    case "getBasket" : {
                        currentBasket = gson.fromJson(data, Basket.class);
                        break;
                    }
                    case "getCachedWaitlist" : {
                        Realm realm = Realm.getDefaultInstance();
                        waitlistResponse = gson.fromJson(data, JoinWaitlistResponse.class);
                        // Because && binds tighter than ||, the button switches to modify when the
                        // parsed response carries a wait list, or when any WaitListRealm record is
                        // stored locally.
                        if (waitlistResponse != null && waitlistResponse.getActualResponse().getWaitList() != null || realm.where(WaitListRealm.class).findFirst() != null) {
                            joinWaitlistBtn.setText(R.string.modify_waitlist);
                            // This listener replaces the join listener set in initViews, so a
                            // click opens WaitListActivity directly.
                            joinWaitlistBtn.setOnClickListener((view -> {
                                Intent modifyIntent = new Intent(getContext(), WaitListActivity.class);
                                startActivity(modifyIntent);
                                AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("modify_waitlist_initiate");
                                getActivity().finish();
                            }));
                        }
                        // The Realm instance is opened and closed within this one callback, so no
                        // Realm object is kept beyond it.
                        realm.close();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failures are only logged, so the buttons keep the behaviour set in initViews.
                Log.d("ERROR", e.toString());
            }
        });
    }


    private void initViews() {
        //Start by initialising all components.
        //Set variables here to keep fields/local view variables separate
        String titleText = getString(R.string.account_created);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).setScreenTitle(titleText);
            ((BaseActivity) getActivity()).setCloseBtnToHomeActivity();
        }
        if (getView() != null) {
            congratsText = getView().findViewById(R.id.congrats_text);
            joinWaitlistBtn = getView().findViewById(R.id.acc_join_waitlist_btn);
            startOrderBtn = getView().findViewById(R.id.acc_start_new_order_btn);
        }

        // Falls back to an empty string, so a missing name still yields the text "Congrats ".
        String firstName = SharedPref.getInstance(getContext()).getCryptoString("firstName", "");
        congratsText.setText(String.format("Congrats %s", firstName));

        // Default join behaviour, which the waitlist callback overwrites when it finds an existing
        // entry.
        joinWaitlistBtn.setOnClickListener(view -> {
            ((BaseActivity) getActivity()).gotoWaitList(view);
            AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("join_waitlist");
            getActivity().finish();
        });

        startOrderBtn.setOnClickListener(view -> {
            // A basket that is missing, has no product array or has zero products counts as no
            // order. For example, a stored cart id whose basket has an empty array still starts a
            // new order at location search.
            if (currentBasket == null || currentBasket.getProducts() == null || currentBasket.getProducts().length == 0) {
                Intent settingsIntent = new Intent(getContext(), LocationSearchActivity.class);
                settingsIntent.putExtra(getString(R.string.location_selection_flow), getString(R.string.go_to_order));
                settingsIntent.putExtra("initialRoute", "/locations/customflow/startorder");
                startActivity(settingsIntent);
                AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("start_your_order");
            } else {
                Intent resumeOrderIntent = new Intent(getContext(), StartOrderActivity.class);
                resumeOrderIntent.putExtra("nav_destination", "top_level_menu");
                startActivity(resumeOrderIntent);
                AnalyticHelper.Companion.getInstance(getContext()).logGenericEvent("Resume Your Order");
            }
            // Both branches finish the hosting activity, so back navigation does not return to
            // this screen.
            getActivity().finish();
        });

    }




}
