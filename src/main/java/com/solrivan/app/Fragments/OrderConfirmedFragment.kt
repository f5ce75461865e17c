/*
 * Shows the order confirmation screen after a basket has been submitted: a greeting, the order
 * number, instructions for the delivery mode, and the pickup or delivery location with its ready
 * time. onActivityCreated reads the fragment arguments, fills the screen from them, and builds a
 * MasterMiddleware whose listener handles the replies. onResume then requests user details (for
 * signed-in users only) and store info. The "getUserData" reply updates the user's name fields and
 * refreshes the greeting, while the "getSingleOloStoreInfo" reply fills the location fields and
 * clears the stored cart ids. Guests get a sign-up row that passes their User object on to account
 * creation.
 */
package com.solrivan.app.Fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.CreateAccountActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.DateReformatter
import com.solrivan.app.Utils.Network.Responses.StoreItemResponse
import com.solrivan.app.Utils.Network.Responses.StoreLabels
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.solrivan.app.Utils.Network.Responses.UserDetailsResponse
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.Utils.StoreInfoUtil
import com.solrivan.app.analytics.AnalyticHelper
import com.google.gson.Gson
import java.io.Serializable

class OrderConfirmedFragment : BaseFragment() {
    /**
     * Starts as an empty User, so the greeting is formatted with an unset first name until either
     * the guest argument replaces it or makeProfileCalls fills it from the fetched details.
     */
    private var currentUser = User()
    private var masterMiddleware: MasterMiddleware? = null

