/*
 * Shows the signed-in user's account screen: name, email, phone, saved payment cards, saved
 * delivery addresses and an email-updates checkbox. It also routes to edit-profile,
 * change-password and sign-out. onResume asks MasterMiddleware for four data sets by string key.
 * The middleware answers through onDataLoaded with a JSON string and the same key, and the switch
 * there parses it with Gson, updates the shared currentUser and fills the views. Views are bound
 * in onViewCreated and the middleware is built in onActivityCreated, so the click and checkbox
 * listeners rely on both being set before they run. The "subbedBoolean" preference keeps the email
 * subscription state between visits.
 */
package com.solrivan.app.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Adapters.AccountAddressAdapter;
import com.solrivan.app.Adapters.CCAdapter;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.DeliveryAddress;
import com.solrivan.app.Models.DeliveryAddressList;
import com.solrivan.app.Models.User;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.BillingAccountsResponse;
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse;
import com.solrivan.app.Utils.Network.Responses.ContactDetailsResponse;
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse;
import com.solrivan.app.Utils.PhoneFormatterUtil;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.gson.Gson;

import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

//control all the actions that can be done from view account options (edit profile, view cc, etc.)
public class ViewAccountFragment extends Fragment {
    /**
     * Cached display values; name and email are also passed to the subscribe and unsubscribe
     * requests, so they stay null until a getUserData response has been handled.
     */
    private String name;
    private String email;
    private String phone;
    private TextView nameText;
    private TextView emailText;
    private TextView phoneText;
    private RecyclerView creditCardsRV;
    private CCAdapter ccAdapter;
    private AccountAddressAdapter addressAdapter;
    private LinearLayout paymentMethodLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Billing accounts from the latest getUsersCards response; setupCCAdapter builds the card
     * adapter from this list.
     */
    private List<BillingInfoResponse> billingOptions;
    private AppCompatCheckBox subToEmail;
    private RecyclerView deliveryAddresRV;
    private LinearLayout deliveryAddressLayout;
    /**
     * Stays null until onActivityCreated; the click and checkbox handlers call it, so they must
     * not fire before then.
     */
    private MasterMiddleware masterMiddleware;

    /**
     * User model to hold all the user info
     */
    private User currentUser = new User();

