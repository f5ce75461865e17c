/*
 * Shows the cart in a CartFragment and supplies a listener for delivery errors, which either
 * unwinds back to delivery address selection or opens the store finder. Each path records the
 * choice in OrderState before it navigates.
 */
package com.solrivan.app.Activities

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.solrivan.app.CustomView.OrderTypeLocationView
import com.solrivan.app.Fragments.CartFragment
import com.solrivan.app.Fragments.SelectDeliveryAddressFragment
import com.solrivan.app.R
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.analytics.AnalyticHelper

class CartActivity : BaseActivity() {

    val onDeliveryErrorActions = object : OrderTypeLocationView.ChangeOrderTypeListener{

        override fun launchChangeOrderType() {
            OrderState.setChangeOrderType(true)
            val fm: FragmentManager = supportFragmentManager
            // Pops synchronously down through the back stack entry named after
            // SelectDeliveryAddressFragment, removing that entry as well, so the screen below it
            // shows at once.
            fm.popBackStackImmediate(SelectDeliveryAddressFragment::class.java.name,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        override fun launchStoreFinder() {
            OrderState.setChangeOrderLocation(true)
            // The flag is set before navigating so the store finder can see that the order
            // location is being changed.
            navigateToStoreFinder()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenTitle(R.string.my_cart)
        showToolbarBackBtn(true)
        val fragment = CartFragment()
        setScreenTitle(R.string.my_empty_cart)
        supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment, CartFragment::class.java.name).commit()
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start, so returning to the cart from another screen counts as another
        // view.
        AnalyticHelper.getInstance(this@CartActivity).logScreenView("CB - Cart", "Populated")
    }
}
