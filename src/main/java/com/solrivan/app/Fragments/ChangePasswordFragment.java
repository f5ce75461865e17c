/*
 * Lets a signed-in user change their password. The three fields are checked as the user types,
 * three icons show which rules the new password meets, and Save is enabled only once both
 * new-password fields meet every rule and are equal. Save builds a JSON body with the current and
 * new password and posts it through MasterMiddleware under the name userChangePassword. The
 * listener set in initActivityModels gets the reply keyed by that name, going back on success and
 * showing the server's message on the current-password field for an error.
 */
package com.solrivan.app.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Listeners.MasterMiddleware;
import com.solrivan.app.Models.ErrorResponse;
import com.solrivan.app.R;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordFragment extends BaseFragment  {
    /**
     * Matches when the text holds at least one of the listed special characters, such as '!' or
     * '.', and is at most 128 characters long; there is no minimum length.
     */
    private static final String CHARACTER_PATTERN = "^(?=.*[!@#$%^&*(){}<>?~`.]).{0,128}$";
    /**
     * Needs at least one digit and one lowercase letter; uppercase does not count, so ABC123 fails
     * while abc123 passes.
     */
    private static final String LETTER_NUMBER_PATTERN = "^(?=.*[0-9])(?=.*[a-z]).{0,128}$";
    /**
     * The full rule combines digit, lowercase letter and listed special character with a length of
     * 8 to 128: abc12345! (9 characters) matches, while abc123! fails on its length of 7.
     */
    private static final String PASSWORD_REQUIREMENT_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[!@#$%^&*(){}<>?~`.]).{8,128}$";

    private TextView currentPassword;
    private TextInputLayout currentPasswordLayout;
    private TextView newPassword;
    private TextView confirmNewPassword;
    private TextInputLayout confirmNewPasswordLayout;
    private ImageView check1;
    private ImageView check2;
    private ImageView check3;
    private Button saveBtn;
    private LinearLayout cancelBtn;

    private MasterMiddleware masterMiddleware;

    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Change Password", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Removes whatever the container already shows before this layout is inflated; the
        // inflated view is still returned unattached.
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.activity_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
        initActivityModels();
    }

    private void initViews() {
        String title = getString(R.string.change_password_title);
        ((BaseActivity)getActivity()).setScreenTitle(title);
        ((BaseActivity)getActivity()).setScreenNavButton(true);

        currentPassword = (EditText) getView().findViewById(R.id.input_current_password);
        newPassword = (EditText) getView().findViewById(R.id.input_new_password);
        confirmNewPassword = (EditText) getView().findViewById(R.id.input_confirm_new_password);
        currentPasswordLayout = getView().findViewById(R.id.current_password);
        confirmNewPasswordLayout = getView().findViewById(R.id.confirm_new_password);
        check1 = getView().findViewById(R.id.check_1);
        check2 = getView().findViewById(R.id.check_2);
        check3 = getView().findViewById(R.id.check_3);
        saveBtn = getView().findViewById(R.id.save_btn);
        cancelBtn = getView().findViewById(R.id.cancel_layout);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // validateFields never looks at the current password's own text; this watcher only
        // re-evaluates the Save button when that field changes.
        currentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (validateFields()) {
                    saveBtn.setEnabled(true);
                } else {
                    saveBtn.setEnabled(false);
                }
            }
        });

        newPassword.addTextChangedListener(checkWatcher);
        confirmNewPassword.addTextChangedListener(checkWatcher);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // POST SAVE
                JsonObject passwordRequest = setupPasswordRequest();
                // The reply comes back in the listener from initActivityModels, under the same
                // method name given here.
                masterMiddleware.postData(
                        "userChangePassword",
                        passwordRequest,
                        false
                );
            }
        });

    }


    private void initActivityModels() {
        masterMiddleware = new MasterMiddleware(getContext());
        masterMiddleware.setMasterMiddlewareListener(new MasterMiddleware.MasterMiddlewareListener() {
            @Override
            public void onDataLoaded(String data, String method) {
                Gson gson = new Gson();

                // method is the name the request was posted with, or error; any other name is
                // ignored.
                switch (method) {
                    case "userChangePassword":
                        AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("password_change_complete");
                        getActivity().onBackPressed();
                        break;
                    case "error":
                        ErrorResponse errorResponse = gson.fromJson(data, ErrorResponse.class);
                        if (errorResponse != null) {
                            AnalyticHelper.Companion.getInstance(getContext()).logError(errorResponse.getMessage(), "change_password");
                            // Every error message lands under the current-password field.
                            currentPasswordLayout.setError(errorResponse.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d("ERROR", e.toString());
                AnalyticHelper.Companion.getInstance(getContext()).logError(e.getLocalizedMessage(), "change_password");
            }
        });
    }



    /**
     * Returns true only when both new-password fields match PASSWORD_REQUIREMENT_PATTERN and are
     * equal, clearing the mismatch error in that case. Otherwise the mismatch message is set
     * whenever the new password is non-empty and differs from the confirmation, even while the
     * confirmation is still empty. An equal pair that is too weak returns false and shows no
     * message.
     */
    private Boolean validateFields()
    {
        Pattern passwordPattern = Pattern.compile(PASSWORD_REQUIREMENT_PATTERN);
        Matcher newPasswordMatcher = passwordPattern.matcher(newPassword.getText().toString());
        Matcher confirmPasswordMatcher = passwordPattern.matcher(confirmNewPassword.getText().toString());

        if (newPasswordMatcher.matches() && confirmPasswordMatcher.matches()) {
            if (newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
                confirmNewPasswordLayout.setErrorEnabled(false);
                return true;
            }
        }

        // New Passwords Don't Match, Set Error Message
        if (!newPassword.getText().toString().equals("") && !newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
            confirmNewPasswordLayout.setError(getString(R.string.passwords_do_not));
        }
        return false;
    }

    private JsonObject setupPasswordRequest() {
        JsonObject newPassRequest = new JsonObject();
        String currentPass = currentPassword.getText().toString();
        String newPass = newPassword.getText().toString();
        newPassRequest.add("currentpassword", new JsonPrimitive(currentPass));
        newPassRequest.add("newpassword", new JsonPrimitive(newPass));

        return newPassRequest;
    }

    /**
     * Attached to both new-password fields, so s is whichever one changed. Each icon turns to a
     * check only when both s and the new password meet its rule. While typing in the new field, s
     * is that field, so only the new password counts. Typing in the confirmation also requires the
     * confirmation to pass. With new abc12345! and confirmation abcdefgh, the length icon passes,
     * but the letter-number and special-character icons fail.
     */
    private final TextWatcher checkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This is a plain character count with no upper bound, unlike the 128 limit in the
            // patterns.
            if (s.length()>=8 && newPassword.getText().length()>=8) {
                check1.setImageDrawable(getResources().getDrawable(R.drawable.check));
            } else {
                check1.setImageDrawable(getResources().getDrawable(R.drawable.error_x));
            }
            if (Pattern.compile(LETTER_NUMBER_PATTERN).matcher(s).matches() && Pattern.compile(LETTER_NUMBER_PATTERN).matcher(newPassword.getText().toString()).matches()) {
                check2.setImageDrawable(getResources().getDrawable(R.drawable.check));
            } else {
                check2.setImageDrawable(getResources().getDrawable(R.drawable.error_x));
            }
            if (Pattern.compile(CHARACTER_PATTERN).matcher(s).matches() && Pattern.compile(CHARACTER_PATTERN).matcher(newPassword.getText().toString()).matches()) {
                check3.setImageDrawable(getResources().getDrawable(R.drawable.check));
            } else {
                check3.setImageDrawable(getResources().getDrawable(R.drawable.error_x));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (validateFields()) {
                saveBtn.setEnabled(true);
            } else {
                saveBtn.setEnabled(false);
            }
        }
    };
}
