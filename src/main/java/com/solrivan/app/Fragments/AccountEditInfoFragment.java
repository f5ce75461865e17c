/*
 * Lets a signed-in user edit first name, last name, email and phone, and saves the changes in two
 * requests. Each onResume fetches the user's details through MasterMiddleware. The listener copies
 * them into the user field, fetches the phone separately when none is held, and then fills the
 * form. Text watchers keep the Save button enabled only while all four fields pass validation, and
 * the phone watcher also inserts dashes while typing. Saving posts the name and email first, posts
 * the phone only after that returns, and then goes back; an error response shows an alert.
 */
package com.solrivan.app.Fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.ErrorResponse;
import com.solrivan.app.Models.User;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.ContactDetailsResponse;
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse;
import com.solrivan.app.Utils.PhoneFormatterUtil;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class AccountEditInfoFragment extends BaseFragment {

    /**
     * Holds the last fetched values. checkFieldsChanged compares the form against it to decide
     * whether Save sends anything.
     */
    private User user;
    private MasterMiddleware masterMiddleware;
    private EditText firstName, lastName, email, phone;
    private Button saveBtn;
    private LinearLayout cancelBtn;

    //TextWatcher which checks if all fields are valid in order to enable Save Button
    private final TextWatcher fieldWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {} //dummy method

        @Override
        public void afterTextChanged(Editable s) {
            //check if fields are valid
            if(firstName.length() > 0 && lastName.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches() && email.getText().toString().length() > 0 && phone.length() == 12) {
                    saveBtn.setEnabled(true);
            }
            else{
                    saveBtn.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {} //dummy method
    };

    public AccountEditInfoFragment(){
        // Created up front so the response callbacks always have an object to write into.
        user = new User();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Edit Profile" , null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Entry point of the fragment. We set/initialize the root view here so that container does not have anything in it
        //Also "inflates" the views, so we can access it in onViewCreated.
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.activity_edit_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Initialising views and their listeners, then the middleware
        initViews();
        // onResume runs after this and sends the first request through the middleware made here.
        initActivityModels();
    }

    private void initViews() {
        String titleText = getString(R.string.edit_your_profile);
        ((BaseActivity) getActivity()).setScreenTitle(titleText);
        ((BaseActivity) getActivity()).setScreenNavButton(true);

        firstName = getView().findViewById(R.id.input_first_name);
        lastName =  getView().findViewById(R.id.input_last_name);
        email = getView().findViewById(R.id.input_email);
        phone = getView().findViewById(R.id.input_phone);
        saveBtn = getView().findViewById(R.id.save_btn);
        cancelBtn = getView().findViewById(R.id.cancel_layout);

        //Adding onTextChangeListener
        firstName.addTextChangedListener(fieldWatcher);
        lastName.addTextChangedListener(fieldWatcher);
        email.addTextChangedListener(fieldWatcher);

        //For Phone textEdit we need extra checks to format textfield as typing
        phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            // Separator placed after each group of three digits.
            private static final char space = '-';

            // Overrides the base class's afterTextChanged without calling super, so only the dash
            // logic below runs. That logic acts only when the length is a multiple of 4.
            @Override
            public void afterTextChanged(Editable s) {
                // Remove spacing char
                if (s.length() > 0 && (s.length() % 4) == 0) {
                    // Deleting back to a length of 4 or 8 leaves a trailing dash; for example,
                    // "123-4" becomes "123-". The dash is removed here, so backspace passes over
                    // the separator.
                    final char c = s.charAt(s.length() - 1);
                    if (space == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                // Insert char where needed.
                if (s.length() > 0 && (s.length() % 4) == 0) {
                    // Typing the fourth digit of a group puts a dash before it. For example,
                    // "1234" becomes "123-4", and "123-4567" becomes "123-456-7".
                    char c = s.charAt(s.length() - 1);

                    // Only insert if it's a digit and there are fewer than two dashes already
                    if (Character.isDigit(c) && TextUtils.split(s.toString(), String.valueOf(space)).length <= 2) {
                        s.insert(s.length() - 1, String.valueOf(space));
                    }
                }
                //Check if fields are valid
                if(firstName.length() > 0 && lastName.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches() && email.getText().toString().length() > 0 && phone.length() == 12) {
                    saveBtn.setEnabled(true);
                }
                else{
                    saveBtn.setEnabled(false);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send the edit request only if the fields changed
                if(checkFieldsChanged()) {
                    JsonObject editRequest = setupEditAccountRequest();
                    // Only name and email go in this request. The phone is sent from the
                    // userChangeDetails callback once this request returns.
                    masterMiddleware.postData("userChangeDetails", editRequest, true);
                }
                else{  //if no fields changed, just return to previous page
                    getActivity().finish();
                }
            }
        });
    }

    private void initActivityModels() {
        masterMiddleware = new MasterMiddleware(getContext());
        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String data, String request) {
                Gson gson = new Gson();
                switch (request) {
                    case "getUserData": {  //first fetch relevant user data
                        UserDetailsResponse userDetailsResponse = gson.fromJson(data, UserDetailsResponse.class);
                        if (userDetailsResponse != null) {
                            makeProfileCalls(userDetailsResponse);
                        }
                        break;
                    }
                    case "getUserPhone": {  //phone number fetched, show it in form
                        ContactDetailsResponse contactDetailsResponse = gson.fromJson(data, ContactDetailsResponse.class);
                        if(contactDetailsResponse != null){
                            makeContactCalls(contactDetailsResponse);
                        }
                        break;
                    }
                    case "userChangeDetails": {  //details changed, now send the phone number
                        UserDetailsResponse userDetailsResponse = gson.fromJson(data, UserDetailsResponse.class);
                        // The phone is posted only after the details request returns, so the two
                        // updates run one after the other.
                        JsonObject editPhone = setupEditPhoneRequest();

                        masterMiddleware.postData("userChangeContact", editPhone, true);  //change phone number
                        break;
                    }
                    case "userChangeContact": {   //return user to previous page
                        AnalyticHelper.Companion.getInstance(getContext()).logGenericEvent("edit_profile_completion");
                        if(getActivity()!=null){
                            // Goes back only after both posts have returned.
                            getActivity().onBackPressed();
                        }
                        break;
                    }
                    case "error": {
                        ErrorResponse errorResponse = gson.fromJson(data, ErrorResponse.class);
                        if (errorResponse != null) {
                            // Any request that ends in an error lands here and is shown as an
                            // alert, and the form keeps its current text.
                            showGlobalAlert(errorResponse.getMessage(), null);
                        }
                        break;
                    }
                }

            }
            @Override
            public void onFailure(Throwable e) {
                Log.d("ERROR", e.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the details and overwrites
        // unsaved edits in the form.
        masterMiddleware.getData("getUserData", false);  //resuming re-fetches the user data
    }

    private void setupTextFields() {  //fill text fields with existing values
        // Formatted through PhoneFormatterUtil, the same way checkFieldsChanged formats it, so an
        // untouched phone field compares as unchanged.
        String fPhone = PhoneFormatterUtil.INSTANCE.formatNumberToPhone(user.getContactNumber());
        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());
        email.setText(user.getEmail());
        phone.setText(fPhone);
    }

    private JsonObject setupEditAccountRequest() {
        JsonObject editAccount = new JsonObject();
        editAccount.add("firstname", new JsonPrimitive(firstName.getText().toString()));
        editAccount.add("lastname", new JsonPrimitive(lastName.getText().toString()));
        editAccount.add("emailaddress", new JsonPrimitive(email.getText().toString()));
        return editAccount;
    }

    private JsonObject setupEditPhoneRequest() {
        JsonObject phoneNum = new JsonObject();
        // Sends the field text as displayed, dashes included.
        phoneNum.add("contactdetails", new JsonPrimitive(phone.getText().toString()));
        return phoneNum;
    }

    private Boolean checkFieldsChanged() {
         // A single differing field counts as a change. The phone is compared in formatted form,
         // matching what setupTextFields shows.
         if( !TextUtils.equals(firstName.getText().toString(), user.getFirstName()) || !TextUtils.equals(lastName.getText().toString(), user.getLastName())
             || !TextUtils.equals(phone.getText().toString(), PhoneFormatterUtil.INSTANCE.formatNumberToPhone(user.getContactNumber())) || !TextUtils.equals(email.getText().toString(), user.getEmail())){
             return true;
         }
        return false;
    }

    private void makeProfileCalls(UserDetailsResponse res) {
        user.setFirstName(res.getFirstname());
        user.setEmail(res.getEmailaddress());
        user.setLastName(res.getLastname());
        user.setCardSuffix(res.getCardsuffix());

        // With no number held, a separate getUserPhone request fills it and then the form, through
        // makeContactCalls. Otherwise the held number is formatted and the form is filled right
        // away.
        if(user.getContactNumber() == null){
            masterMiddleware.getData("getUserPhone", true);  //if phone doesn't exist try to fetch it
        }
        else {
            user.setContactNumber(PhoneFormatterUtil.INSTANCE.formatNumberToPhone(user.getContactNumber()));
            setupTextFields();
        }
    }

    private void makeContactCalls(ContactDetailsResponse res) {
        // Stores the phone from the response as received; setupTextFields formats it for display.
        user.setContactNumber(res.getPhone());
        setupTextFields();
    }

}
