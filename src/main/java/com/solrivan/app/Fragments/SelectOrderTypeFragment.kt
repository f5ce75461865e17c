/*
 * Shows a store's order types (in-store pickup, curbside and delivery) as buttons and sends the
 * user to the next screen for the chosen one. When the activity is created, a MasterMiddleware is
 * built and asked for the store info, the current location and, in a change-order flow, the
 * basket. Its listener sorts each response by its service-type string. Store info decides which
 * buttons are visible and attaches the click listeners. A tap, or a loaded basket, sets
 * currFlowId, and onNext branches on it.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.LocationItem
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class SelectOrderTypeFragment : BaseFragment() {

    /**
     * Filled from the "getSingleOloStoreInfo" response; navigateToCurbSide reads its custom field
     * ids.
     */
    var storeModel: StoreItemResponse? = null
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * The button currently highlighted, kept so it can be deselected when another is chosen.
     */
    private var currSelection: Button? = null
    /**
     * Zero means nothing is chosen yet; otherwise it holds one of the OrderFlow ids.
     */
    private var currFlowId: Int = 0
    private var cLoc: LocationItem? = null



    /**
     * Ids start at 1, so zero in currFlowId stays free to mean no choice.
     */
    enum class OrderFlow(val flowId: Int) {
        IN_STORE(1), CURBSIDE(2), DELIVERY(3)
    }


    /**
     * Shared by all three option buttons. It compares the tapped view's id with each option
     * button's id; for example, tapping curbside sets currFlowId to 2.
     */
    var onSelectOrderType: View.OnClickListener = View.OnClickListener { view ->
        if (currSelection != null) currSelection!!.isSelected = false
        currSelection = view as Button
        currSelection!!.isSelected = true

        val order_type_submit_btn = requireView().findViewById<Button>(R.id.order_type_submit_btn)
        order_type_submit_btn.isEnabled = true

        // An id that matches none of the three branches leaves currFlowId unchanged.
        when (view.getId()) {
            requireView().findViewById<Button>(R.id.order_type_in_store_btn).getId() -> {
                currFlowId = OrderFlow.IN_STORE.flowId
            }
            requireView().findViewById<Button>(R.id.order_type_curbside_btn).getId() -> {
                currFlowId = OrderFlow.CURBSIDE.flowId
            }
            requireView().findViewById<Button>(R.id.order_type_delivery_btn).getId() -> {
                currFlowId = OrderFlow.DELIVERY.flowId
            }
        }
    }

    /**
     * The delivery and curbside paths navigate directly; curbside goes to the vehicle details,
     * which post the mode with the car. The in-store path in a change-order flow first posts the
     * mode to the basket and moves on only in the "setDeliveryMode" response. A currFlowId of 0
     * matches no branch, so the submit button then does nothing.
     */
    var onNext: View.OnClickListener = View.OnClickListener {
        when (currFlowId) {
            OrderFlow.IN_STORE.flowId -> {
                // "pickup" is the same mode string that the getBasket handler maps back to the
                // in-store button; the cart id comes from the "user_cart_id" preference and falls
                // back to null.
                if (OrderState.isChangeOrderFlow) {
                    val jsonObject = JsonObject()
                    jsonObject.add("deliverymode", JsonPrimitive("pickup"))
                    val currCartId =
                        SharedPref.getInstance(context).getStringValue("user_cart_id", null)
                    masterMiddleware?.postBasketData("setDeliveryMode", jsonObject, currCartId, true)
                } else {
                    (activity as BaseActivity).navigateToFragment(SelectPickUpLocFragment(), true)
                }
                // Logged as soon as the request is posted, before any response arrives.
                AnalyticHelper.getInstance(context)
                    .logGenericEvent("select order type instore")
            }

            OrderFlow.CURBSIDE.flowId -> {
                navigateToCurbSide()

                AnalyticHelper.getInstance(context)
                    .logGenericEvent("select order type curbside")
            }

            OrderFlow.DELIVERY.flowId -> {
                navigateToDeliveryFlow()
                AnalyticHelper.getInstance(context)
                    .logGenericEvent("select order type delivery")
            }
        }
    }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as BaseActivity).setScreenTitle(R.string.select_order_type_title)
        (activity as BaseActivity).setScreenAccessibility("Select Order Type")
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_order_type, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registers the listener before the requests below, so every response goes through it.
        initMiddleWare()

        masterMiddleware?.getData("getSingleOloStoreInfo", true)
        masterMiddleware?.getData("getCurrentLocation", false)

        // The basket is fetched only when an existing order is being changed, so its delivery mode
        // can be preselected.
        if (OrderState.isChangeOrderFlow) masterMiddleware?.getData("getBasket", true)

        // Example: a list ["Latte", "Muffin"] gives the removed_items text followed by "Latte,
        // Muffin", because joinToString separates with ", ". An empty list shows no alert.
        if (arguments != null && arguments!!.get("removedItems") != null) {
            val data = arguments!!.get("removedItems") as ArrayList<*>
            if (data.isNotEmpty()) {
                val remItems: String = getString(R.string.removed_items) + data.joinToString()
                showGlobalAlert(remItems, "")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this screen logs the view again.
        AnalyticHelper.getInstance(context)
            .logScreenView("CB - Select Order Type", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    //endregion

    //region Middleware

    private fun initMiddleWare() {
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware?.setMasterMiddlewareListener(object :
            MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(dataString: String?, serviceType: String?) {
                // Responses that arrive after the view is destroyed are dropped, because the
                // handlers below call requireView.
                if (view == null) return
                if (serviceType != null) {
                    when (serviceType) {
                        "getCurrentLocation" -> {
                            // Gson returns null for a null or empty string, which leads to the
                            // branch that hides the distance.
                            cLoc = Gson().fromJson(dataString, LocationItem::class.java)
                            val jobj = JsonObject()
                            jobj.addProperty("slug", cLoc?.olo_unique_name ?: "")
                            if (cLoc == null) {
                                val dl = requireView().findViewById<LinearLayout>(R.id.distance_layout)
                                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                                dl?.visibility = LinearLayout.INVISIBLE
                            } else { //loc_distance
                                val dl = requireView().findViewById<LinearLayout>(R.id.distance_layout)
                                dl?.visibility = LinearLayout.VISIBLE

                                val locDistance = cLoc?.let {
                                    // The value and unit are joined with a space; for example,
                                    // "2.4" and "mi" give "2.4 mi".
                                    it._distance + " " + it._distanceuom
                                }

                                val distanceTextView = requireView().findViewById<TextView>(R.id.loc_distance)
                                distanceTextView?.text = locDistance
                            }
                        }
                        "getSingleOloStoreInfo" -> {
                            storeModel = Gson().fromJson(dataString, StoreItemResponse::class.java)
                            initData(storeModel)
                        }
                        "getBasket" -> {
                            val bskt = Gson().fromJson(dataString, Basket::class.java)
                            val delMode = bskt.deliveryMode
                            // A null or empty mode leaves nothing preselected and submit disabled.
                            if (!delMode.isNullOrEmpty()) {
                                // Maps the basket's mode strings to buttons; "dispatch" is
                                // delivery. Any other value leaves currSelection and currFlowId as
                                // they were.
                                when (delMode) {
                                    "curbside" -> {
                                        currSelection = requireView().findViewById<Button>(R.id.order_type_curbside_btn)
                                        currFlowId = OrderFlow.CURBSIDE.flowId
                                    }
                                    "pickup" -> {
                                        currSelection = requireView().findViewById<Button>(R.id.order_type_in_store_btn)
                                        currFlowId = OrderFlow.IN_STORE.flowId
                                    }
                                    "dispatch" -> {
                                        currSelection = requireView().findViewById<Button>(R.id.order_type_delivery_btn)
                                        currFlowId = OrderFlow.DELIVERY.flowId
                                    }
                                }
                                // These steps repeat what a tap does, so onNext can proceed
                                // without a new tap. Submit gets its onNext listener only in
                                // initData, so it does nothing until the store info has loaded.
                                if (currSelection != null) currSelection!!.isSelected = true
                                val order_type_submit_btn = requireView().findViewById<Button>(R.id.order_type_submit_btn)
                                order_type_submit_btn?.isEnabled = true
                            }
                        }

                        "setDeliveryMode" -> {
                            (activity as BaseActivity).navigateToFragment(SelectPickUpLocFragment(), true)
                        }

                    }
                }
            }

            override fun onFailure(e: Throwable?) {
                // Shows the error message, or an empty one if there is none, and only while the
                // view exists.
                if (view != null) showGlobalAlert(e?.message ?: "", "")
            }

        })
    }
    //endregion

    private fun initData(store: StoreItemResponse?) {
        if (store != null) {
            val canpickup = store.canpickup
            val supportsdispatch = store.supportsdispatch
            val supportscurbside = store.supportscurbside

            // Curbside counts as offered only when the store supports it and has at least one
            // custom field; null fields count as false. Those field ids are what
            // navigateToCurbSide passes on.
            val supportscurbsideTrue = supportscurbside && store.customfields?.isNotEmpty() ?: false

            val locNameTextView = requireView().findViewById<TextView>(R.id.loc_address)
            if (locNameTextView != null)
                locNameTextView.text = store.fullAddress

            val in_store_btn = requireView().findViewById<Button>(R.id.order_type_in_store_btn)
            // GONE removes unsupported options from the layout entirely.
            in_store_btn.visibility = if (canpickup) View.VISIBLE else View.GONE

            val curbside_btn = requireView().findViewById<Button>(R.id.order_type_curbside_btn)
            curbside_btn.visibility = if (supportscurbsideTrue) View.VISIBLE else View.GONE

            val delivery_btn = requireView().findViewById<Button>(R.id.order_type_delivery_btn)
            delivery_btn.visibility = if (supportsdispatch) View.VISIBLE else View.GONE

            val limited_delivery_text = requireView().findViewById<TextView>(R.id.limited_delivery_text)
            if (limited_delivery_text != null) {
                // The limited-delivery note follows the dispatch flag, so it appears only
                // alongside the delivery button.
                limited_delivery_text.visibility = if (supportsdispatch) View.VISIBLE else View.GONE
            }

            // Listeners are attached to all three buttons, whether visible or not, and only once
            // store info has arrived.
            requireView().findViewById<Button>(R.id.order_type_in_store_btn).setOnClickListener(onSelectOrderType)
            requireView().findViewById<Button>(R.id.order_type_curbside_btn).setOnClickListener(onSelectOrderType)
            requireView().findViewById<Button>(R.id.order_type_delivery_btn).setOnClickListener(onSelectOrderType)
            requireView().findViewById<Button>(R.id.order_type_submit_btn).setOnClickListener(onNext)

        }
    }

    /**
     * With exactly two custom fields, both ids go to the two-argument getArgs. Otherwise up to the
     * first three ids go to the three-argument form. Any null id leaves the fragment's arguments
     * null through the let chain. For example, fields a, b, c give getArgs(a, b, c), while a
     * single field gives null arguments.
     */
    private fun navigateToCurbSide() {
        val nextFrag = VehicleDetailsFragment()
        if (storeModel?.customfields != null && storeModel?.customfields!!.size == 2) {
            val tID1 = storeModel?.customfields!![0].id
            val tID2 = storeModel?.customfields!![1].id
            nextFrag.arguments = tID1?.let { tID2?.let { it1 -> VehicleDetailsFragment.getArgs(it, it1) } }
        } else {
            val tID1 = storeModel?.customfields?.get(0)!!.id
            val tID2 = storeModel?.customfields?.getOrNull(1)?.id
            val tID3 = storeModel?.customfields?.getOrNull(2)?.id
            nextFrag.arguments =
                tID1?.let { tID2?.let { it1 -> tID3?.let { it2 -> VehicleDetailsFragment.getArgs(it, it1, it2) } } }
        }
        (activity as BaseActivity?)!!.navigateToFragment(
            nextFrag,
            true
        )
    }

    /**
     * Delivery goes straight to address selection, and no delivery mode is posted from this
     * screen.
     */
    private fun navigateToDeliveryFlow() {
        (activity as BaseActivity).navigateToFragment(SelectDeliveryAddressFragment(), true)
    }
}
