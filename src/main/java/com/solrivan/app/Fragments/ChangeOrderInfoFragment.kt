package com.solrivan.app.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.CustomView.ChangeOrderInfoRowItem
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.DeliveryAddress
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.OrderTypeSelector
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Summary of the basket and store for an existing order. Each row opens the screen that changes
 * that part of the order. The basket and store are kept in the arguments (as JSON, since some of
 * the basket's members are not Serializable), so the system can recreate the fragment.
 */
class ChangeOrderInfoFragment(): BaseFragment() {
    constructor(basket: Basket, storeInfo: StoreItemResponse) : this() {
        val args = Bundle()
        args.putString("basket", Gson().toJson(basket))
        args.putString("storeInfo", Gson().toJson(storeInfo))
        arguments = args
    }

    val basket: Basket by lazy { Gson().fromJson(requireArguments().getString("basket"), Basket::class.java) }
    val storeInfo: StoreItemResponse by lazy { Gson().fromJson(requireArguments().getString("storeInfo"), StoreItemResponse::class.java) }

    // ------------------------------------------------------------------------------------------
    //region Lifecycle methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_order_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setScreenTitle("Update Order")
    }

    override fun onStart() {
        super.onStart()
        // Rows and listeners are rebuilt on every start, so they are refreshed from the basket
        // when returning from the screens opened in initOnClicks().
        initViews()
        AnalyticHelper.getInstance(context).logScreenView("CB - Update Order", null)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    //endregion

    // ------------------------------------------------------------------------------------------
    //region Navigation Methods

    /**
     * initViews()
     *
     * initialize ui widgets and their action listeners
     */
    private fun initViews(){
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_type)?.visibility = View.VISIBLE
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_time)?.visibility = View.VISIBLE

        basket.deliveryMode?.let {
            // Any other deliveryMode matches no branch, so the type, address and vehicle rows keep
            // their layout defaults.
            when(basket.deliveryMode){
                "pickup" -> this.setPageForInStorePickUp()
                "dispatch" -> this.setPageForDelivery()
                "curbside" -> this.setPageForCurbSide()
            }
        }

        // "kk" is the 1–24 hour field. parse() throws ParseException if earliestReadyTime does not
        // match this pattern. Parsing uses the default time zone.
        val sdf = SimpleDateFormat("yyyyMMdd kk:mm")
        var pickupTime: Date = sdf.parse(basket.earliestReadyTime)

        // use the wanted time if it is later than the earliest ready time
        basket.timeWanted?.let{
            var wantedTime = sdf.parse(basket.timeWanted)
            // Only a strictly later wanted time wins. For example, a ready time of 14:30 and a
            // wanted time of 15:00 give 15:00, while a wanted time of 14:00 keeps 14:30.
            if (wantedTime.after(pickupTime))
                pickupTime = wantedTime
        }

        // A 12-hour clock with an AM/PM marker, so 15:00 shows as "03:00 PM". Month names follow
        // the default locale.
        val outputTime = SimpleDateFormat("MMM. dd 'at' hh:mm a")

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_time)?.setSubtitle(outputTime.format(pickupTime).toString())

        // With no full address the store row keeps its layout visibility and subtitle.
        storeInfo.fullAddress?.let {
            requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_store_location)?.visibility = View.VISIBLE
            requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_store_location)?.setSubtitle(storeInfo.fullAddress)
        }

        this.initOnClicks()
    }

    /**
     * setPageForDelivery()
     *
     * shows the order type and delivery address rows for a delivery order
     */
    private fun setPageForDelivery(){
        var tmpTitle: String

        // set order type title
        tmpTitle = getString(R.string.order_type_delivery)

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_type)?.setSubtitle(tmpTitle)

        // set address
        basket.deliveryAddress?.let {
            var address: DeliveryAddress = basket.deliveryAddress
            // The street, city and zipcode are joined with ", ".
            requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_delivery_address)?.setSubtitle(address.streetaddress + ", " + address.city + ", " + address.zipcode)
        }
        // The row is shown even when the basket has no delivery address, and its subtitle is then
        // left unchanged.
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_delivery_address)?.visibility = View.VISIBLE

        // hide vehicle details row
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_vehicle)?.visibility = View.GONE
    }

    /**
     * setPageForCurbSide()
     *
     * shows the order type and vehicle details rows for a curbside order
     */
    private fun setPageForCurbSide(){
        var tmpTitle: String

        // hide address
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_delivery_address)?.visibility = View.GONE

        // show vehicle details
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_vehicle)?.visibility = View.VISIBLE

        // set order type title
        tmpTitle = getString(R.string.order_type_curbside)

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_type)?.setSubtitle(tmpTitle)

        basket.customFields?.let{
            // With no custom fields, the vehicle row is shown with its existing subtitle.
            if(!basket.customFields.isEmpty()){
                // A detached fragment has no activity, so the vehicle subtitle is skipped.
                activity?.let {
                    var orderTypeSelector = OrderTypeSelector(it)
                    val vehicleDetails = orderTypeSelector.getVehicleDetailsFromCustomFields(basket.customFields)

                    // The vehicle is shown as "color make model", separated by spaces.
                    requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_vehicle)?.setSubtitle(vehicleDetails.color + " " + vehicleDetails.make + " " + vehicleDetails.model)
                }
            }
        }
    }

    /**
     * setPageForInStorePickUp()
     *
     * shows the order type row for an in-store pickup order
     */
    private fun setPageForInStorePickUp(){
        var tmpTitle: String

        // set order type title
        tmpTitle = getString(R.string.order_type_in_store)

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_type)?.setSubtitle(tmpTitle)

        // hide address
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_delivery_address)?.visibility = View.GONE

        // hide vehicle details row
        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_vehicle)?.visibility = View.GONE
    }

    /**
     * initOnClicks()
     *
     *  sets the click listener of each ui widget
     */
    private fun initOnClicks(){
        // Cancel behaves like the back button.
        requireView().findViewById<Button>(R.id.chng_order_cancel)?.setOnClickListener {
            var mainActivity = activity
            mainActivity?.onBackPressed()
        }

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_store_location)?.setOnClickListener{
            // The OrderState flag is set before navigating, so the next screen sees it.
            OrderState.setChangeOrderLocation(false)
            (activity as BaseActivity).navigateToStoreFinder()
        }

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_type)?.setOnClickListener{
            OrderState.setChangeOrderType(false)
            (activity as BaseActivity).navigateToFragment(SelectOrderTypeFragment(), true)
        }

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_time)?.setOnClickListener{
            (activity as BaseActivity).navToSelectPickUpScreen(true)
        }

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_delivery_address)?.setOnClickListener{
            OrderState.setChangeOrderDeliveryAddress()
            (activity as BaseActivity).navigateToFragment(SelectDeliveryAddressFragment(), true)
        }

        requireView().findViewById<ChangeOrderInfoRowItem>(R.id.chng_order_vehicle)?.setOnClickListener{
            OrderState.setChangeOrderVehicleDetails()
            (activity as BaseActivity).navigateToFragment(VehicleDetailsFragment(), true)
        }
    }

    //endregion
}
