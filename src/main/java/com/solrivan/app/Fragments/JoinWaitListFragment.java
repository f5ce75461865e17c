package com.solrivan.app.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Activities.CreateAccountActivity;
import com.solrivan.app.Activities.HomeActivity;
import com.solrivan.app.Activities.SignInActivity;
import com.solrivan.app.Activities.WaitListActivity;
import com.solrivan.app.CustomView.UnderlinedTextView;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.RealmObjects.WaitListRealm;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.JoinWaitlistResponse;
import com.solrivan.app.Utils.Network.Responses.LocationItem;
import com.solrivan.app.Utils.Network.Responses.RemoveWaitlistResponse;
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

/**
 * Screen for joining, viewing, changing and leaving a restaurant wait list. Network and cache
 * results come back through MasterMiddleware as strings keyed by transaction name, and the host
 * activity must be a WaitListActivity because it is cast to one throughout.
 */
public class JoinWaitListFragment extends BaseFragment {
    private LinearLayout partyNumberLayout;

    private TextView oneParty;
    private TextView twoParty;
    private TextView threeParty;
    private TextView fourParty;
    private TextView fiveParty;
    private TextView sixParty;
    private UnderlinedTextView address;
    private String signInMessage;
    private TextView estTime;
    private Button removeWaitlistBtn;
    private LinearLayout signInLayout;
    private LinearLayout signUpLayout;
    private TextView welcomeText;
    private Button joinWaitlistBtn;
    private TextView previousSelected;
    private TextView signInTextView;
    private TextView signUpTextView;
    private UserDetailsResponse user;
    private int numberInParty;
    private WaitListRealm wlRealm;
    private Uri gm;
    private JoinWaitlistResponse waitlistResponse;
    private MasterMiddleware masterMiddleware;
    private TextView disclaimer;
    private String estimateTime;
    private TextView howMany;
    private String userName;
    private String userPhone;
    private  boolean inModifiedMode = false;

