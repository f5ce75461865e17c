/*
 * Lets a user ask for a password-reset email. The Reset button is enabled only while the typed
 * text matches Android's email pattern, and typing clears any error shown on the input. Pressing
 * it posts the address as emailaddress through the Retrofit forgotPassword call. A 200 reply shows
 * a notice and finishes the activity, while any other code or a network failure is logged to
 * analytics and shown as a toast. Cancel goes back.
 */
package com.solrivan.app.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.GenericMessageResponse;
import com.solrivan.app.Utils.Network.RetrofitHelper;
import com.solrivan.app.Utils.Network.ServiceMethods;
import com.solrivan.app.analytics.AnalyticHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends Fragment {
    private TextInputLayout forgotPasswordInput;
    private EditText forgotPasswordText;
    private Button resetPasswordButton;
    private LinearLayout cancelBtn;

    @Override
    public void onStart() {
        super.onStart();
        AnalyticHelper.Companion.getInstance(getContext()).logScreenView("CB - Reset Password", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Removes any views already in the container before this layout is inflated into it.
        if (container != null) {
            container.removeAllViews();
        }

        return inflater.inflate(R.layout.activity_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
    }

    /**
     * The activity is cast to BaseActivity, so this fragment must be hosted by one.
     */
    private void initViews() {
        ((BaseActivity)getActivity()).setScreenTitle(R.string.reset_password);
        ((BaseActivity)getActivity()).setScreenNavButton(true);

        forgotPasswordInput = getView().findViewById(R.id.forgot_password_input);
        forgotPasswordText = getView().findViewById(R.id.forgot_password_text);
        resetPasswordButton = getView().findViewById(R.id.reset_password_btn);
        cancelBtn = getView().findViewById(R.id.reset_cancel_layout);

        forgotPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error as soon as the user edits the text, before the address is
                // checked again.
                if (forgotPasswordInput.isErrorEnabled()) {
                    forgotPasswordInput.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked on every edit, so clearing the text or making it invalid disables the
                // button again.
                if (isEmailValid(s)) {
                    resetPasswordButton.setEnabled(true);
                } else {
                    resetPasswordButton.setEnabled(false);
                }
            }
        });

        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = forgotPasswordText.getText().toString();
                JsonObject emailJson = new JsonObject();
                emailJson.add("emailaddress", new JsonPrimitive(email));

                AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("password_reset_start");

                // The reply arrives later on a callback, by which time the fragment may have left
                // the screen; onResponse checks for that first.
                RetrofitHelper.getInstance()
                        .create(ServiceMethods.class)
                        .forgotPassword(emailJson)
                        .enqueue(new Callback<GenericMessageResponse>() {
                            @Override
                            public void onResponse(Call<GenericMessageResponse> call, Response<GenericMessageResponse> response) {
                                // Checking if fragment is attached or has activity
                                if (isDetached() || isRemoving() ||
                                    getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                                    // Stopping here keeps the toasts and finish() below from
                                    // running against an activity that is gone.
                                    return;
                                }
                                // Only exactly 200 counts as success, so a 201 or 204 takes the
                                // error branch. For non-2xx codes Retrofit leaves body() null, so
                                // the default text is shown; a body message is only used for
                                // another 2xx code.
                                if (response.code() != 200) {
                                    String message = "Something went wrong";
                                    if (response.body() != null) {
                                        message = response.body().getMessage();
                                    }
                                    AnalyticHelper.Companion.getInstance(getContext()).logError(message, "forgot_password");
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The same notice appears whether or not the address is
                                    // registered, and the whole activity is finished rather than
                                    // just this fragment.
                                    Toast.makeText(getContext(), "If your email address exists in our database, you will receive a password recovery link via email in a few minutes.", Toast.LENGTH_SHORT).show();
                                    AnalyticHelper.Companion.getInstance(getContext()).logBasicEvent("password_reset_requested");
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<GenericMessageResponse> call, Throwable t) {
                                // A failure is logged and shown. The button stays enabled, so the user
                                // can retry.
                                Log.d("ForgotPasswordFrag: ", "Could not call to reset password");
                                AnalyticHelper.Companion.getInstance(getContext()).logError("Could not call to reset password", "forgot_password");
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS; an empty string does not match, so the button stays
     * disabled until an address is typed.
     */
    private boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
