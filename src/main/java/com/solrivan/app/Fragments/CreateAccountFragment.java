/*
 * Runs the first step of account creation: it collects first name, last name and a phone number,
 * then moves on to CreatePasswordFragment. Each edit re-runs validateFields, which decides whether
 * Next is enabled and, on success, copies the three values into the shared newUser. Next passes
 * that object on as createUser. When arguments are present, the fields are pre-filled from a User
 * stored under guestUser, and Next also forwards that user's email.
 */
package com.solrivan.app.Fragments;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrivan.app.Models.User;
import com.solrivan.app.R;
import com.solrivan.app.Utils.EmojiInputFilter;
import com.solrivan.app.analytics.AnalyticHelper;

public class CreateAccountFragment extends Fragment {
    private EditText firstNameText;
    private EditText lastNameText;
    private EditText phoneText;
    private Button nextBtn;
    private LinearLayout cancelBtn;

    /**
     * Filled in by validateFields, or replaced by the guest user from the arguments; this is the
     * object handed to the next step.
     */
    private User newUser = new User();

    private Boolean prefillGuest = false;

    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Create Account", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.activity_create_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Runs after onViewCreated, so the fields already exist when the guest data is written into
     * them. Setting their text fires the watchers, which validate the fields and can enable Next
     * straight away.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            newUser = (User) getArguments().getSerializable("guestUser");
            setupGuestInfo();
        }
    }

    private void initViews() {
        firstNameText = getView().findViewById(R.id.input_first_name);
        lastNameText = getView().findViewById(R.id.input_last_name);
        phoneText = getView().findViewById(R.id.input_phone);
        nextBtn = getView().findViewById(R.id.next_btn);
        cancelBtn = getView().findViewById(R.id.cancel_layout);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment createPasswordFragment = new CreatePasswordFragment();
                Bundle extras = new Bundle();

                // Only set once setupGuestInfo found a guest user, so a plain sign-up sends no
                // guestUser extra.
                if (prefillGuest) {
                    extras.putString("guestUser", newUser.getEmail());
                }

                extras.putSerializable("createUser", newUser);
                createPasswordFragment.setArguments(extras);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(getClass().getCanonicalName())
                        .replace(R.id.content_frame, createPasswordFragment, CreatePasswordFragment.class.getName())
                        .commit();
                AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("create_account_step2");
            }
        });

        firstNameText.addTextChangedListener(fieldWatcher);
        lastNameText.addTextChangedListener(fieldWatcher);
        // setFilters replaces the field's filter array with just the emoji filter.
        firstNameText.setFilters(new InputFilter[]{new EmojiInputFilter()});
        lastNameText.setFilters(new InputFilter[]{new EmojiInputFilter()});

        // Overrides afterTextChanged to insert dashes itself after the third and sixth digits.
        // Typing 5555555555: at 5555 (length 4, last char a digit, one part) a dash goes before
        // the last digit, giving 555-5. At 555-5555 (length 8, two parts) another gives 555-555-5.
        // The full 555-555-5555 has length 12 and three parts, so nothing more is inserted.
        // Editing the Editable here fires this watcher again.
        phoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                final char space = '-';
                // Handles deletion: backspacing 555-5 to 555- (length 4, trailing dash) removes
                // the dash too, leaving 555.
                if (editable.length() > 0 && (editable.length() % 4) == 0) {
                    final char c = editable.charAt(editable.length() - 1);
                    if (space == c) {
                        editable.delete(editable.length() - 1, editable.length());
                    }
                }
                if (editable.length() > 0 && (editable.length() % 4) == 0) {
                    char c = editable.charAt(editable.length() - 1);
                    if (Character.isDigit(c) && TextUtils.split(editable.toString(), String.valueOf(space)).length <= 2) {
                        editable.insert(editable.length() - 1, String.valueOf(space));
                    }
                }

                if (validateFields()) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void setupGuestInfo() {
        if (newUser != null) {
            firstNameText.setText(newUser.getFirstName());
            lastNameText.setText(newUser.getLastName());
            phoneText.setText(newUser.getContactNumber());
            prefillGuest = true;
        }
    }

    /**
     * Allows Next only with non-empty names and a phone text of exactly 12 characters, the length
     * of the dashed form 555-555-5555. The values are written to newUser only on success, so it
     * keeps the last valid entries.
     */
    private Boolean validateFields(){
        Boolean phoneNumberPass = false;
        // Validate Phone Number Length
        phoneNumberPass = phoneText.getText().length() == 12;

        if (!TextUtils.isEmpty(firstNameText.getText()
                .toString()) && !TextUtils.isEmpty(lastNameText.getText()
                .toString()) && phoneNumberPass) {
            newUser.setFirstName(firstNameText.getText().toString());
            newUser.setLastName(lastNameText.getText().toString());
            newUser.setContactNumber(phoneText.getText().toString());
            return true;
        } else {
            return false;
        }
    }

    private final TextWatcher fieldWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (validateFields()) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    };
}
