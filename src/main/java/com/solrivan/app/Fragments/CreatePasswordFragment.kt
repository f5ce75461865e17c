/*
 * Collects an email and password to create an account, shows live password-rule icons, and posts
 * the signup request through MasterMiddleware. initViews binds the views from onViewCreated, then
 * the arguments or saved state fill user, and initModels attaches the middleware listener from
 * onActivityCreated. Each edit to either field reruns validateFields, which enables the create
 * button and copies both fields into user only when both pass. The listener stores the returned
 * token, may subscribe the user to email, and then swaps in AccountCreatedFragment, while
 * accountCreated lets a later failure still move forward.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.CreateAccountResponse
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.salesforce.marketingcloud.MarketingCloudSdk

import java.util.regex.Pattern

/**
 * The screen is driven in two phases: field edits that only validate and fill user, then a click
 * that starts a chain of middleware responses ending in navigation.
 */
class CreatePasswordFragment : Fragment() {

    private var textInputLayout // not null in onViewCreated
            : TextInputLayout? = null
    private var emailText: EditText? = null
    private var passwordText: EditText? = null
    private var check1: ImageView? = null
    private var check2: ImageView? = null
    private var check3: ImageView? = null
    private var signUp: AppCompatCheckBox? = null
    private var createAccount: Button? = null
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * Starts as an empty User so validateFields can write into it, is replaced by getData from the
     * createUser entry, and is read by setupSignupRequest and the subscribe step.
     */
    private var user: User? = User()
    /**
     * Becomes true only after a "createAccount" response is handled, so onFailure then navigates
     * onward instead of showing an error under the email field.
     */
    private var accountCreated = false



    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(context).logScreenView("CB - Create Password", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_create_password, container, false)
    }

    /**
     * On first creation the arguments supply the data, and onViewStateRestored later gets a null
     * bundle, which getData ignores; on recreation only the saved bundle is read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        if (savedInstanceState == null) {
            arguments?.let { getData(it) }
        }
    }

    /**
     * The listener is attached here, after initViews, because its callbacks read signUp and
     * textInputLayout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setScreenTitle(getString(R.string.create_password))
        initModels()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        getData(savedInstanceState)
    }

    /**
     * Saves guestUser and createUser as they are in the arguments, not from the current fields, so
     * a restore replays the values the fragment was opened with.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // arguments is force-unwrapped, so this fragment must always be created with an arguments
        // bundle.
        if (arguments!!.getString("guestUser") != null && arguments!!.getString("guestUser")!!.isNotEmpty()) {
            outState.putString("guestUser", arguments!!.getString("guestUser"))
        }
        outState.putSerializable("createUser", arguments!!.getSerializable("createUser"))
    }

    /**
     * Runs from onViewCreated with the arguments and from onViewStateRestored with saved state, both
     * after initViews, because the guest path writes into emailText. A non-empty guestUser also
     * prefills the email; user is always replaced by the serialized createUser.
     */
    private fun getData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if ((savedInstanceState.getString("guestUser") != null) && (savedInstanceState.getString("guestUser")!!.isNotEmpty())) {
                emailText!!.setText(savedInstanceState.getString("guestUser"))

            }
            // The non-null cast means the bundle must carry a createUser entry, or restoring
            // throws.
            user = savedInstanceState.getSerializable("createUser") as User
        }
    }

    /**
     * Watches only the password field: onTextChanged refreshes the three rule icons on every
     * keystroke, and afterTextChanged reruns the full check that enables the button.
     */
    private val checkWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(password: Editable) {
            createAccount?.isEnabled = validateFields()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(password: CharSequence, start: Int, before: Int, count: Int) {
            // Example: "abc12345" has length 8 and passes check1 and check2, but has no symbol
            // from the set, so check3 shows error_x and validateFields returns false.
            if (password.length >= 8) {
                check1?.setImageDrawable(resources.getDrawable(R.drawable.check))
            } else {
                check1?.setImageDrawable(resources.getDrawable(R.drawable.error_x))
            }
            // [a-z] is lowercase only, so "ABC12345" fails this icon. The whole string must match,
            // so a password longer than 128 characters fails both pattern icons.
            if (Pattern.compile(LETTER_NUMBER_PATTERN).matcher(password).matches()) {
                check2?.setImageDrawable(resources.getDrawable(R.drawable.check))
            } else {
                check2?.setImageDrawable(resources.getDrawable(R.drawable.error_x))
            }
            if (Pattern.compile(CHARACTER_PATTERN).matcher(password).matches()) {
                check3?.setImageDrawable(resources.getDrawable(R.drawable.check))
            } else {
                check3?.setImageDrawable(resources.getDrawable(R.drawable.error_x))
            }
        }
    }

    private fun initViews() {
        textInputLayout = view!!.findViewById<View>(R.id.signup_input_email) as TextInputLayout
        emailText = view!!.findViewById<View>(R.id.input_email) as EditText
        passwordText = view!!.findViewById<View>(R.id.input_password) as EditText
        check1 = view!!.findViewById<View>(R.id.check_1) as ImageView
        check2 = view!!.findViewById<View>(R.id.check_2) as ImageView
        check3 = view!!.findViewById<View>(R.id.check_3) as ImageView
        signUp = view!!.findViewById<View>(R.id.sign_up_checkbox) as AppCompatCheckBox
        createAccount = view!!.findViewById<View>(R.id.create_account_btn) as Button
        // Stores the checkbox state and posts the user that validateFields last filled, tagged
        // "createAccount" so the response comes back through that branch of the listener.
        createAccount?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                SharedPref.getInstance(context).setValue("subbedBoolean", signUp!!.isChecked)
                val jsonObject: JsonObject = setupSignupRequest()
                masterMiddleware?.postData("createAccount", jsonObject, true)
                AnalyticHelper.getInstance(context).logCreateAccountStep3(signUp?.isChecked ?: false)
            }

        })
        // The email field only revalidates; it has no icons of its own.
        emailText?.let{
            it.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    createAccount?.isEnabled = validateFields()
                }
            })
        }
        passwordText?.addTextChangedListener(checkWatcher)
        // Cancel closes the hosting activity rather than popping this fragment.
        view?.findViewById<View>(R.id.cancel_layout)?.setOnClickListener { activity?.finish() }
    }

    private fun initModels() {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String, actionType: String) {
                val gson = Gson()
                when (actionType) {
                    "createAccount" -> {
                        // The success body is parsed without a guard; the token and first name are
                        // stored through setCryptoString for later calls.
                        val responseObject = gson.fromJson(response, CreateAccountResponse::class.java)
                        SharedPref.getInstance(context).setCryptoString("authToken", responseObject.authToken)
                        SharedPref.getInstance(context).setCryptoString("firstName", responseObject.firstName)
                        accountCreated = true
                        // When signup is checked, navigation is deferred until the
                        // "subscribeToEmail" response arrives. Otherwise the account screen opens
                        // right away.
                        if (signUp!!.isChecked) {
                            val name: String
                            name =  "${user!!.firstName} ${user!!.lastName}"
                            masterMiddleware?.subOrUnsubEmails("subscribeToEmail", name, user!!.email)
                        } else {
                            goToCreatedAccountScreen()
                        }
                        // Runs once the SDK is ready and registers the returned email address as
                        // the Marketing Cloud contact key.
                        MarketingCloudSdk.requestSdk { sdk: MarketingCloudSdk ->
                            val registrationManager = sdk.registrationManager
                            val editor = registrationManager.edit()
                            editor.setContactKey(responseObject.emailAddress)
                            editor.commit()
                        }
                    }
                    "subscribeToEmail" -> {
                        Log.d("check", signUp!!.isChecked.toString())
                        SharedPref.getInstance(context)
                                .setValue("subbedBoolean", signUp!!.isChecked)
                        goToCreatedAccountScreen()
                    }
                    "error" -> {
                        // Falls back to the raw response text when the body is not JSON or parses
                        // to null, so some message always reaches the email field.
                        var message = response
                        try {
                            val error = gson.fromJson(response, ErrorResponse::class.java)
                            if (error != null) {
                                message = error.message
                            }
                        } catch (ignored: JsonSyntaxException) {
                            // not a JSON error body; the raw response is shown instead
                        }
                        textInputLayout!!.error = message
                        AnalyticHelper.getInstance(context).logError(message, "create_account")
                    }
                }
            }

            override fun onFailure(t: Throwable) {
                Log.d(
                        "ERROR",
                        t.toString()
                )
                // A failure after the account exists, such as in the subscribe call, still reaches
                // the confirmation screen. Earlier failures show their message under the email
                // field.
                if (accountCreated) {
                    goToCreatedAccountScreen()
                } else {
                    textInputLayout?.error = t.localizedMessage ?: t.toString()
                }
            }
        })
    }

    private fun validateFields(): Boolean {
        val pattern10 = ("^(?=.*[0-9])(?=.*[a-z])(?=.*[!@#$%^&*(){}<>?~`.]).{8,128}$").toPattern()
        val matchers: Boolean = pattern10.matcher(passwordText!!.text.toString()).matches()
        // The email check runs only when the password already matches, because of the &&
        // short-circuit.
        val matcher = matchers && Patterns.EMAIL_ADDRESS.matcher(emailText!!.text.toString()).matches()
        if (matchers && matcher) {
            user!!.password = passwordText!!.text.toString()
            user!!.email = emailText!!.text.toString()
            return true
        }
        return false
    }

    private fun goToCreatedAccountScreen() {
        val activity = activity
        if (activity != null) {
            // Skips the transaction when the activity is finishing or destroyed.
            // commitAllowingStateLoss lets a network callback that arrives after
            // onSaveInstanceState commit without throwing.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.supportFragmentManager.beginTransaction().replace(
                        R.id.content_frame,
                        AccountCreatedFragment(), AccountCreatedFragment::class.java.name
                ).commitAllowingStateLoss()
            }
        }
    }

    /**
     * Optional name and phone fields are sent only when non-empty. Email and password are always
     * sent when user exists, and a null user yields an empty object.
     */
    private fun setupSignupRequest(): JsonObject {
        val jsonObject = JsonObject()
        if (user != null) {
            if (!user!!.firstName.isNullOrEmpty()) {
                jsonObject.add("firstname", JsonPrimitive(user!!.firstName))
            }
            if (!user!!.lastName.isNullOrEmpty()) {
                jsonObject.add("lastname", JsonPrimitive(user!!.lastName))
            }
            if (!user!!.contactNumber.isNullOrEmpty()) {
                jsonObject.add("contactnumber", JsonPrimitive(user!!.contactNumber))
            }
            //only required
            jsonObject.add("emailaddress", JsonPrimitive(user!!.email))
            jsonObject.add("password", JsonPrimitive(user!!.password))
        }
        return jsonObject
    }

    companion object {
        /**
         * These allow 0 to 128 characters because length is shown separately by check1. Each
         * pattern backs one icon only, while validateFields applies the combined rule.
         */
        private const val LETTER_NUMBER_PATTERN = "^(?=.*[0-9])(?=.*[a-z]).{0,128}$"
        private const val CHARACTER_PATTERN = "^(?=.*[!@#$%^&*(){}<>?~`.]).{0,128}$"

        private const val PASSWORD_REQUIREMENT_PATTERN =
                "^(?=.*[0-9])(?=.*[a-z])(?=.*[!@#$%^&*(){}<>?~`.]).{8,128}$"
    }
}
