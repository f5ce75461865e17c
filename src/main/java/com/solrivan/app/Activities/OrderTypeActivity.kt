/*
 * Chooses the first order-type screen for the current store. onCreate builds the middleware
 * listener before loadFragment requests "getSingleOloStoreInfo", so the response reaches that
 * listener. The parsed StoreItemResponse then picks either SelectOrderTypeFragment or
 * SelectPickUpLocFragment. Any "removedItems" list from the launching intent is passed on as the
 * fragment's arguments before the fragment is shown. onDeliveryErrorActions lets a location view
 * either go back past the delivery-address screen or return to the store finder.
 */
package com.solrivan.app.Activities

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.solrivan.app.CustomView.OrderTypeLocationView
import com.solrivan.app.Fragments.BaseFragment
import com.solrivan.app.Fragments.SelectDeliveryAddressFragment
import com.solrivan.app.Fragments.SelectOrderTypeFragment
import com.solrivan.app.Fragments.SelectPickUpLocFragment
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.OrderState
import com.google.gson.Gson

import java.util.ArrayList

import com.solrivan.app.R

class OrderTypeActivity : BaseActivity() {

    private var masterMiddleware: MasterMiddleware? = null

    val onDeliveryErrorActions = object: OrderTypeLocationView.ChangeOrderTypeListener {
        override fun launchChangeOrderType() {
            // POP_BACK_STACK_INCLUSIVE also removes the entry named after
            // SelectDeliveryAddressFragment, along with everything above it, which exposes the
            // screen beneath it.
            supportFragmentManager.popBackStackImmediate(SelectDeliveryAddressFragment::class.java.name,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        override fun launchStoreFinder() {
            navigateBackToStoreFinder()
        }
    }

    private fun initMiddleWare() {
        masterMiddleware = MasterMiddleware(this)
        masterMiddleware?.setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                override fun onDataLoaded(response: String?, serviceType: String?) {
                    // Only this service type is handled here; responses for any other type are
                    // ignored.
                    when (serviceType) {
                        "getSingleOloStoreInfo" -> {
                            val storeResponse =
                                Gson().fromJson(response, StoreItemResponse::class.java)
                            // Gson returns null for a null or empty response, and in that case no
                            // fragment is shown.
                            if (storeResponse != null) {
                                // Pick-up counts as available only when curbside is supported and
                                // customfields is non-empty. For example, canpickup true,
                                // supportsdispatch false, supportscurbside true with empty
                                // customfields, outside the change flow, gives false here and
                                // leads to SelectPickUpLocFragment.
                                val pickupAvailable = storeResponse.supportscurbside
                                        && !storeResponse.customfields.isNullOrEmpty()
                                // Go straight to pick-up location only when pick-up is the sole option
                                val fragment: BaseFragment =
                                    if (OrderState.isChangeOrderFlow || pickupAvailable || storeResponse.supportsdispatch || !storeResponse.canpickup) {
                                        SelectOrderTypeFragment()
                                    } else {
                                        SelectPickUpLocFragment()
                                    }
                                // Only the "removedItems" entry is copied into a new Bundle, and
                                // it is cast to a list of strings; all other extras are left
                                // behind.
                                intent.extras?.let { bundle ->
                                    if (bundle.containsKey("removedItems")) {
                                        val bundleExtra = Bundle()
                                        val removedItemsList = bundle.get("removedItems")
                                        bundleExtra.putStringArrayList("removedItems",
                                            removedItemsList as ArrayList<String>)
                                        fragment.arguments = bundleExtra
                                    }
                                }
                                // false goes in the same position that navToSelectPickUpScreen
                                // fills with its addToBackStack flag.
                                navigateToFragment(fragment, false)
                            }
                        }
                    }
                }

                override fun onFailure(t: Throwable?) {
                    // Without store info, offer the order type choice so the screen is not left
                    // empty; it asks for the store again and shows the error if that fails too.
                    navigateToFragment(SelectOrderTypeFragment(), false)
                }
            })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolbarBackBtn(true)
        // This must run before loadFragment, because loadFragment calls through the nullable
        // masterMiddleware and would do nothing while it is still null.
        initMiddleWare()
        loadFragment()
    }


    fun loadFragment()
    {
        masterMiddleware?.getData("getSingleOloStoreInfo", true)

    }


    fun navToSelectPickUpScreen(isChangeFlow: Boolean, addToBackStack: Boolean) {
        navigateToFragment(SelectPickUpLocFragment(), addToBackStack)
    }

    /**
     * CLEAR_TOP closes any activities above an existing LocationSearchActivity in the task, so
     * going back does not return to this flow.
     */
    fun navigateBackToStoreFinder() {
        val intent = Intent(this@OrderTypeActivity, LocationSearchActivity::class.java)
        intent.putExtra(getString(R.string.location_selection_flow),
            getString(R.string.go_to_order))
        intent.putExtra("initialRoute", "/locations/customflow/startorder")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}