    /**
     * Logs the screen view each time the fragment becomes visible, including when the user returns
     * from a screen on the back stack.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion
                .getInstance(getContext())
                .logScreenView("CB - My Account", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_view_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        // The checkbox listener is already attached, so restoring a checked state fires
        // checkChanged. The box then matches the preference, so neither request branch runs and
        // only the analytics event is logged.
        isUserSubscribed();
    }

    /**
     * This is called once the activity is finished being setup so we can use getActivity()
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setScreenTitle(getString(R.string.account_view));
        ((BaseActivity) getActivity()).setScreenNavButton(true);
        // The middleware is created only after the views exist, so its callbacks can write to the
        // text views and layouts directly.
        initActivityModels();
    }

    /**
     * Initializes views and sets on click listeners
     *
     * @param v main layout
     */
    private void initViews(View v) {
        nameText = v.findViewById(R.id.name_text);
        emailText = v.findViewById(R.id.email_text);
        phoneText = v.findViewById(R.id.phone_text);
        LinearLayout editProfileLayout = v.findViewById(R.id.edit_profile_layout);
        LinearLayout signOutLayout = v.findViewById(R.id.sign_out_layout);
        LinearLayout changePasswordLayout = v.findViewById(R.id.change_password_layout);
        paymentMethodLayout = v.findViewById(R.id.payment_methods_layout);
        creditCardsRV = v.findViewById(R.id.card_rv);
        deliveryAddresRV = v.findViewById(R.id.delivery_address_rv);
        subToEmail = v.findViewById(R.id.send_updates_checkbox);
        deliveryAddressLayout = v.findViewById(R.id.saved_address_layout);
        // The listener is attached before isUserSubscribed sets the initial checked state.
        subToEmail.setOnCheckedChangeListener(checkChanged);

        editProfileLayout.setOnClickListener(v1 -> {
            AnalyticHelper.Companion
                    .getInstance(getContext())
                    .logGenericEvent("edit_profile_initiation");
            Fragment frag = new AccountEditInfoFragment();
            // Skips navigation if the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                // Replacing content_frame with a back-stack entry named after this class means
                // Back pops the transaction and shows this screen again, and onResume then reloads
                // the data.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(this.getClass().getCanonicalName())
                        .replace(R.id.content_frame, frag, AccountEditInfoFragment.class.getName())
                        .commit();
            }
        });
        changePasswordLayout.setOnClickListener(v12 -> {
            AnalyticHelper.Companion
                    .getInstance(getContext())
                    .logBasicEvent("password_change_start");
            Fragment frag = new ChangePasswordFragment();
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(this.getClass().getCanonicalName())
                        .replace(R.id.content_frame, frag, ChangePasswordFragment.class.getName())
                        .commit();
            }
        });
        signOutLayout.setOnClickListener(v13 -> {
            // Starts sign-out by asking the middleware to delete the "userSignOut" data. Local
            // cleanup happens only when the callback for that key arrives and runs finishSignOut.
            masterMiddleware.deleteData("userSignOut", false);

            //EVENT: User Signout
            AnalyticHelper.Companion
                    .getInstance(getContext())
                    .logGenericEvent("signout");
        });
    }

    /**
     * Set the fetched user profile details on their respective textviews
     */
    private void setUpUserInfo() {
        name = currentUser.getFirstName() + " " + currentUser.getLastName();
        email = currentUser.getEmail();
        // The profile response carries no phone number, so it has to be fetched separately. If the
        // phone response arrived earlier, the number is already set; otherwise another
        // getUserPhone request is sent, and makeContactCalls fills the phone view when it returns.
        if (currentUser.getContactNumber() == null) {
            masterMiddleware.getData("getUserPhone", true);
        } else {
            phone = PhoneFormatterUtil.INSTANCE.formatNumberToPhone(currentUser.getContactNumber());
            phoneText.setText(phone);
        }
        nameText.setText(name);
        emailText.setText(email);
    }

    /**
     * This method is response to setting up the profile calls from our api call
     *
     * @param detailsResponse profile details response
     */
    private void makeProfileCalls(UserDetailsResponse detailsResponse) {
        // Copies only the profile fields; the contact number is set only by makeContactCalls.
        currentUser.setFirstName(detailsResponse.getFirstname());
        currentUser.setEmail(detailsResponse.getEmailaddress());
        currentUser.setLastName(detailsResponse.getLastname());
        currentUser.setCardSuffix(detailsResponse.getCardsuffix());
    }

    /**
     * this is response to PAYMENT profile details
     *
     * @param billingAccountsResponse saved billing accounts response
     */
    private void makeCCCalls(BillingAccountsResponse billingAccountsResponse) {
        // A non-empty list binds the cards RecyclerView and shows the payment section. An empty
        // list leaves the section's visibility as it was.
        billingOptions = billingAccountsResponse.getBillingAccounts();
        if (billingOptions.size() > 0) {
            for (int x = 0; x < billingOptions.size(); x++) {
                setupCCAdapter();
                paymentMethodLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clear the stored user fields (auth token, first name, cart ids);
     * also deletes the waitlist, user data and order basket
     */
    private void finishSignOut() {

        // Clears the stored session and cart keys first, then asks the middleware to delete
        // waitlist, user and basket data, and finally closes the host activity.
        SharedPref.getInstance(this.getContext()).removeKey("authToken");

        SharedPref.getInstance(this.getContext()).removeKey("firstName");

        SharedPref.getInstance(this.getContext()).removeKey("user_cart_id");

        SharedPref.getInstance(this.getContext()).removeKey("cart_store_id");

        masterMiddleware.deleteData("setJoinWaitlist", true);

        masterMiddleware.deleteData("getUserData", true);

        masterMiddleware.deleteData("getBasket", true);

        // Finishing the activity leaves the whole account flow instead of only popping this
        // fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Handles the getUserPhone response: stores the raw number on currentUser and shows it
     * formatted by PhoneFormatterUtil.
     */
    private void makeContactCalls(ContactDetailsResponse response) {
        currentUser.setContactNumber(response.getPhone());
        phone = PhoneFormatterUtil.INSTANCE.formatNumberToPhone(currentUser.getContactNumber());
        phoneText.setText(phone);
    }

    /**
     * Our global activity model to fetch user profile data
     */
    private void initActivityModels() {
        // A new middleware and listener are created each time the activity is created for this
        // fragment, replacing any earlier instance.
        masterMiddleware = new MasterMiddleware(getContext());
        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            /**
             * This function decides what to do with data type based on key
             *
             * @param data string since Gson is used model passed in is changed based on the key used in the call
             * @param key models the different calls that can be made
             */
            @Override
            public void onDataLoaded(String data, String key) {

                Gson gson = new Gson();

                // Each key matches the key used when the request was made. Keys not listed are
                // ignored. Only the profile response is null-checked before use.
                switch (key) {
                    case "getUserData":
                        UserDetailsResponse detailsResponse = gson.fromJson(data, UserDetailsResponse.class);
                        if (detailsResponse != null) {
                            makeProfileCalls(detailsResponse);
                            setUpUserInfo();
                        }
                        break;
                    case "getUserPhone":
                        ContactDetailsResponse contactDetailsResponse = gson.fromJson(data, ContactDetailsResponse.class);
                        makeContactCalls(contactDetailsResponse);

                        break;
                    case "getUsersCards":
                        BillingAccountsResponse accountsResponse = gson.fromJson(data, BillingAccountsResponse.class);
                        makeCCCalls(accountsResponse);
                        break;
                    case "subscribeToEmail":
                        // The preference changes only after the subscription request succeeds, so
                        // checkChanged compares the checkbox against the last confirmed state.
                        SharedPref.getInstance(getContext()).setValue("subbedBoolean", true);
                        break;
                    case "unsubscribeToEmail":
                        SharedPref.getInstance(getContext()).setValue("subbedBoolean", false);
                        break;
                    case "userSignOut":
                        finishSignOut();
                        break;
                    case "getSavedDeliveryAddresses":
                        DeliveryAddressList savedDeliveryAddresses = gson.fromJson(data, DeliveryAddressList.class);
                        displaySavedDeliveryAddresses(savedDeliveryAddresses);
                        break;
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures are only logged; the views keep whatever they showed before.
                Log.d("ERROR", error.toString());
            }
        });
    }

    /**
     * This method is used when the view account layout is loaded so we can check if they are already subbed to emails and display a checkmark accordingly
     */
    private void isUserSubscribed() {
        boolean boolValue = SharedPref.getInstance(getContext()).getBoolValue("subbedBoolean",false);
        subToEmail.setChecked(boolValue);
    }

    /**
     * Shared by the card and address adapters. On any onChanged it hides each section whose
     * adapter is missing or empty; for example, if the last card is removed and the adapter calls
     * notifyDataSetChanged, the payment section disappears. Item-range notifications do not reach
     * onChanged, so they do not trigger this check.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (ccAdapter == null || ccAdapter.getItemCount() == 0) {
                paymentMethodLayout.setVisibility(View.GONE);
            }
            if (addressAdapter == null || addressAdapter.getItemCount() == 0) {
                deliveryAddressLayout.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Builds a fresh adapter and layout manager from the current billingOptions each time it is
     * called, and registers the shared observer on the new adapter.
     */
    private void setupCCAdapter() {
        ccAdapter = new CCAdapter(billingOptions, this);
        layoutManager = new LinearLayoutManager(getActivity());
        creditCardsRV.setLayoutManager(layoutManager);
        creditCardsRV.setItemAnimator(new ScaleInAnimator());
        creditCardsRV.setAdapter(ccAdapter);
        ccAdapter.registerAdapterDataObserver(observer);
    }

    private void setupDeliveryAddressAdapter(List<DeliveryAddress> addresses) {
        // Builds a fresh address adapter and registers the same observer, so an emptied address
        // list hides its section.
        addressAdapter = new AccountAddressAdapter(addresses, getContext(), null, false);
        layoutManager = new LinearLayoutManager(getActivity());
        deliveryAddresRV.setLayoutManager(layoutManager);
        deliveryAddresRV.setItemAnimator(new ScaleInAnimator());
        deliveryAddresRV.setAdapter(addressAdapter);
        addressAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the shared observer from whichever adapters were created; each may still be
        // null if its data never loaded.
        if (ccAdapter != null) {
            ccAdapter.unregisterAdapterDataObserver(observer);
        }
        if (addressAdapter != null) {
            addressAdapter.unregisterAdapterDataObserver(observer);
        }
    }

    private final CompoundButton.OnCheckedChangeListener checkChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A request is sent only when the checkbox differs from the stored state: checked
            // while the preference is false subscribes, and unchecked while it is true
            // unsubscribes. Any other change sends nothing, but the analytics event below is
            // logged on every change.
            if (subToEmail.isChecked() && !SharedPref.getInstance(getContext()).getBoolValue("subbedBoolean", false)) {
                // send through the api call for subbing to emails
                masterMiddleware.subOrUnsubEmails("subscribeToEmail", name, email);

            } else if (!subToEmail.isChecked() && SharedPref.getInstance(getContext()).getBoolValue("subbedBoolean", false)){
                // send through api unsubbing to emails
                masterMiddleware.subOrUnsubEmails("unsubscribeToEmail", name, email);
            }
            // EVENT: Promotional email status
            AnalyticHelper.Companion
                    .getInstance(getContext())
                    .logPromotionalEmailEvent(subToEmail.isChecked());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //make sure to call the api calls
        masterMiddleware.getData("getUserData", true);
        masterMiddleware.getData("getUserPhone", true);
        masterMiddleware.getData("getUsersCards", true);
        masterMiddleware.getData("getSavedDeliveryAddresses", true);
    }

    private void displaySavedDeliveryAddresses(DeliveryAddressList addresses) {
        // A null response or an empty list hides the saved-address section; otherwise the list is
        // bound and the section is shown.
        if (addresses == null || addresses.getDeliveryaddresses().isEmpty()) {
            deliveryAddressLayout.setVisibility(View.GONE);
        } else {
            setupDeliveryAddressAdapter(addresses.getDeliveryaddresses());
            deliveryAddressLayout.setVisibility(View.VISIBLE);

        }
    }
}