    // Selects the party size; in modified mode the waitlist is updated right away.
    private View.OnClickListener selectHowMany = (View view) -> {

        // The old circle must be reset before previousSelected is reassigned below. An id not
        // listed leaves both previousSelected and numberInParty unchanged.
        unSelectPrevious();
        switch (view.getId()) {
            case R.id.party_of_one:
                previousSelected = oneParty;
                numberInParty = 1;
                break;
            case R.id.party_of_two:
                previousSelected = twoParty;
                numberInParty = 2;
                break;
            case R.id.party_of_three:
                previousSelected = threeParty;
                numberInParty = 3;
                break;
            case R.id.party_of_four:
                previousSelected = fourParty;
                numberInParty = 4;
                break;
            case R.id.party_of_five:
                previousSelected = fiveParty;
                numberInParty = 5;
                break;
            case R.id.party_of_six:
                previousSelected = sixParty;
                numberInParty = 6;
                break;
        }

        // Once confirmed, every tap on a size sends an update straight away. Before that, it only
        // marks the choice until Join is pressed.
        if(inModifiedMode) {
            previousSelected.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
            postModifiedWaitlist();
        } else {
            previousSelected.setBackground(getResources().getDrawable(R.drawable.unfilled_circle_orange));
        }

        joinWaitlistBtn.setEnabled(true);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_waitlist, container, false);
    }

    // Interface Methods
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        setOnClicks();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData creates wlRealm and initActivityModels creates masterMiddleware,
        // and both are used by getArgs and onResume. All three rely on views bound earlier in
        // onViewCreated.
        initData();
        initActivityModels();
        getArgs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get user data even if we do not have it so we have a user phone.
        masterMiddleware.getData("getUserData", false);
        masterMiddleware.getData("getCachedWaitlist", false);

        if(getActivity() != null) {
            // Location details come from the activity when it has them; otherwise
            // resetLocationData falls back to the values last stored in wlRealm.
            resetLocationData(((WaitListActivity)getActivity()).getCurrentLocationItem());
        }
    }

    private void getArgs() {
        // Arguments are present only when this screen opens as a confirmation after another
        // screen, so it shows the confirmed title and the passed-in name and party size. Without
        // arguments it only decides whether to offer sign-in.
        if (getArguments() != null && getActivity() != null) {
            // Set close button.
            ((BaseActivity)getActivity()).setCloseBtnToHomeActivity();

            Bundle bundle = this.getArguments();
            this.userName = bundle.getString("user_name");

            String userMessage = bundle.getString("signInMessage");
            String welcome = bundle.getString("welcomeMessage");

            welcomeText.setText(welcome + this.userName);
            welcomeText.setContentDescription(welcome + this.userName);
            // getInt returns 0 when the key is absent, which leaves no circle highlighted.
            numberInParty = bundle.getInt("numberInParty");
            userPhone = bundle.getString("userPhoneNumber");

            // Titles
            ((WaitListActivity)getActivity()).setScreenTitle(R.string.waitlist_confirm_title);
            ((WaitListActivity)getActivity()).setScreenAccessibility("Wait List Confirmation");
            ((WaitListActivity)getActivity()).setTitle("Wait List Confirmation");
            updateSubCopy(getString(R.string.youre_confirmed));

            if (userMessage != null && userMessage.length() > 0) {
                signInMessage = userMessage;
                signUpTextView.setText(signInMessage);
                signInLayout.setVisibility(View.GONE);
                signUpLayout.setVisibility(View.VISIBLE);
            }

            // Set the back button.
            ((WaitListActivity)getActivity()).setScreenNavButton(true);

            // previousSelected is still null here, so this clears the circle at numberInParty - 1
            // before highLightNumberInParty fills the right one.
            unSelectPrevious();
            highLightNumberInParty();
            return;
        } else if(SharedPref.getInstance(getContext()).getStringValue("firstName", "").length() > 0) {
            signInLayout.setVisibility(View.GONE);
        } else {
            signInLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setConfirmedContent() {
        removeWaitlistBtn.setVisibility(View.VISIBLE);
        joinWaitlistBtn.setVisibility(View.GONE);
        inModifiedMode = true;

        ((WaitListActivity)getActivity()).setScreenTitle(R.string.waitlist_confirm_title);
        ((WaitListActivity)getActivity()).setScreenAccessibility("Wait List Confirmation");
        ((WaitListActivity)getActivity()).setTitle("Wait List Confirmation");
        updateSubCopy(getString(R.string.youre_confirmed));

        disclaimer.setText(R.string.waitlist_disclaimer_reservation);
        disclaimer.setContentDescription(disclaimer.getText());
    }

    /**
     * The current location's key wins over the cached one. "0" marks that neither is known, and
     * postModifiedWaitlist skips the network call for it. Callers parse the result with
     * Integer.parseInt, so any stored key must be numeric.
     */
    private String getClientKey() {
        if(getActivity() != null && ((WaitListActivity)getActivity()).getCurrentLocationItem() != null) {
            return ((WaitListActivity)getActivity()).getCurrentLocationItem().getClientkey();
        }

        return wlRealm.getClientKey() != null ? wlRealm.getClientKey() : "0";
    }

    private void handleSetJoinWaitList(final String data) {
        if (getActivity() == null) return;
        Gson gson = new Gson();

        // Set close button.
        ((BaseActivity)getActivity()).setCloseBtnToHomeActivity();

        // Use the signed-in user's first name.
        if(user != null) {
            userName = user.getFirstname();
        }

        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();

        if(jsonObject.get("response") != null) {
            int statusCode = jsonObject.get("response").getAsJsonObject().get("statuscode").getAsInt();
            // Status 31 leaves the screen unchanged apart from the alert. A reply without a
            // "response" member does nothing at all.
            if (statusCode == 31) {
                //show alert.
                ((BaseActivity)getActivity()).showGlobalAlert(getString(R.string.were_sorry_try_later), null);
            } else {
                // Step 3: Setup the waitlist response.
                waitlistResponse = gson.fromJson(data, JoinWaitlistResponse.class);
                setHeadlineText(userName != null ? getString(R.string.thanks_with_trailing_space) + " " + userName : getString(R.string.welcome_with_trailing_space));
                // Step 4: Start showing confirmation.
                goToConfirmation();
            }
        }
    }

    // Decorates the header with a greeting.
    private void setGreeting(String data) {
        String headline = getString(R.string.welcome_with_trailing_space);
        // Set first name if we're logged in.

        if(data != null) {
            Gson gson = new Gson();
            user = gson.fromJson(data, UserDetailsResponse.class);

            if (user != null) {
                headline = getString(R.string.hey_with_trailing_space) + " " + user.getFirstname();
                // now get phone since waitlist might need it!
                masterMiddleware.getData("getUserPhone", false);
            }
        }

        setHeadlineText(headline);
    }

    /**
     * A lookup is started from one of two sources. The first is the cached reply, but only while
     * the activity has a current location. The second is the persisted wlRealm, if it holds a
     * confirmation number above 0 and a client key. If neither applies, no request is sent.
     */
    private void restoreWaitListFromCache(String data) {
        boolean startLookUp = false;
        int confirmationNum = 0;

        Gson gson = new Gson();
        waitlistResponse = gson.fromJson(data, JoinWaitlistResponse.class);

        int clientKey = Integer.parseInt(getClientKey());

        if (waitlistResponse != null && waitlistResponse.getActualResponse().getWaitList() != null
                    && getActivity() != null
                    && ((WaitListActivity)getActivity()).getCurrentLocationItem() != null) {

            // Do we have an unexpired wait list.
            startLookUp = true;
            confirmationNum = waitlistResponse.actualResponse.getWaitList().getConfirmationNum();
            wlRealm.setId(waitlistResponse.getActualResponse().getWaitList().getWaitlistID());
            wlRealm.setWaitListConfirmNum(confirmationNum);
            // These wlRealm values stay in memory until updateViewWithWaitListData writes them to
            // Realm.
            wlRealm.setClientKey(getClientKey());
        } else if(wlRealm.getWaitListConfirmNum() > 0 && wlRealm.getClientKey() != null) {
            startLookUp = true;
            confirmationNum = wlRealm.getWaitListConfirmNum() > 0 ? wlRealm.getWaitListConfirmNum() : 0;
            clientKey = Integer.parseInt(wlRealm.getClientKey());
        }

        if(startLookUp) {
            JsonObject getCurrentBodyObject = new JsonObject();
            getCurrentBodyObject.addProperty("confirmationnumberid", confirmationNum);
            getCurrentBodyObject.addProperty("clientkey", clientKey);

            this.masterMiddleware.postData("getCurrentWaitlist", getCurrentBodyObject, true);
            AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Join Wait List Step 1", null);
        }
    }

    private void handleCurrentWaitListStatus(String data) {
        Gson gson = new Gson();
        // Any failure while parsing or showing the status wipes both the Realm copy and the cached
        // reply, so the next resume does not look up the same entry again.
        try {
            waitlistResponse = gson.fromJson(data, JoinWaitlistResponse.class);
            updateSubCopy(getString(R.string.youre_confirmed));

            if (data != null) {
                updateViewWithWaitListData(data);
                AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Join Wait List Confirm",null);
            }
        } catch (Exception e) {
            // wipe out cache.
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction((Realm inRealm) -> {
                inRealm.delete(WaitListRealm.class);
            });
            realm.close();

            // Clear the cached waitlist.
            this.masterMiddleware.deleteData("getCachedWaitlist", false );
        }
    }

    private void invokeHomeScreen(String globalMessage) {
        Intent intent = new Intent(getContext(), HomeActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(globalMessage)) {
            bundle.putString("global_message", globalMessage);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void deleteWaitListCache() {
        // Stop all waitlist activity.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction((Realm inRealm) -> {
            inRealm.delete(WaitListRealm.class);
        });
        realm.close();
        // Clear the cached waitlist.
        this.masterMiddleware.deleteData("getCachedWaitlist", false );
    }

    private void handleWaitListRemoval(String data) {
        // Send user back to home screen.
        Gson gson = new Gson();
        RemoveWaitlistResponse removeWaitlistResponse = gson.fromJson(data, RemoveWaitlistResponse.class);
        // Only status 0 clears local state and leaves the screen; any other status leaves
        // everything as it was.
        if (removeWaitlistResponse.getResponse().getStatusCode() == 0) {
            inModifiedMode = false;
            waitlistResponse = null;
            deleteWaitListCache();
            // The home screen receives this text as its global message.
            invokeHomeScreen(getString(R.string.home_error));
        }
    }

    // Private Methods
    private void initActivityModels() {
        masterMiddleware = new MasterMiddleware(getContext());
        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String data, String transactionKey) {
                // Callbacks can arrive after the user has left the screen. Touching views or
                // getString() then would fail, so late results are dropped.
                if (isDetached() || isRemoving() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }

                switch (transactionKey) {
                    // get user name so we can greet them by name if signed in.
                    case "getUserData":
                        setGreeting(data);
                        break;

                    case "setJoinWaitlist":
                        if(data != null) {
                            handleSetJoinWaitList(data);
                        }
                        break;

                    case "removeFromWaitlist":
                        if(data != null) {
                            handleWaitListRemoval(data);
                        }
                        break;

                    case "getCachedWaitlist":
                        if(data != null) {
                            restoreWaitListFromCache(data);
                        }
                        break;

                    case "getCurrentWaitlist":
                        if(data != null) {
                            handleCurrentWaitListStatus(data);
                        }
                        break;

                    case "updateWaitlist":
                        if(data != null) {
                            updateViewWithWaitListData(data);
                        }
                        break;

                    case "getUserPhone":
                        // Stored as received. createBaseWaitlistObject sends null if this reply
                        // has not arrived yet.
                        userPhone = data;
                        break;
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.d("ERROR", throwable.toString());
                if (isDetached() || isRemoving() || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }
                ((BaseActivity)getActivity()).showGlobalAlert(getString(R.string.were_sorry_try_later), null);
            }
        });
    }

    // Headline greeting
    private void setHeadlineText(String msg) {
        welcomeText.setText(msg);
        welcomeText.setContentDescription(msg);
    }

    private void goToConfirmation() {
        //Show the confirmation
        setConfirmedContent();

        // Highlight the party size.
        highLightNumberInParty();
    }

    // Let UI know the state has changed.
    private void updateViewWithWaitListData(String data) {
        Gson gson = new Gson();

        // Show the update confirmation copy.
        updateSubCopy(getString(R.string.update_waitlist_confirm));

        // The confirmed layout is shown even when wlRealm is missing. Only the stored party size,
        // name and cache write depend on it.
        setConfirmedContent();

        if(wlRealm == null) {
            return;
        }

        // Update the message header with updated information.
        waitlistResponse = gson.fromJson(data, JoinWaitlistResponse.class);

        if(waitlistResponse.getActualResponse().getWaitList() != null) {
            int selectedNumber = waitlistResponse.getActualResponse().getWaitList().getSize();

            // A size of 0 or less in the reply falls back to the size stored earlier.
            if (selectedNumber > 0) {
                wlRealm.setNumInParty(selectedNumber);
            } else {
                selectedNumber = wlRealm.getNumInParty();
            }

            selectSize(selectedNumber);
        }

        String firstName = getString(R.string.thanks);

        // Name.
        if (user != null) {
            firstName += " " + user.getFirstname();
            wlRealm.setName(user.getFirstname());
        } else if (userName != null) {
            firstName += " " + userName;
            wlRealm.setName(userName);
        } else if(wlRealm != null && wlRealm.getName() != null) {
            firstName += " " + wlRealm.getName();
        }

        setHeadlineText(firstName);

        // wlRealm is built with new in initData, so Realm does not track it. Its changes reach the
        // database only through this write.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction((Realm inRealm) -> {
            WaitListRealm realmSchedule = inRealm.copyToRealmOrUpdate(wlRealm);
        });

        realm.close();
    }

    /**
     * Only fills the new circle and does not clear the others. Values outside 1 to 6 set
     * numberInParty but highlight nothing.
     */
    private void selectSize(int number) {
        numberInParty = number;
        switch (number) {
            case 1:
                oneParty.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
                previousSelected = oneParty;
                break;

            case 2:
                twoParty.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
                previousSelected = twoParty;
                break;

            case 3:
                threeParty.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
                previousSelected = threeParty;
                break;

            case 4:
                fourParty.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
                previousSelected = fourParty;
                break;

            case 5:
                fiveParty.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
                previousSelected = fiveParty;
                break;

            case 6:
                sixParty.setBackground(getResources().getDrawable(R.drawable.filled_circle_orange));
                previousSelected = sixParty;
                break;
        }
    }

    private void initViews(View view) {
        partyNumberLayout = view.findViewById(R.id.how_many_selection);
        oneParty = view.findViewById(R.id.party_of_one);
        twoParty = view.findViewById(R.id.party_of_two);
        threeParty = view.findViewById(R.id.party_of_three);
        fourParty = view.findViewById(R.id.party_of_four);
        fiveParty = view.findViewById(R.id.party_of_five);
        sixParty = view.findViewById(R.id.party_of_six);
        address = view.findViewById(R.id.waitlist_address);
        estTime = view.findViewById(R.id.est_time_number);

        removeWaitlistBtn = view.findViewById(R.id.remove_waitlist_btn);
        joinWaitlistBtn = view.findViewById(R.id.join_waitlist_btn);
        signInLayout = view.findViewById(R.id.already_have_account_layout);
        signUpLayout = view.findViewById(R.id.signupfor_account_layout);
        welcomeText = view.findViewById(R.id.welcome_name);
        signInTextView = view.findViewById(R.id.already_have_account);
        signUpTextView = view.findViewById(R.id.signupfor_account);
        disclaimer = view.findViewById(R.id.large_party_disclaimer);
        howMany = view.findViewById(R.id.how_many_question);

        // Both prompts start hidden; getArgs decides which one, if any, to show.
        signInLayout.setVisibility(View.GONE);
        signUpLayout.setVisibility(View.GONE);
    }

    private void initData() {
        signInMessage = getString(R.string.already_have_acct);
        signInTextView.setText(signInMessage);

        // Only the first stored entry is read. The copy is kept so wlRealm stays usable after the
        // Realm is closed.
        Realm realm = Realm.getDefaultInstance();
        WaitListRealm wlTempRealm = realm.where(WaitListRealm.class).findFirst();

        if (wlTempRealm != null) {
            wlRealm = new WaitListRealm(wlTempRealm);
        } else {
            wlRealm = new WaitListRealm();
        }

        realm.close();
    }

    // Attach listeners.
    private void setOnClicks() {
        oneParty.setOnClickListener(selectHowMany);
        twoParty.setOnClickListener(selectHowMany);
        threeParty.setOnClickListener(selectHowMany);
        fourParty.setOnClickListener(selectHowMany);
        fiveParty.setOnClickListener(selectHowMany);
        sixParty.setOnClickListener(selectHowMany);

        joinWaitlistBtn.setOnClickListener(joinWaitList);
        removeWaitlistBtn.setOnClickListener(removeWaitList);
        signInLayout.setOnClickListener(navToSignIn);
        signUpLayout.setOnClickListener(navToCreateAccount);
        address.setOnClickListener(launchMap);
    }

    private void updateSubCopy(String copy) {
        howMany.setText(copy);
        // The spoken text ends with the party size at call time. For example, copy "X" with
        // numberInParty 4 reads "X 4". Set the size before calling this if it should be current.
        String contentDescription = "" + copy + " " + numberInParty;
        howMany.setContentDescription(contentDescription);
    }

    private void unSelectPrevious() {
        if (previousSelected != null) {
            previousSelected.setBackground(getResources().getDrawable(R.drawable.unselected));
        } else {
            // When nothing has been tapped yet, the circle to clear is found by position.
            // numberInParty 0 gives index -1, where getChildAt returns null and nothing changes.
            View v = partyNumberLayout.getChildAt(numberInParty - 1);
            if (v != null) {
                v.setBackground(getResources().getDrawable(R.drawable.clear_filled_circle_orange));
            }
        }
    }

    private void highLightNumberInParty() {
        // This assumes the first six children of partyNumberLayout are the size circles for 1
        // through 6, in that order.
        for (int i = 1; i <= 6; i++) {
            View v =  partyNumberLayout.getChildAt(i - 1);
            if (v != null) {
                v.setBackground(getResources().getDrawable(numberInParty == i ? R.drawable.filled_circle_orange : R.drawable.clear_filled_circle_orange));
            }
        }
    }

    private void postModifiedWaitlist() {
        String clientKeyValue = getClientKey();
        JsonObject object = null;

        // Step 1: Provide a complete object to the latest endpoint.
        if (user != null) {
            object = createBaseWaitlistObject();
        } else if (getActivity() != null) {
        // Step 2: Let guest fill in what they need to fill in again.
            object = ((WaitListActivity)getActivity()).getGuestObject();

            if(object == null) {
                object = new JsonObject();
                object.addProperty("numberInParty", numberInParty);
                object.addProperty("clientKey", clientKeyValue);
            }
        }

        if(object == null) {
            return;
        }

        // if not a dummy client key - which can happen when we are getting cached data.
        if (!clientKeyValue.equals("0")) {
            // visitid is read from the last wait list reply, so one must have been received before
            // a size change is sent.
            object.addProperty("visitid", waitlistResponse.actualResponse.getWaitList().getWaitlistID());
            masterMiddleware.postData("updateWaitlist", object, true);
        }

        // The modify event is logged even when the "0" key kept the update from being sent.
        AnalyticHelper.Companion.getInstance(getContext()).logWaitListEvents("modify_waitlist",
                clientKeyValue, String.valueOf(numberInParty), estimateTime );
    }

    /**
     * The caller must ensure user is not null.
     */
    private JsonObject createBaseWaitlistObject() {
        JsonObject object = new JsonObject();

        object.addProperty("firstName", user.getFirstname());
        object.addProperty("lastName", user.getLastname());
        object.addProperty("phoneNumber", userPhone);
        object.addProperty("email", user.getEmailaddress());
        object.addProperty("numberInParty", numberInParty);
        object.addProperty("emailSub", false);
        object.addProperty("clientKey", getClientKey());

        return object;
    }

    private void launchMapIntent() {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gm);

        if(getContext() == null) {
            return;
        }
        PackageManager packageManager = this.getContext().getPackageManager();
        if(packageManager == null) {
            return;
        }
        // The map is only started if some installed app can handle the intent. Otherwise the tap
        // does nothing.
        if (packageManager.queryIntentActivities(mapIntent, 0).size() > 0) {
            startActivity(mapIntent);
        }
    }

    private void resetLocationData(LocationItem locationItem) {
        String fullAddress = "";

        if(locationItem != null) {
            fullAddress = locationItem.getAddress1() + "\n" + locationItem.getCity() + " " + locationItem.getState();
            gm = Uri.parse("geo:" + locationItem.getLatitude() + "," + locationItem.getLongitude() + "?q=" + locationItem.getName() + " " + locationItem.getAddress1() + " " + locationItem.getCity() + " " + locationItem.getState());
            address.setText(fullAddress);
            String addressContentDescription =  "Store address is " +  fullAddress;
            address.setContentDescription(addressContentDescription);
            // Address and wait time are kept in wlRealm so they can still be shown when no
            // location item is available.
            wlRealm.setStoreAddress(fullAddress);
            estimateTime = locationItem.getAvgwaittime();
            estTime.setText(estimateTime);
            String estTimeContentDescription =  "Estimated wait time" + estimateTime;
            estTime.setContentDescription(estTimeContentDescription);
            wlRealm.setEstWaitTime(estimateTime);
        } else {
            address.setText(wlRealm.getStoreAddress());
            estTime.setText(wlRealm.getEstWaitTime());
        }
    }

    // Listeners
    // Request to remove from waitlist.
    private View.OnClickListener removeWaitList = view -> {
        JsonObject removeWaitListActivityJsonObject = new JsonObject();

        if(wlRealm == null) {
            return;
        }

        // Client Key: if wlRealm.clientKey set use it otherwise see if our location has one.
        String userClientKey = wlRealm.getClientKey() != null ? wlRealm.getClientKey() : getClientKey();

        String waitListID = null;

        if(wlRealm.getId() != null) {
            waitListID = wlRealm.getId();
        } else if(waitlistResponse != null && waitlistResponse.getActualResponse() != null &&
                waitlistResponse.getActualResponse().getWaitList() != null &&
                waitlistResponse.getActualResponse().getWaitList().getWaitlistID() != null) {
            waitListID = waitlistResponse.getActualResponse().getWaitList().getWaitlistID();
        }

        // The fastest exit for this case.
        if(waitListID == null) {
            invokeHomeScreen(null);
            return;
        }

        removeWaitListActivityJsonObject.addProperty("clientKey", userClientKey);
        removeWaitListActivityJsonObject.addProperty("waitlistID", waitListID);

        masterMiddleware.postData("removeFromWaitlist", removeWaitListActivityJsonObject, false);

        AnalyticHelper.Companion.getInstance(getContext()).logWaitListEvents("remove_waitlist",
                userClientKey, String.valueOf(wlRealm.getNumInParty()), wlRealm.getEstWaitTime() );
    };

    private View.OnClickListener navToSignIn = view ->  {
        AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("sign_in_step1");
        startActivity(new Intent(getContext(), SignInActivity.class));
    };

    private View.OnClickListener launchMap = view -> {
        AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("join_waitlist_map");
        launchMapIntent();
    };

    // As guest you want to go to create account.
    private View.OnClickListener navToCreateAccount = view -> {
        Bundle args = getArguments();
        Bundle bundle = new Bundle();
        // Passes along whatever guest data this screen received, so the account form can be
        // prefilled.
        bundle.putSerializable("guestUser", args.getSerializable("guestUser"));

        AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("create_account_step1");
        Intent createIntent =  new Intent(getContext(), CreateAccountActivity.class);
        createIntent.putExtras(bundle);
        startActivity(createIntent);
    };

    // Joins the waitlist, or opens the guest form when not signed in.
    private View.OnClickListener joinWaitList = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(getActivity() == null) {
                return;
            }

            String waitlistText;
            if (user == null) {
                // Send the party size to the guest form.
                Bundle bundle = new Bundle();
                // The party size is taken from the selected circle's label, so the labels must be
                // plain digits.
                bundle.putInt("numberInParty", Integer.parseInt(previousSelected.getText().toString()));

                GuestFormWaitListFragment guestFormWaitListFragment = new GuestFormWaitListFragment();
                guestFormWaitListFragment.setArguments(bundle);

                // Go to the next screen with arguments with the information we have.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, guestFormWaitListFragment, JoinWaitListFragment.class.getName()).commit();
                waitlistText = "join_waitlist_begin";
            } else {
                JsonObject bodyObject = createBaseWaitlistObject();
                // Only the signed-in path sends the legal acknowledgement, and it always sends it
                // as true.
                bodyObject.addProperty("legalAck", true);

                masterMiddleware.postData("setJoinWaitlist", bodyObject, true);
                waitlistText = "join_waitlist_confirm";
            }

            // Join events are logged only when a location is known, so the client key is a real
            // one.
            if(((WaitListActivity)getActivity()).getCurrentLocationItem() != null) {
                AnalyticHelper.Companion.getInstance(getContext()).logWaitListEvents(waitlistText, getClientKey(),
                        String.valueOf(numberInParty), estimateTime );
            }
        }
    };
}