    private var currentStoreItem: StoreItemResponse? = null
    private var submittedBasket: SubmitBasketResponse? = null
    private var storeLabels: ArrayList<StoreLabels>? = null
    private var isGuest = false
    /**
     * Guards the analytics calls in populateData, which runs more than once. The flag is a plain
     * field, so a new fragment instance starts at false again.
     */
    private var isOrderLogged = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Clears the container before inflating. attachToRoot is false, so the fragment manager
        // attaches the returned view itself.
        container?.removeAllViews()
        return inflater.inflate(R.layout.order_confirmed, container, false)
    }

    /**
     * The view already exists at this point, which getArgs needs because it calls requireView. The
     * middleware is built here so that onResume, which runs afterwards, has it to call.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.run {
            val act = this as BaseActivity
            act.setScreenTitle(R.string.order_confirmation)
            act.setScreenAccessibility("Order Confirmation")
            act.showCartIcon(false)
            act.setCloseBtnToHomeActivity()
        }

        getArgs()
        initActivityModels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun populateData() {
        // Middleware replies can arrive after the view is destroyed; this return keeps requireView
        // from throwing.
        if (view == null) return
        requireView().findViewById<TextView>(R.id.hey_name).text = String.format(resources.getString(R.string.hey_name), currentUser.firstName)
        requireView().findViewById<TextView>(R.id.hey_name).contentDescription = String.format(resources.getString(R.string.hey_name), currentUser.firstName) + " Your Order is Confirmed"
        requireView().findViewById<TextView>(R.id.order_confirmed).contentDescription = String.format(resources.getString(R.string.hey_name), currentUser.firstName) + " Your Order is Confirmed"

        submittedBasket?.run {
            requireView().findViewById<TextView>(R.id.order_number).text = String.format(resources.getString(R.string.order_number), this.oloId)
            requireView().findViewById<TextView>(R.id.order_number).contentDescription = String.format(resources.getString(R.string.order_number_ada), this.oloId)

            // Only "dispatch", "pickup" and "curbside" set the instructions. Any other mode leaves
            // the text as the layout inflated it.
            when (this.deliveryMode) {
                "dispatch" -> {
                    requireView().findViewById<TextView>(R.id.order_instructions).text = StoreInfoUtil.getOrderInstructions("thanks_delivery_instructions", storeLabels)
                }
                "pickup" -> {
                    requireView().findViewById<TextView>(R.id.order_instructions).text = StoreInfoUtil.getOrderInstructions("thanks_counterpickup_instructions", storeLabels)
                }
                "curbside" -> {
                    requireView().findViewById<TextView>(R.id.order_instructions).text = StoreInfoUtil.getOrderInstructions("thanks_curbsidepickup_instructions", storeLabels)
                }
            }

            // Example: the first populateData call from getArgs logs the events and sets the flag,
            // so the second call after the "getUserData" reply logs nothing.
            if (!isOrderLogged) {
                isOrderLogged = true
                AnalyticHelper.getInstance(context).logScreenView("CB - Confirm Order", this.oloId)
                AnalyticHelper.getInstance(context).logOrderConfirmEvent(this.subtotal, this.oloId)
            }
        }
    }

    private fun getArgs() {
        // The presence of "guestUser" alone decides isGuest, which later stops onResume from
        // fetching user data.
        arguments?.getSerializable("guestUser")?.run {
            currentUser = this as User
            isGuest = true
            requireView().findViewById<LinearLayout>(R.id.sign_up_guest).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.sign_up_guest).setOnClickListener(signUpGuest)
        }
        // "orderBasket" must be present, because the non-null cast throws when it is missing.
        submittedBasket = arguments?.getSerializable("orderBasket") as SubmitBasketResponse
        // The cast is unchecked, so a wrong element type only fails later, when StoreInfoUtil
        // reads the list.
        storeLabels = arguments?.getSerializable("orderInstructions") as ArrayList<StoreLabels>

        populateData()
    }

    private fun initActivityModels() {
        masterMiddleware = MasterMiddleware(context).apply {

            setMasterMiddlewareListener(object : MasterMiddleware.MasterMiddlewareListener {
                // actionType matches the names passed to getData in onResume, and that decides how
                // the response JSON is parsed.
                override fun onDataLoaded(response: String, actionType: String) {

                    when (actionType) {
                        "getUserData" -> {
                            // populateData runs again with the fetched name. It logs the screen
                            // view and order-confirm event only on its first run.
                            makeProfileCalls(Gson().fromJson(response, UserDetailsResponse::class.java))
                        }

                        "getSingleOloStoreInfo" -> {
                            // The location fields are filled first, then the saved cart and store
                            // ids are reset, so a later cart starts empty.
                            currentStoreItem = Gson().fromJson(response, StoreItemResponse::class.java)
                            populateLocationData()
                            // The order is placed, so the stored cart is cleared
                            SharedPref.getInstance(this@OrderConfirmedFragment.context).setValue("user_cart_id", "")
                            SharedPref.getInstance(this@OrderConfirmedFragment.context).setValue("cart_store_id", "")
                            masterMiddleware?.deleteData("getBasket", false)
                        }
                    }
                }

                override fun onFailure(t: Throwable) {
                    // Failures are only logged. The screen keeps whatever was filled from the
                    // arguments.
                    Log.d("ERROR", t.toString())
                }
            })
        }
    }

    /**
     * Copies name, email and card suffix onto currentUser. The guest sign-up intent also carries
     * this same object.
     */
    private fun makeProfileCalls(userDetails: UserDetailsResponse) {
        currentUser.firstName = userDetails.firstname
        currentUser.email = userDetails.emailaddress
        currentUser.lastName = userDetails.lastname
        currentUser.cardSuffix = userDetails.cardsuffix

        populateData()
    }

    /**
     * Fills the ready time and the location. Pickup modes show the store's name and address, while
     * delivery shows the customer's address and hides the store name.
     */
    private fun populateLocationData() {
        if (view == null) return
        var performedByText  = ""
        var locationText = ""
        var isDelivery = false
        submittedBasket?.run {
            requireView().findViewById<TextView>(R.id.date_time).text = DateReformatter.getOrderString(this.readyTime)
            // Only "dispatch" counts as delivery, so both "pickup" and "curbside" take the store
            // branch.
            isDelivery = this.deliveryMode == "dispatch"
            performedByText = DateReformatter.getOrderString(this.readyTime)
        }

        if (!isDelivery) {
            currentStoreItem?.run {
                requireView().findViewById<TextView>(R.id.store_city).text = this.name
                // For example, street "12 Main St", city "Springfield", state "IL" and zip "62701"
                // give "12 Main St \n Springfield IL, 62701".
                val addr = this.streetaddress + " \n " + this.city + " " + this.state + ", " + this.zip
                requireView().findViewById<TextView>(R.id.store_address).text = addr
                locationText = this.name + " \n " + addr
            }
            requireView().findViewById<TextView>(R.id.est_pickup_time)?.text = getString(R.string.est_pickup_time)
            requireView().findViewById<TextView>(R.id.pickup_location)?.text = getString(R.string.pickup_location)

            requireView().findViewById<TextView>(R.id.est_pickup_time)?.contentDescription = "Your estimated pickup time is $performedByText"
            requireView().findViewById<TextView>(R.id.pickup_location).contentDescription = "Your Pickup location is $locationText"

        } else {
            submittedBasket?.run {

                // A dispatch basket must carry a deliveryAddress, because the !! throws otherwise.
                val address = this.deliveryAddress!!
                requireView().findViewById<TextView>(R.id.store_city)?.visibility = View.GONE

                // A blank or null building drops its line. For example, "5 Oak Rd", building "Apt
                // 2", city "Lakeview", zip "10001" gives "5 Oak Rd\n Apt 2 \n Lakeview, 10001",
                // and without the building it gives "5 Oak Rd \n Lakeview, 10001".
                val addr = when (address.building.isNullOrBlank()) {
                    false -> {
                        address.streetaddress + "\n " + address.building + " \n " +
                                address.city + ", " + address.zipcode
                    }
                    true -> {
                        address.streetaddress + " \n " +
                                address.city + ", " + address.zipcode
                    }
                }

                requireView().findViewById<TextView>(R.id.store_address).text = addr
                locationText = addr
            }
            requireView().findViewById<TextView>(R.id.est_pickup_time)?.text = getString(R.string.est_delivery_time)
            requireView().findViewById<TextView>(R.id.pickup_location)?.text = getString(R.string.delivery_location)

            requireView().findViewById<TextView>(R.id.est_pickup_time)?.contentDescription = "Your estimated delivery time is $performedByText"
            requireView().findViewById<TextView>(R.id.pickup_location).contentDescription = "Your delivery location is $locationText"
        }
    }

    /**
     * This runs on every resume, so the fetches, the refreshed fields and the cart reset repeat
     * each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()

        if (!isGuest) {
            masterMiddleware?.getData("getUserData", false)
        }

        masterMiddleware?.getData("getSingleOloStoreInfo", false)
    }

    private val signUpGuest = object : View.OnClickListener {
        override fun onClick(view: View?) {
            val bundle = Bundle()
            // Passes the guest's User object under the same "guestUser" key that getArgs reads.
            bundle.putSerializable("guestUser", currentUser as Serializable)

            // The !! requires the fragment to be attached when the row is tapped.
            val intent = Intent(context!!, CreateAccountActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
}
