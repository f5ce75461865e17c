/*
 * Collects a curbside vehicle's color, make and model, caches it locally, and asks the basket
 * service to switch the delivery mode to curbside. One text watcher on all three fields keeps the
 * submit button enabled only while every field is non-blank, and onStart fills the fields from the
 * first cached vehicle. Submitting caches the entered vehicle and posts "setDeliveryMode" with the
 * stored basket id. The listener registered in onActivityCreated parses the returned basket,
 * applies curbside mode, then navigates. masterMiddleware must be created before a click, or the
 * safe call skips the post.
 */
package com.solrivan.app.Fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.solrivan.app.Activities.BaseActivity
import com.solrivan.app.Activities.CartActivity
import com.solrivan.app.Activities.OrderTypeActivity
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.UserVehicle
import com.solrivan.app.R
import com.solrivan.app.Utils.Network.RealmHelper
import com.solrivan.app.Utils.OrderState
import com.solrivan.app.Utils.OrderTypeSelector
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class VehicleDetailsFragment : BaseFragment() {

    private val realmHelper = RealmHelper
    private var masterMiddleware: MasterMiddleware? = null
    /**
     * Holds the vehicle loaded in initViews or built on submit; the response handler reads it when
     * it applies curbside mode, so it must be set before the response arrives.
     */
    private var userVehicle : UserVehicle? = null

    /**
     * Logs the submit, starts the save-and-post sequence, then hides the keyboard; navigation
     * waits for the service response.
     */
    private val onNext = View.OnClickListener {
        AnalyticHelper.getInstance(context).logGenericEvent("curbside vehicle details submit")
        setOrderTypeCurbside()
        hideKeyboard()
    }

    private fun setOrderTypeCurbside() {
        val vehColor = requireView().findViewById<TextInputEditText>(R.id.user_vehicle_color)?.text.toString()
        val vehMake = requireView().findViewById<TextInputEditText>(R.id.user_vehicle_make).text.toString()
        val vehModel = requireView().findViewById<TextInputEditText>(R.id.user_vehicle_model).text.toString()
        // Caching the vehicle here lets initViews prefill these same values the next time the
        // screen starts.
        val userVehicle = UserVehicle(vehColor, vehMake, vehModel)
        this.userVehicle = userVehicle
        realmHelper.cacheRealmObject(userVehicle)
        val reqObj = JsonObject()
        reqObj.add("deliverymode", JsonPrimitive("curbside"))
        // The id may be null when no cart id is stored; it is passed through unchanged.
        val basketID = SharedPref.getInstance(context).getStringValue("user_cart_id", null)
        // The service type string must match the "setDeliveryMode" branch in onDataLoaded, or the
        // response is ignored.
        masterMiddleware?.postBasketData("setDeliveryMode", reqObj, basketID, true)
    }

    /**
     * Only onTextChanged acts: every keystroke in any of the three fields rechecks all three.
     */
    private val vehicleDetailsTextListner: TextWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            validateFieldsAndEnableNext()
        }

        override fun afterTextChanged(s: Editable) {}

    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_vehicle_details, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.user_vehicle_color).addTextChangedListener(vehicleDetailsTextListner)
        requireView().findViewById<TextInputEditText>(R.id.user_vehicle_make).addTextChangedListener(vehicleDetailsTextListner)
        requireView().findViewById<TextInputEditText>(R.id.user_vehicle_model).addTextChangedListener(vehicleDetailsTextListner)
        requireView().findViewById<Button>(R.id.vehicle_details_submit_btn).setOnClickListener(onNext)

        // The same OrderState flag also chooses the branch taken in navigateToNextPage.
        if (OrderState.isChangeVehicleDetailsOnly) {
            requireView().findViewById<Button>(R.id.vehicle_details_submit_btn)?.text = "UPDATE"
        } else {
            requireView().findViewById<Button>(R.id.vehicle_details_submit_btn)?.text = "NEXT"
        }
    }

    /**
     * In change-vehicle-only mode, pops the back stack up to and including the entry named after
     * ChangeOrderInfoFragment's class. Otherwise it opens the pickup screen of the host, which
     * must be a CartActivity or an OrderTypeActivity.
     */
    fun navigateToNextPage() {
        if (OrderState.isChangeVehicleDetailsOnly) {
            activity?.let {
                it.supportFragmentManager.popBackStackImmediate(ChangeOrderInfoFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } else {
            if (activity is CartActivity){
                (activity as CartActivity).navToSelectPickUpScreen(true)
            }
            else {
                (activity as OrderTypeActivity).navToSelectPickUpScreen(OrderState.isChangeOrderFlow, true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as BaseActivity).setScreenTitle(R.string.vehicle_details_title)
        // Created here, after the view exists, so a response can reach the view and the host
        // activity.
        masterMiddleware = MasterMiddleware(context)
        masterMiddleware!!.setMasterMiddlewareListener(object :
            MasterMiddleware.MasterMiddlewareListener {
            override fun onDataLoaded(response: String?, serviceType: String?) {
                // Only the "setDeliveryMode" response is handled; other service types do nothing.
                when (serviceType) {
                    "setDeliveryMode" -> {
                        activity?.apply {
                            // Curbside mode is applied only when the basket has custom fields and
                            // a vehicle is set, but navigation happens either way.
                            val basket = Gson().fromJson(response, Basket::class.java)
                            basket.customFields?.let { customField ->
                                userVehicle?.let {
                                    OrderTypeSelector(this).setCurbsideMode(customField, it)
                                }
                            }

                            navigateToNextPage()
                        }
                    }
                }
            }
            // A failure shows a toast and stays on this screen, so the user can submit again.
            override fun onFailure(t: Throwable?) {
                activity?.let {
                    Toast.makeText(it, "Unable to save vehicle details. Please try again.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning here replaces the field contents with the cached
        // vehicle.
        initViews()
        AnalyticHelper.getInstance(context).logScreenView("CB - Vehicle Details", null)
    }

    private fun initViews() {
        // Takes the first cached vehicle; when none is cached, the fields keep their current text.
        userVehicle = realmHelper.queryRealmForFirst(UserVehicle::class.java)
        userVehicle?.let {
            requireView().findViewById<TextInputEditText>(R.id.user_vehicle_color).setText(it.color)
            requireView().findViewById<TextInputEditText>(R.id.user_vehicle_make).setText(it.make)
            requireView().findViewById<TextInputEditText>(R.id.user_vehicle_model).setText(it.model)
        }
        // Syncs the button with the prefilled text, including when nothing was cached.
        validateFieldsAndEnableNext()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Example: color "Red", make "  ", model "Civic". The make is blank, so the button is
     * disabled.
     */
    private fun validateFieldsAndEnableNext() {
        val btnNext = requireView().findViewById<Button>(R.id.vehicle_details_submit_btn)
        val vehColor = requireView().findViewById<TextInputEditText>(R.id.user_vehicle_color).text.isNullOrBlank()
        val vehMake = requireView().findViewById<TextInputEditText>(R.id.user_vehicle_make).text.isNullOrBlank()
        val vehModel = requireView().findViewById<TextInputEditText>(R.id.user_vehicle_model).text.isNullOrBlank()
        btnNext.isEnabled = !(vehColor || vehMake || vehModel)
    }

    /**
     * Bundle keys shared by the two getArgs overloads.
     */
    companion object {
        val MAKE_MODEL_ID = "mmID"
        val MAKE_ID = "makeID"
        val MODEL_ID = "modelID"
        val COLOR_ID = "colorID"

        /**
         * Stores a combined make-model id together with a color id.
         */
        fun getArgs(mmId: Int, colorId: Int): Bundle {
            val args = Bundle()
            args.putInt(MAKE_MODEL_ID, mmId)
            args.putInt(COLOR_ID, colorId)
            return  args
        }

        /**
         * Stores separate make and model ids together with a color id.
         */
        fun getArgs(makeId: Int, modelId: Int, colorId: Int): Bundle {
            val args = Bundle()
            args.putInt(MAKE_ID, makeId)
            args.putInt(MODEL_ID, modelId)
            args.putInt(COLOR_ID, colorId)
            return args
        }
    }
}
