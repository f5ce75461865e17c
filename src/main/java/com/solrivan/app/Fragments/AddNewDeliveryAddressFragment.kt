/*
 * Collects a delivery address and phone number for the current basket and posts them through
 * MasterMiddleware. Listeners are wired in onViewCreated, the middleware and its response listener
 * are built in onActivityCreated, and onStart triggers the first fetch once per view. Every server
 * reply arrives in onDataLoaded and is routed by its service type string; the setDispatchAddress
 * reply is what moves the user on to the next screen. Field values are never cached: each text
 * property reads or writes the live input widget, so none of them may be touched once the view is
 * gone.
 */
package com.solrivan.app.Fragments

import android.content.Context
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ScrollView
import androidx.fragment.app.FragmentManager
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.CartActivity
import com.solrivan.app.Activities.OrderTypeActivity
import com.solrivan.app.CustomView.OrderTypeLocationView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.DeliveryAddress
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.ContactDetailsResponse
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.PhoneFormatterUtil
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class AddNewDeliveryAddressFragment : BaseFragment() {

    /**
     * Built in initMiddleWare; while it is null, every ?. call on it is skipped without error.
     */
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * Set when the getUserPhone reply has a blank phone; on submit it makes the entered number
     * also be posted as the profile contact.
     */
    private var userPhoneNumberNullInProfile: Boolean = false
    /**
     * Makes fetchData run once per created view, so a return from another app does not reload and
     * overwrite typed fields; cleared in onDestroyView.
     */
    private var dataFetched: Boolean = false

    /**
     * Filled only by the getBasket reply and then read by displaySavedDeliveryAddresses.
     */
    private var basket: Basket? = null

    /**
     * Each text property uses getView()!!, so it throws if called before onCreateView or after
     * onDestroyView; a missing widget reads as an empty string and a write to it is ignored.
     */
    private var streetAddressText: String
        get() = this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_street_Address)?.text?.toString() ?: ""
        set(value) { this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_street_Address)?.setText(value)}
    private var aptNumberText: String
        get() = this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_apt_number)?.text?.toString() ?: ""
        set(value) { this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_apt_number)?.setText(value)}
    private var cityText: String
        get() = this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_city)?.text?.toString() ?: ""
        set(value) { this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_city)?.setText(value)}
    private var zipText: String
        get() = this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_zip)?.text?.toString() ?: ""
        set(value) { this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_zip)?.setText(value)}

    /**
     * Holds the text as phoneWatcher formats it, dashes included, so ten digits read as
     * "555-123-4567", which is 12 characters.
     */
    private var phoneNumberText: String
        get() = this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_phone)?.text?.toString() ?: ""
        set(value) { this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_phone)?.setText(value)}
    private var specialInstructionsText: String
        get() = this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_instructions)?.text?.toString() ?: ""
        set(value) { this.getView()!!.findViewById<TextInputEditText>(R.id.delivery_instructions)?.setText(value)}

    /**
     * Wires the submit button; navigation does not happen here but later, when the
     * setDispatchAddress reply reaches onDataLoaded.
     */
    private fun addActionToNextButton() {
        getView()!!.findViewById<Button>(R.id.address_select_submit)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // With a blank cart id no address is posted, so no reply arrives and the
                        // screen stays put.
                        val basketID: String = SharedPref.getInstance(getActivity()).getStringValue("user_cart_id", "")
                        if (!basketID.isBlank()) {
                            val reqObj = JsonObject()
                            // capitalize only upper-cases the first character, so "main st" is
                            // sent as "Main st".
                            reqObj.add("streetaddress", JsonPrimitive(streetAddressText.capitalize()))
                            reqObj.add("building", JsonPrimitive(aptNumberText))
                            reqObj.add("city", JsonPrimitive(cityText.capitalize()))
                            reqObj.add("zipcode", JsonPrimitive(zipText))
                            reqObj.add("phonenumber", JsonPrimitive(phoneNumberText))
                            reqObj.add("specialinstructions", JsonPrimitive(specialInstructionsText))
                            masterMiddleware?.postBasketData("setDispatchAddress", reqObj, basketID, true)
                        }
                        // Checked independently of the cart id, so the profile contact update is
                        // posted even when the address post is skipped.
                        if (userPhoneNumberNullInProfile) {
                            //since user phone number is null, send entered phone number to be set in profile
                            val reqObj = JsonObject()
                            reqObj.add("contactdetails", JsonPrimitive(phoneNumberText))
                            masterMiddleware?.postData("userChangeContact", reqObj, true)
                        }
                        killKeyboard()
                    }
                })
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; does nothing if the fragment is
     * detached or nothing is focused.
     */
    private fun killKeyboard()
    {
        val activity = activity

        if (activity != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            val win = activity.window      // get current window
            var view: View? = win.currentFocus    // get current focused view
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)    // request to hide
            }
        }
    }

    /**
     * Called only from the setDispatchAddress reply and picks the next screen from OrderState and
     * the host activity type.
     */
    private fun navigateToNextPage() {
        // Pops the back stack up to and including the entry named after ChangeOrderInfoFragment.
        if (OrderState.isChangeDeliveryAddressOnly) {
            // only the delivery address is being changed, so go back to the change screen instead of going through rest of flow
            getFragmentManager()?.popBackStackImmediate(ChangeOrderInfoFragment::class.java.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            val activity = activity
            // Any host that is not CartActivity is cast to OrderTypeActivity, and the cast throws
            // if it is some other activity.
            if (activity is CartActivity) {
                activity.navToSelectPickUpScreen(true);
            } else {
                (activity as OrderTypeActivity).navToSelectPickUpScreen(OrderState.isChangeOrderFlow, true)
            }
        }
    }

    /**
     * Re-evaluates the submit button on every focus change, but shows or clears the field error
     * only when a field loses focus, so errors appear after the user leaves a field rather than
     * while typing.
     */
    private val addressFocusListener: View.OnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            validateInputAddress()
            if (!hasFocus) {
                val fromID: Int = v.getId()

                // Fields are matched by comparing the focused view's id with each input's id; the
                // apartment and instructions fields have no listener and are never flagged.
                if (fromID == getView()!!.findViewById<TextInputEditText>(R.id.delivery_street_Address)?.id) {
                    // check input street address text not null - show error otherwise
                    if (streetAddressText.isBlank()) {
                        getView()!!.findViewById<TextInputLayout>(R.id.street_address)?.setError("Please enter Street Address")
                    } else {
                        getView()!!.findViewById<TextInputLayout>(R.id.street_address)?.setError(null)
                    }
                } else if (fromID == getView()!!.findViewById<TextInputEditText>(R.id.delivery_city)?.id) {
                    // check there is input city - show error otherwise
                    if (cityText.isBlank()) {
                        getView()!!.findViewById<TextInputLayout>(R.id.city)?.setError("Please enter City")
                    } else {
                        getView()!!.findViewById<TextInputLayout>(R.id.city)?.setError(null)
                    }
                } else if (fromID == getView()!!.findViewById<TextInputEditText>(R.id.delivery_zip)?.id) {
                    // check there is any input zip - show error otherwise
                    if (zipText.isBlank() || (zipText.length < 5)) {
                        getView()!!.findViewById<TextInputLayout>(R.id.zip)?.setError("Please enter Zip")
                    } else {
                        getView()!!.findViewById<TextInputLayout>(R.id.zip)?.setError(null)
                    }
                } else if (fromID == getView()!!.findViewById<TextInputEditText>(R.id.delivery_phone)?.id) {
                    // check there is any input Phone - show error otherwise
                    if (phoneNumberText.isBlank() || (phoneNumberText.length < 12) || !(getView()!!.findViewById<TextInputEditText>(R.id.delivery_phone)?.text?.toString()?.let { Patterns.PHONE.matcher(it).matches() } ?: false)) {
                        // Requires at least 12 characters, the dashed ten-digit form, and a
                        // Patterns.PHONE match; "555-1234" fails on length.
                        getView()!!.findViewById<TextInputLayout>(R.id.phone)?.setError("Please enter 10 digit Phone number")
                    } else {
                        getView()!!.findViewById<TextInputLayout>(R.id.phone)?.setError(null)
                    }
                }
            }
        }
    }

    /**
     * Shared by the street, city and zip inputs; the phone input uses phoneWatcher, which ends
     * with the same validation call.
     */
    private val emptyTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(currText: Editable) {
            validateInputAddress()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Enables submit only when street, city, zip and phone are non-blank and the phone matches
     * Patterns.PHONE; the zip and phone length minimums from the focus check do not apply here,
     * and apartment and instructions are optional.
     */
    private fun validateInputAddress() {
        getView()!!.findViewById<Button>(R.id.address_select_submit)?.setEnabled(!streetAddressText.isBlank() && !cityText.isBlank() && !zipText.isBlank() && !phoneNumberText.isBlank() && Patterns.PHONE.matcher(phoneNumberText).matches())
    }

    /**
     * Hands the store data to the error block together with the host's delivery-error actions, or
     * null when the host is neither order activity.
     */
    private fun initDeliveryErrorBlock(storeModel: StoreItemResponse) {
        val activity = activity

        if (activity != null) {
            if (activity is OrderTypeActivity) {
                getView()!!.findViewById<OrderTypeLocationView>(R.id.delivery_address_error)?.initData(storeModel, activity.onDeliveryErrorActions)
            } else if (activity is CartActivity) {
                getView()!!.findViewById<OrderTypeLocationView>(R.id.delivery_address_error)?.initData(storeModel, activity.onDeliveryErrorActions)
            } else {
                // no error actions available for other activities - pass null as handler object
                getView()!!.findViewById<OrderTypeLocationView>(R.id.delivery_address_error)?.initData(storeModel, null)
            }

        }
    }

    private fun displaySavedDeliveryAddresses() {
        // check if there is a saved address in basket - in which case - fill fields in UI using that info, otherwise check if user phone number set
        var fetchPhoneNumberFromProfile = true
        // With no basket or no saved address, every field keeps its text and the profile phone is
        // requested instead.
        if (basket != null) {
            val basketAddress: DeliveryAddress? = basket?.deliveryAddress

            if (basketAddress != null) {
                streetAddressText = basketAddress.streetaddress
                aptNumberText = basketAddress.building
                cityText = basketAddress.city
                zipText = basketAddress.zipcode
                specialInstructionsText = basketAddress.specialinstructions

                // A saved address with a blank phone still fills the other fields, but leaves the
                // phone to be fetched from the profile.
                if (basketAddress.phonenumber.isBlank().not()) {
                    phoneNumberText = basketAddress.phonenumber
                    fetchPhoneNumberFromProfile = false
                }
            }
        }

        if (fetchPhoneNumberFromProfile) {
            fetchUserPhoneNumber()
        }
    }

    /**
     * Requests the profile phone only when a non-blank auth token is stored, so a guest gets no
     * request and userPhoneNumberNullInProfile stays false.
     */
    private fun fetchUserPhoneNumber() {
        val context = context
        if (context != null) {
            val authToken: String? = SharedPref.getInstance(context).getCryptoString("authToken", "")
            if (!authToken.isNullOrBlank()) {
                // Only if logged in, check for user phone number
                masterMiddleware?.getData("getUserPhone", true)
            }
        }
    }

    /**
     * Runs on the first onStart after the view is created, so returning from another app keeps
     * what the user typed.
     */
    private fun fetchData() {
        // Store info is always requested; its reply sets up the delivery error block.
        masterMiddleware?.getData("getSingleOloStoreInfo", false)
        // In edit mode the basket is loaded first and its handler decides whether the profile
        // phone is still needed; otherwise the phone is requested directly.
        if ((arguments != null) && getArguments()!!.getBoolean("isEditDeliveryAddress")) {
            masterMiddleware?.getData("getBasket", false)
        } else {
            fetchUserPhoneNumber()
        }
    }

    /**
     * Must run before onStart's fetch; if the context is null, no middleware exists and every
     * later request is silently skipped.
     */
    private fun initMiddleWare() {
        val context = context

        // step: initialize MasterMiddleware
        if (context != null) {
            masterMiddleware = MasterMiddleware(context)
        }
        // step: set MasterMiddleware listener
        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(responseBody: String?, serviceType: String?) {
                // Replies that arrive after the view is destroyed are dropped, since every handler
                // below reaches into the view with getView()!!.
                if (getView() == null) return
                val gson: Gson = Gson()
                // Routes by the service type the request was made with; any type not listed, such
                // as userChangeContact, is ignored.
                when (serviceType) {
                    "getSingleOloStoreInfo" -> {
                        // Gson parses the raw body; a malformed body throws here.
                        val storeModel: StoreItemResponse = gson.fromJson(responseBody, StoreItemResponse::class.java)
                        initDeliveryErrorBlock(storeModel)
                    }
                    "error" -> {
                        // Shows the server message when there is one, then reveals the error block
                        // that onViewCreated hid, scrolls to it and logs the event.
                        val errorResponse = gson.fromJson(responseBody, ErrorResponse::class.java)
                        if (errorResponse != null) {
                            if (!TextUtils.isEmpty(errorResponse.message)) {
                                showGlobalAlert(errorResponse.message,
                                        "")
                            }
                        }
                        getView()!!.findViewById<OrderTypeLocationView>(R.id.delivery_address_error)?.setVisibility(View.VISIBLE)
                        // scroll to top so the error block is visible
                        getView()!!.findViewById<ScrollView>(R.id.add_new_address_content)?.scrollTo(0, 0)
                        // Log address not serviceable here
                        AnalyticHelper.getInstance(getContext()).logBasicEvent("address_not_serviceable")
                    }
                    "getBasket" -> {
                        // Overwrites any earlier basket; the fields are then filled from its
                        // delivery address.
                        basket = gson.fromJson(responseBody, Basket::class.java)
                        // display delivery address (if available) from basket address, or alternatively attempt to display user profile phone number
                        displaySavedDeliveryAddresses()
                    }
                    "getUserPhone" -> {
                        // A blank profile phone only sets the flag; a non-blank one is formatted
                        // and written into the phone field, which also triggers phoneWatcher.
                        val ur: ContactDetailsResponse = gson.fromJson(responseBody, ContactDetailsResponse::class.java)
                        if (ur.phone.isNullOrBlank()) {
                            userPhoneNumberNullInProfile = true
                        } else {
                            phoneNumberText = PhoneFormatterUtil.formatNumberToPhone(ur.phone)
                        }
                    }
                    "setDispatchAddress" -> navigateToNextPage()
                }
            }

            // Failures change nothing on screen; after a failed address post the user stays here
            // with the button still enabled.
            override fun onFailure(error: Throwable?) {

            }
        })
    }

    /**
     * Only inflates the layout; all widget setup waits for onViewCreated, when getView() is
     * non-null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_new_delivery_address, container, false)
    }

    /**
     * The error block starts hidden and submit starts disabled until validateInputAddress sees all
     * required fields filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<OrderTypeLocationView>(R.id.delivery_address_error)?.setVisibility(View.GONE)
        getView()!!.findViewById<Button>(R.id.address_select_submit)?.setEnabled(false)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_street_Address)?.setOnFocusChangeListener(addressFocusListener)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_city)?.setOnFocusChangeListener(addressFocusListener)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_zip)?.setOnFocusChangeListener(addressFocusListener)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_phone)?.setOnFocusChangeListener(addressFocusListener)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_street_Address)?.addTextChangedListener(emptyTextWatcher)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_city)?.addTextChangedListener(emptyTextWatcher)
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_zip)?.addTextChangedListener(emptyTextWatcher)
        // The phone input gets the dash-inserting watcher instead of emptyTextWatcher.
        getView()!!.findViewById<TextInputEditText>(R.id.delivery_phone)?.addTextChangedListener(phoneWatcher)
        // Registers a click listener on the scroll area that deliberately does nothing.
        getView()!!.findViewById<ScrollView>(R.id.add_new_address_content)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // empty listener: taps on the scroll area do nothing
            }
        })

        addActionToNextButton()

        // The button reads "UPDATE" when only the address is being changed, since that path pops
        // back to the change screen instead of continuing the flow.
        if (OrderState.isChangeDeliveryAddressOnly) {
            // only the delivery address is being changed, so set button text to "UPDATE"
            getView()!!.findViewById<Button>(R.id.address_select_submit)?.setText("UPDATE")
        } else {
            getView()!!.findViewById<Button>(R.id.address_select_submit)?.setText("NEXT")
        }
    }

    /**
     * The middleware is created here, which runs before onStart, so fetchData finds it already
     * set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // step: declare screen Title
        (activity as BaseActivity).setScreenTitle(R.string.select_delivery_address_title)

        // step: Init MiddleWare
        initMiddleWare()
    }

    override fun onStart() {
        super.onStart()

        // step: fetch Data
        if (!dataFetched) {
            dataFetched = true
            fetchData()
        }

        // log screen view analytics event
        AnalyticHelper.getInstance(context).logScreenView("CB - Add delivery address", null)
    }

    /**
     * Formats ten digits as 555-123-4567; it does not call super.afterTextChanged, so all
     * formatting comes from this override.
     */
    private var phoneWatcher: PhoneNumberFormattingTextWatcher = object : PhoneNumberFormattingTextWatcher() {
        private val space = '-'
        override fun afterTextChanged(s: Editable) {
            // Handles backspace: when the text is 4 or 8 characters long and ends in a dash, as
            // when "555-4" shrinks to "555-", the trailing dash is removed, leaving "555".
            if (s.length > 0 && s.length % 4 == 0) {
                val c = s[s.length - 1]
                if (space == c) {
                    s.delete(s.length - 1, s.length)
                }
            }
            // When the fourth or eighth character typed is a digit and there are at most two
            // dash-separated groups, a dash goes before it: "5554" becomes "555-4" and "555-1234"
            // becomes "555-123-4"; at "555-123-4567" there are three groups, so nothing is
            // inserted.
            if (s.length > 0 && s.length % 4 == 0 && Character.isDigit(s[s.length - 1])) {
                // The insert re-enters this watcher, but the length is then 5 or 9, not a multiple
                // of 4, so the nested call changes nothing.
                val splitN: Array<String> = TextUtils.split(s.toString(), space.toString());
                if (splitN.size <= 2) {
                    s.insert(s.length - 1, space.toString())
                }
            }
            // Runs after formatting, so Patterns.PHONE sees the dashed text.
            validateInputAddress()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a view recreated from the back stack fetches its data again in the next
        // onStart.
        dataFetched = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
