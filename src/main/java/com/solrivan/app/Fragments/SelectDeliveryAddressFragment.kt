/*
 * Lists delivery addresses for the current basket, lets the user pick one, and posts the choice to
 * the basket before the order flow moves on. On start it requests store info, the basket and, if
 * an auth token is stored, the saved addresses. All of these go through one MasterMiddleware whose
 * listener branches on the service type string. Two flags hold back rendering until both the
 * basket and the saved addresses (or the decision to skip them) are in. Tapping a row records the
 * selection and enables the button, which sends setDispatchAddress; that reply either pops back to
 * the change-info screen or goes on to the pickup step.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.CartActivity
import com.solrivan.app.Activities.OrderTypeActivity
import com.solrivan.app.Adapters.AccountAddressAdapter
import com.solrivan.app.CustomView.OrderTypeLocationView
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.DeliveryAddress
import com.solrivan.app.Models.DeliveryAddressList
import com.solrivan.app.Models.ErrorResponse
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import jp.wasabeef.recyclerview.animators.ScaleInAnimator

class SelectDeliveryAddressFragment : BaseFragment() {

    /**
     * Starts empty so that a guest with no saved addresses still gets a list built from the basket
     * alone.
     */
    private var addressList = DeliveryAddressList(listOf())
    private var addressRecyclerView: RecyclerView? = null
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * This flag and the next are reset by fetchData and set by the responses;
     * displaySavedDeliveryAddresses renders only once both are true.
     */
    private var isBasketRetrieved = false
    private var isDeliveryAddressRetrieved = false
    private var addressAdapter: AccountAddressAdapter? = null
    private var nextButton: Button? = null
    private var basket: Basket? = null
    /**
     * Stays null until a row is tapped; the button then falls back to the basket's own address.
     */
    private var addressToAddToCart: DeliveryAddress? = null
    private var deliveryAddressError: OrderTypeLocationView? = null
    /**
     * Handed to the adapter. A null selection leaves the button state unchanged rather than
     * disabling it.
     */
    private val onAddressSelected = object : AccountAddressAdapter.AddressSelectListener {
        override fun onEditAddressTapped() {
            navigateToAddressEntryPage(true)
        }

        override fun onAddressSelect(deliveryAddressSelected: DeliveryAddress?) {
            addressToAddToCart = deliveryAddressSelected
            if (addressToAddToCart != null) {
                nextButton?.isEnabled = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_delivery_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.addressRecyclerView = view.findViewById(R.id.select_delivery_address_rv) as RecyclerView
        deliveryAddressError = view.findViewById(R.id.select_delivery_address_error)
        this.nextButton = view.findViewById(R.id.select_delivery_address_next)
        view.findViewById<TextView>(R.id.add_new_address)?.setOnClickListener {
            navigateToAddressEntryPage(false)
        }

        deliveryAddressError?.visibility = View.GONE
        // Kept disabled until a row is chosen or the basket already carries an address.
        nextButton?.isEnabled = false
        nextButton?.setOnClickListener {
            // If the basket has not arrived yet, the tap does nothing.
            basket?.let { basket ->
                val postData = JsonObject()
                // Falls back to the basket's address when no row has been tapped, and sends 0 only when neither exists.
                postData.add("id", JsonPrimitive((addressToAddToCart ?: basket.deliveryAddress)?.id ?: 0))
                // The reply comes back to onDataLoaded as "setDispatchAddress", and only that
                // reply triggers navigation.
                masterMiddleware?.postBasketData("setDispatchAddress", postData, basket.id, true)
            }
        }

        // The same screen serves the change-address-only flow and the normal ordering flow; only
        // the label differs here.
        if (OrderState.isChangeDeliveryAddressOnly) {
            nextButton?.text = "UPDATE"
        } else {
            nextButton?.text = "NEXT"
        }

        val container = view.findViewById<RelativeLayout>(R.id.fragment_select_address_container)
        container?.setOnClickListener {
            // No op click to prevent click from being intercepted
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setScreenTitle(R.string.select_delivery_address_title)
        // Runs before onStart, so the middleware exists when fetchData is called. If context is
        // null, the middleware stays null and every request is skipped.
        this.initMiddleWare()
    }

    /**
     * The error view gets actions from the host activity when it is OrderTypeActivity or
     * CartActivity; any other host gets null actions.
     */
    private fun initDeliveryErrorBlock(storeModel: StoreItemResponse) {
        activity?.let {
            when (it) {
                is OrderTypeActivity ->
                    deliveryAddressError?.initData(storeModel, it.onDeliveryErrorActions)
                is CartActivity ->
                    deliveryAddressError?.initData(storeModel, it.onDeliveryErrorActions)
                else -> deliveryAddressError?.initData(storeModel, null)
            }
        }
    }

    /**
     * Builds the row order. With saved ids [3,7,9] and basket address 7, the rows are [7,3,9], row
     * 0 is selected and editFirstRow is false. With basket address 5, the rows are [5,3,7,9] and
     * editFirstRow is true. With no basket address, the saved list is shown as is with nothing
     * selected. A missing basket gives an empty list.
     */
    private fun displaySavedDeliveryAddresses() {
        if (isBasketRetrieved && isDeliveryAddressRetrieved) {
            val deliveryAddressList = ArrayList<DeliveryAddress>()
            var isFirstRowFromBasket = false
            var editFirstRow = false

            basket?.let { basket ->
                basket.deliveryAddress?.let {
                    // A copy is used so the matched entry can be removed without changing the list
                    // being iterated.
                    val otherDeliveryAddressList = addressList.deliveryaddresses.toMutableList()
                    var savedAddressFound = false
                    if (addressList.deliveryaddresses.isNotEmpty()) {
                        addressList.deliveryaddresses.forEach { retrievedAddress ->
                            if (basket.deliveryAddress.id == retrievedAddress.id) {
                                deliveryAddressList.add(retrievedAddress)
                                otherDeliveryAddressList.remove(retrievedAddress)
                                isFirstRowFromBasket = true
                                savedAddressFound = true
                            }
                        }
                    }

                    // The basket's address is not among the saved ones, so it is shown first and
                    // marked for editing.
                    if (!savedAddressFound) {
                        deliveryAddressList.add(it)
                        isFirstRowFromBasket = true
                        editFirstRow = true
                    }

                    deliveryAddressList.addAll(otherDeliveryAddressList)
                    // The basket already has an address, so the user can continue without tapping
                    // a row.
                    nextButton?.isEnabled = true
                } ?: run { deliveryAddressList.addAll(addressList.deliveryaddresses) }
            }
            setupDeliveryAddressAdapter(deliveryAddressList, isFirstRowFromBasket, editFirstRow)
        }
    }

    private fun initMiddleWare() {
        context?.let {
            this.masterMiddleware = MasterMiddleware(it)
        }

        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String?, serviceType: String?) {
                val gson = Gson()
                when (serviceType) {
                    "getBasket"
                    -> {
                        // The basket and address responses may arrive in either order; each one
                        // calls display, and whichever lands second renders.
                        basket = gson.fromJson(response, Basket::class.java)
                        this@SelectDeliveryAddressFragment.isBasketRetrieved = true
                        displaySavedDeliveryAddresses()
                    }
                    "getSavedDeliveryAddresses"
                    -> {
                        this@SelectDeliveryAddressFragment.isDeliveryAddressRetrieved = true
                        addressList = gson.fromJson(response, DeliveryAddressList::class.java)
                        displaySavedDeliveryAddresses()
                    }
                    "setDispatchAddress"
                    -> navigateToNextPage()
                    "getSingleOloStoreInfo"
                    -> {
                        val storeItemResponse = gson.fromJson(response, StoreItemResponse::class.java)
                        this@SelectDeliveryAddressFragment.initDeliveryErrorBlock(storeItemResponse)
                    }

                    "error" -> {
                        // The server's parsed message is preferred; if parsing throws, the raw
                        // response text is shown instead. The error block is shown and the event
                        // logged even when no alert text was found.
                        var errorMsg = ""
                        try {
                            val errorResponse = gson.fromJson(response, ErrorResponse::class.java)
                            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.message)) {
                                errorMsg = errorResponse.message
                                showGlobalAlert(errorMsg, "")
                            }
                        } catch (e: Exception) {
                            if (response != null && !TextUtils.isEmpty(response)) {
                                errorMsg = response
                                showGlobalAlert(errorMsg, "")
                            }
                        }
                        deliveryAddressError?.visibility = View.VISIBLE
                        AnalyticHelper.getInstance(context).logBasicEvent("address_not_serviceable")
                    }
                }
            }

            override fun onFailure(t: Throwable?) {
                // Failures only raise an alert and never set the retrieval flags, so the list is
                // not built after a failed fetch.
                t?.message?.let { if (!TextUtils.isEmpty(it)) showGlobalAlert(it, "") }
            }
        })
    }

    private fun fetchData() {
        // Resetting on every start makes the list wait for fresh data instead of reusing flags
        // from an earlier visit.
        isBasketRetrieved = false
        isDeliveryAddressRetrieved = false
        masterMiddleware?.getData("getSingleOloStoreInfo", false)
        masterMiddleware?.getData("getBasket", true)
        val authToken = SharedPref.getInstance(context).getCryptoString("authToken", "")
        // Without a token there are no saved addresses to request, so that half is marked done and
        // the basket alone drives the list.
        if (authToken.isNullOrBlank()) { // No auth token
            isDeliveryAddressRetrieved = true
        } else {
            masterMiddleware?.getData("getSavedDeliveryAddresses", true)
        }
    }

    override fun onStart() {
        super.onStart()
        fetchData()
        AnalyticHelper.getInstance(context).logScreenView("CB - Select delivery address", null)
    }

    /**
     * The change-address-only flow returns to the change-info screen; otherwise the host activity
     * moves on to the pickup screen.
     */
    private fun navigateToNextPage() {
        if (OrderState.isChangeDeliveryAddressOnly) {
            // Pops everything above the ChangeOrderInfoFragment entry, including that entry
            // itself.
            fragmentManager?.popBackStackImmediate(ChangeOrderInfoFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            // Any host that is not CartActivity is cast to OrderTypeActivity.
            if (activity is CartActivity) {
                (activity as CartActivity).navToSelectPickUpScreen(true)
            } else {
                (activity as OrderTypeActivity).navToSelectPickUpScreen(OrderState.isChangeOrderFlow, true)
            }
        }
    }

    private fun navigateToAddressEntryPage(isEdit: Boolean) {
        val addNewDeliveryAddressFragment = AddNewDeliveryAddressFragment()

        val args = Bundle()
        // The entry fragment reads this flag to tell editing an address apart from adding a new
        // one.
        args.putBoolean("isEditDeliveryAddress", isEdit)
        addNewDeliveryAddressFragment.arguments = args

        (activity as BaseActivity).navigateToFragment(addNewDeliveryAddressFragment, true)
    }

    /**
     * A new adapter is created on every display, so rows and selection always reflect the latest
     * responses.
     */
    private fun setupDeliveryAddressAdapter(deliveryAddressList: List<DeliveryAddress>, isFirstRowFromBasket: Boolean, editFirstRow: Boolean) {
        activity?.let { activity ->
            addressAdapter = AccountAddressAdapter(deliveryAddressList, activity, onAddressSelected, editFirstRow)
        }

        addressRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.itemAnimator = ScaleInAnimator()
        }
        // Index 0 highlights the basket's address in the first row; -1 leaves every row
        // unselected.
        addressAdapter?.let { addressAdapter ->
            addressAdapter.selectedAddress = if (isFirstRowFromBasket) 0 else - 1
            addressRecyclerView?.adapter = addressAdapter
        }
    }
}
