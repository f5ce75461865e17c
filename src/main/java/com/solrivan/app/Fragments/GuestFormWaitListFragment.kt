/*
 * Collects a guest's first name, last name, email and phone for joining a waitlist, and enables
 * the confirm button only while all four pass validateFormFields. On confirm it builds a JSON
 * body, stores it on the hosting WaitListActivity and posts it through MasterMiddleware with the
 * action "setJoinWaitlist". The middleware listener parses the reply: statuscode 31 shows an
 * alert, and any other code keeps the parsed response and calls joinAsGuest. joinAsGuest then
 * passes the guest details and waitlist id to the activity's waitlist fragment. numberInParty is
 * read in onCreateView before onViewCreated, because initViews formats it into the heading text.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.WaitListActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.EmojiInputFilter
import com.solrivan.app.Utils.Network.Responses.JoinWaitlistResponse
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class GuestFormWaitListFragment : BaseFragment() {

    private var fNameEt: EditText? = null
    private var lNameEt: EditText? = null
    private var emailEt: EditText? = null
    private var phoneEt: EditText? = null
    private var sendUpdatesCB: CheckBox? = null
    private var confirm: Button? = null
    /**
     * Stays 0 when the fragment has no arguments; it is sent as "numberInParty" and shown in the
     * heading.
     */
    private var numberInParty: Int = 0
    private var masterMiddleware: MasterMiddleware? = null
    private var waitlistResponse: JoinWaitlistResponse? = null
    /**
     * Rebuilt on each confirm tap, before the post, so it is set by the time joinAsGuest reads
     * firstName and phoneNumber from it with !!.
     */
    private var userJsonObject :JsonObject? = null
    /**
     * Separator that phonetextWatcher inserts and strips; it differs from the companion SPACE used
     * to join the customer name.
     */
    private val space = '-'
    /**
     * Sends the email subscription first when the box is checked, then the join post; clientKey
     * falls back to "0" when the activity has no current location item.
     */
    private val confirmJoinWaitlist: (View) -> Unit = {
        val fNamevalue = fNameEt?.text.toString()
        val lNameValue = lNameEt?.text.toString()
        val phoneValue = phoneEt?.text.toString()
        val emailValue = emailEt?.text.toString()
        val emailSsubValue = sendUpdatesCB?.isChecked ?: false

        if (emailSsubValue) {
            // For example "Ana" + " " + "Lee" gives "Ana Lee".
            val customerName = fNameEt?.text.toString() + SPACE + lNameEt?.text
            masterMiddleware?.subOrUnsubEmails("subscribeToEmail", customerName, emailEt?.text.toString())
        }

        userJsonObject = JsonObject()
        userJsonObject?.addProperty("firstName", fNamevalue)
        userJsonObject?.addProperty("lastName", lNameValue)
        userJsonObject?.addProperty("phoneNumber", phoneValue)
        userJsonObject?.addProperty("email", emailValue)
        userJsonObject?.addProperty("numberInParty", numberInParty)
        userJsonObject?.addProperty("emailSub", emailSsubValue)
        userJsonObject?.addProperty("legalAck", true)
        userJsonObject?.addProperty("clientKey", (activity as WaitListActivity).currentLocationItem?.clientkey ?: "0")
        (activity as WaitListActivity).guestObject = userJsonObject
        masterMiddleware?.postData("setJoinWaitlist", userJsonObject, true)

        AnalyticHelper.getInstance(context).logWaitListEvents(
                "join_waitlist_confirm",
                (activity as WaitListActivity).currentLocationItem?.clientkey ?: "0", numberInParty.toString() + "", "0", emailSsubValue)
    }

    /**
     * Shared by the name and email fields so every edit re-checks the whole form.
     */
    private val textWatcher = object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            confirm?.isEnabled = validateFormFields()
        }
    }

    private val phonetextWatcher = object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {


        }

        // Formats the number as 123-456-7890 while typing
        override fun afterTextChanged(editable: Editable) {
            // Handles backspace: deleting the digit after a hyphen, as in "123-4" to "123-",
            // leaves length 4 ending in '-', and that hyphen is removed too, giving "123".
            if (editable.length > 0 && editable.length % 4 == 0) {
                val c = editable.get(editable.length - 1)
                if (space == c) {
                    editable.delete(editable.length - 1, editable.length)
                }
            }
            // Typing the fourth digit, as in "1234", inserts a hyphen before it to give "123-4".
            // The insert re-enters this watcher at length 5, which does nothing. "123-4567"
            // similarly becomes "123-456-7".
            if (editable.length > 0 && editable.length % 4 == 0 && Character.isDigit(editable.get(editable.length - 1))) {
                // Caps the hyphens at two: "123-456-7890" reaches length 12 with three parts, so
                // no third hyphen is inserted.
                if (TextUtils.split(editable.toString(), space.toString()).size <= 2) {
                    editable.insert(editable.length - 1, space.toString())
                }
            }
            // Runs after formatting, so the 12-character check in validateFormFields counts the
            // inserted hyphens.
            confirm?.isEnabled = validateFormFields()

        }
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start, including returns from the back stack.
        AnalyticHelper.getInstance(context).logScreenView("CB - Join Wait List Step 2", null)

    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        if (arguments != null) {
            // Expects the party size stored as an Int under "numberInParty".
            numberInParty = arguments?.get("numberInParty") as Int
        }

        return layoutInflater.inflate(R.layout.fragment_guest_info_waitlist, viewGroup, false)

    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        initViews(view)
        setOnClicks()
        setTextWatchers()
        initFragmentModels()
    }

    private fun initFragmentModels() {

        // A new middleware is created on each view creation, and its listener callbacks drive the
        // rest of the flow.
        masterMiddleware = MasterMiddleware(context)

        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {

            override fun onDataLoaded(response: String, actionType: String) {
                val gson = Gson()
                when (actionType) {
                    "setJoinWaitlist" -> {
                        // Drops the reply once the fragment or activity is going away, since the
                        // steps below use getString and fragment transactions.
                        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing || isDetached || isRemoving) {
                            return
                        }

                        showToolbarBackBtn(false)
                        // Expects a top-level "response" object holding an integer "statuscode";
                        // when "response" is absent, nothing happens.
                        val element = JsonParser().parse(response)
                        val responseJson = element.asJsonObject
                        if (responseJson.get("response") != null) {
                            val jsonMain = responseJson.get("response")
                            val jsonResponse = jsonMain.asJsonObject
                            val subJsonResponse = jsonResponse.get("statuscode")
                            val statusCode = subJsonResponse.asInt
                            // Code 31 is handled as a failure. Any other code is parsed in full
                            // into JoinWaitlistResponse.
                            if (31 == statusCode) {
                                (activity as BaseActivity).showGlobalAlert(getString(R.string.were_sorry_try_later), null)
                            } else {
                                waitlistResponse = gson.fromJson(response, JoinWaitlistResponse::class.java)
                                joinAsGuest()
                            }

                        }
                    }
                }
            }

            override fun onFailure(error: Throwable) {
                Log.d("ERROR", error.toString())
                // Logs the error, and alerts only while the fragment is still attached and the
                // activity is alive.
                if (activity != null && !activity!!.isDestroyed && !activity!!.isFinishing && !isDetached && !isRemoving) {
                    (activity as BaseActivity).showGlobalAlert(getString(R.string.were_sorry_try_later), null)
                }
            }
        })

    }

    private fun joinAsGuest() {
        val dataBundle = Bundle()
        dataBundle.putInt("numberInParty", numberInParty)

        // The name and phone come from the posted JSON, but the last name and email are re-read
        // from the fields.
        dataBundle.putString("user_name", userJsonObject!!.get("firstName").asString)
        dataBundle.putString("userPhoneNumber", userJsonObject!!.get("phoneNumber").asString)
        val userObject = User()
        userObject.firstName = userJsonObject!!.get("firstName").asString
        userObject.lastName = lNameEt?.text.toString()
        userObject.email = emailEt?.text.toString()
        userObject.contactNumber = userJsonObject!!.get("phoneNumber").asString
        dataBundle.putSerializable("guestUser", userObject)


        // "waitlist_id" is added only when the response, actualResponse and waitList are all
        // non-null; otherwise the key is missing from the bundle.
        waitlistResponse?.let {
            it.actualResponse?.let {
                it.waitList?.let {
                    dataBundle.putString("waitlist_id", it.waitlistID)
                }
            }
        }

        if (activity != null) {
            // Builds the thanks string, a space, and the first name.
            dataBundle.putString("welcomeMessage", getString(R.string.thanks) + " " + userJsonObject!!.get("firstName").asString)
            dataBundle.putString("signInMessage", getString(R.string.marketing_sign_in_guest))

            val fragment = (activity as WaitListActivity).waitlistFragment
            fragment!!.arguments = dataBundle
            // commitAllowingStateLoss lets the replace proceed even after the activity has saved
            // its state, at the cost of the transaction possibly not surviving a restore.
            activity!!.supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss()
        }

    }

    private fun initViews(view: View) {
        fNameEt = view.findViewById(R.id.fn_guest_waitlist)
        lNameEt = view.findViewById(R.id.ln_guest_waitlist)
        emailEt = view.findViewById(R.id.email_guest_waitlist)
        phoneEt = view.findViewById(R.id.phone_guest_waitlist)
        sendUpdatesCB = view.findViewById(R.id.update_checkbox)
        confirm = view.findViewById(R.id.confirm_info_btn)
        val whereToSend = view.findViewById<TextView>(R.id.where_to_send_text_view)
        var orderText = resources.getString(R.string.where_to_send)
        // where_to_send needs one format placeholder for the party size.
        orderText = java.lang.String.format(orderText, numberInParty)
        whereToSend.text = orderText

    }

    private fun setOnClicks() {
        confirm?.setOnClickListener(confirmJoinWaitlist)
    }

    private fun setTextWatchers() {
        fNameEt?.addTextChangedListener(textWatcher)
        lNameEt?.addTextChangedListener(textWatcher)
        emailEt?.addTextChangedListener(textWatcher)
        phoneEt?.addTextChangedListener(phonetextWatcher)

        // setFilters replaces the field's whole filter array with just the emoji filter. The phone
        // field gets no such filter.
        fNameEt?.setFilters(arrayOf<InputFilter>(EmojiInputFilter()))
        lNameEt?.setFilters(arrayOf<InputFilter>(EmojiInputFilter()))
        emailEt?.setFilters(arrayOf<InputFilter>(EmojiInputFilter()))
    }

    /**
     * The form is valid when both names are non-empty, the email matches Patterns.EMAIL_ADDRESS,
     * and the phone is exactly 12 characters. For example, "123-456-7890" is ten digits plus the
     * two hyphens that phonetextWatcher inserts.
     */
    private fun validateFormFields(): Boolean {
        if (TextUtils.isEmpty(fNameEt?.text.toString())) {
            return false
        }
        if (TextUtils.isEmpty(lNameEt?.text.toString())) {
            return false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEt?.text.toString()).matches()) {
            return false
        }
        return if (phoneEt?.text?.length != 12) {
            false
        } else true
    }

    companion object {

        /**
         * Joins first and last name in the email subscription call.
         */
        private val SPACE = " "
    }
}
