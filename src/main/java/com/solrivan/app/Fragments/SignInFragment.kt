/*
 * Runs an email-and-password sign-in screen. Text watchers keep the sign-in button enabled only
 * while the password is non-empty and the email matches the platform email pattern. A click builds
 * a JSON request and posts it through MasterMiddleware, whose listener is registered in
 * onActivityCreated. A "postSignIn" reply is parsed, its token and first name are stored, and the
 * screen navigates away; an "error" reply shows an inline message. Two link areas lead to the
 * forgot-password fragment or to account creation.
 */
package com.solrivan.app.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.solrivan.app.Activities.CreateAccountActivity
import com.solrivan.app.Activities.HomeActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.AuthenticateResponse
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.salesforce.marketingcloud.MarketingCloudSdk

class SignInFragment : Fragment() {

    /**
     * Assigned only in onActivityCreated. A click that arrives before then passes through the safe
     * call and sends nothing.
     */
    private var masterMiddleware: MasterMiddleware? = null
    private var signinBtn: Button? = null

    /**
     * The three view fields are assigned in setEditChangeListeners. They are read later by the
     * response listener and by setupSigninRequest.
     */
    private var signinError: TextInputLayout? = null
    private var emailField: EditText? = null
    private var passwordField: EditText? = null

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(context).logScreenView("CB - Account Sign In", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_account_sign_in, container, false)
    }

    /**
     * Listeners are attached here because they look up children of the inflated layout, which the
     * fragment's view holds only after onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setOnClickListeners()
        setEditChangeListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initActivityModels()
    }

    /**
     * Authentication is stored before the success event is logged and before any navigation, so a
     * later screen opened from here finds it already saved.
     */
    private fun handleSignInSuccess(response: String) {
        val signInResponse = Gson().fromJson(response, AuthenticateResponse::class.java)
        saveAuthentication(signInResponse)
        AnalyticHelper.getInstance(context).logBasicEvent("sign_in_success")
        // Home is only opened when arguments are present and the page is not shown as an overlay
        val signInPageAsOverlay = arguments?.getBoolean("signInPageAsOverlay", false) ?: true
        if (!signInPageAsOverlay) {
            val intent = Intent(context, HomeActivity::class.java)
            startActivity(intent)
        }
        // The host activity finishes in both branches, whether or not Home was started.
        activity?.finish()
    }

    private fun initActivityModels() {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                // Action types other than these two are ignored, so the screen shows nothing for
                // them.
                when (actionType) {
                    "postSignIn" -> {
                        handleSignInSuccess(response)
                    }
                    "error" -> {
                        try {
                            // Gson returns null for an empty body. In that case neither a message
                            // nor an error log is produced.
                            val errorResponse = Gson().fromJson(response, ErrorResponse::class.java)
                            if (errorResponse != null) {
                                // Every ErrorResponse shows the same message whatever its content.
                                // A body that is not valid JSON shows the same message from the
                                // catch below.
                                signinError?.error = "There was a problem with your email and/or password. Please try again."
                                AnalyticHelper.getInstance(context).logError(errorResponse.message, "sign_in")
                            }
                        } catch (e: JsonSyntaxException) {
                            signinError?.error = "There was a problem with your email and/or password. Please try again."
                            AnalyticHelper.getInstance(context).logError(e.localizedMessage, "sign_in")
                        }
                    }
                }
            }

            // A transport failure is only logged. No message appears on screen, and the button
            // state is left as it was.
            override fun onFailure(t: Throwable) {
                AnalyticHelper.getInstance(context).logError(t.localizedMessage, "sign_in")
            }
        })
    }

    private fun saveAuthentication(authenticateResponse: AuthenticateResponse) {
        SharedPref.getInstance(context).setCryptoString("authToken", authenticateResponse.user.authToken)
        SharedPref.getInstance(context).setCryptoString("firstName", authenticateResponse.user.firstname)
    }

    private fun setOnClickListeners() {
        // The request is built from the field text at click time, and the start event is logged
        // after postData has been called.
        view?.findViewById<View?>(R.id.acc_signin_btn)?.setOnClickListener {
            val request = setupSigninRequest()
            masterMiddleware?.postData("postSignIn", request, false)
            AnalyticHelper.getInstance(context).logBasicEvent("sign_in_start")
        }
        view?.findViewById<View?>(R.id.forgot_password_layout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new ForgotPasswordFragment replaces the contents of content_frame. Because the
                // transaction is added to the back stack, Back restores this fragment.
                val intent = ForgotPasswordFragment()

                activity?.supportFragmentManager?.beginTransaction()?.addToBackStack(javaClass.canonicalName)
                ?.replace(R.id.content_frame, intent, ForgotPasswordFragment::class.java.name)?.commit()
            }
        })
        // Account creation is opened and the host activity is finished, so this screen does not
        // remain beneath it.
        view?.findViewById<View?>(R.id.signin_signup_layout)?.setOnClickListener {
            val intent = Intent(context, CreateAccountActivity::class.java)
            startActivity(intent)
            activity?.finish()
        }
    }

    private fun clearSignInError() {
        // The error is cleared only while it is shown, so typing with no visible error leaves the
        // layout untouched.
        if (signinError?.isErrorEnabled == true) {
            signinError?.error = null
        }
    }

    private fun setEditChangeListeners() {
        // The casts and !! assume the layout has these ids with these view types. A missing or
        // different view throws here.
        signinError = view!!.findViewById<View>(R.id.login_error) as TextInputLayout
        emailField = view!!.findViewById<View>(R.id.email_field) as EditText
        passwordField = view!!.findViewById<View>(R.id.password_field) as EditText
        emailField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Do nothing
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
               clearSignInError()
            }

            override fun afterTextChanged(editable: Editable) {
                passwordField?.text?.let { pass ->
                    view!!.findViewById<Button>(R.id.acc_signin_btn)?.let { signInBtn ->
                        signInBtn.isEnabled = pass.isNotEmpty() && isEmailValid(editable)
                    }
                }
            }
        })
        passwordField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Do nothing
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                clearSignInError()
            }

            override fun afterTextChanged(editable: Editable) {
                // This mirrors the email watcher: here the edited text is the password, and the
                // email is read from its field.
                emailField?.text?.let { email ->
                    view!!.findViewById<Button>(R.id.acc_signin_btn)?.let { signInBtn ->
                        signInBtn.isEnabled = editable.isNotEmpty() && isEmailValid(email.toString())
                    }
                }
            }
        })
    }

    /**
     * The pattern must match the whole text, so "user@" or "user@site" followed by a trailing
     * space fails.
     */
    private fun isEmailValid(email: CharSequence): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The request carries login and password. basketid is added only when a cart id is stored.
     */
    private fun setupSigninRequest(): JsonObject {
        val user = User()
        user.email = emailField?.text?.toString()
        user.password = passwordField?.text?.toString()

        // Registers the entered email as the Marketing Cloud contact key
        MarketingCloudSdk.requestSdk { sdk ->
            sdk.registrationManager.edit().setContactKey(user.email).commit()
        }

        val request = JsonObject()
        request.add("login", JsonPrimitive(user.email))
        request.add("password", JsonPrimitive(user.password))
        (SharedPref.getInstance(context).getStringValue("user_cart_id", null))?.let {
            request.add("basketid", JsonPrimitive(it))
        }

        return request
    }
}
