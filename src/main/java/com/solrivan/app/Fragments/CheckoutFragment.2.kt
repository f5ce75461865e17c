package com.solrivan.app.Fragments

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.solrivan.app.Adapters.CCAdapter
import com.solrivan.app.Adapters.GiftCardListAdapter
import com.solrivan.app.Listeners.MasterMiddleware
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.StorePaymentOptions
import com.solrivan.app.Models.User
import com.solrivan.app.R
import com.solrivan.app.Utils.FBCategory
import com.solrivan.app.Utils.SharedPref
import com.solrivan.app.analytics.AnalyticHelper
import com.facebook.appevents.AppEventsLogger
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.util.Currency

class CheckoutFragment : CheckoutBaseFragment(), CCAdapter.CCClickListener, GiftCardListAdapter.GcClickListener {

    private var masterMiddleware: MasterMiddleware? = null
    internal var userBasket: Basket? = null
    internal var totalPrice: Double = 0.0
    internal var discountPrice: Double = 0.0
    internal var handOffCharge: Double = 0.0
    internal var selectedTipAmount: TextView? = null

    internal var customTipAmoutTextView: TextView? = null

    internal var currentUser: User = User()

    internal lateinit var growDefaultCard: ObjectAnimator
    internal lateinit var shrinkDefaultCard: ObjectAnimator

    internal lateinit var growAddCard: ObjectAnimator
    internal lateinit var shrinkAddCard: ObjectAnimator

    internal lateinit var growPayInStore: ObjectAnimator
    internal lateinit var shrinkPayInStore: ObjectAnimator

    internal lateinit var growGiftCard: ObjectAnimator
    internal lateinit var shrinkGiftCard: ObjectAnimator

    internal lateinit var growAddGiftCard: ObjectAnimator
    internal lateinit var shrinkAddGiftCard: ObjectAnimator

    internal lateinit var customTipPrompt: PopupWindow

    internal lateinit var tipResponse: Basket

    internal lateinit var inflater: LayoutInflater

    internal lateinit var paymentOptions: StorePaymentOptions

    // A user without a stored auth token is checking out as a guest
    private val isGuest: Boolean
        get() {
            // Read from preferences on every access, so the guest state reflects the latest stored
            // token.
            val auth: String = SharedPref.getInstance(context).getCryptoString("authToken", "")
            return auth.isEmpty()
        }

    override fun onStart() {
        super.onStart()
        AnalyticHelper.getInstance(context).logScreenView("CB - Checkout", null)
        // masterMiddleware must be assigned before onStart; the !! throws otherwise.
        this.masterMiddleware!!.getData("getBasket", true)
        this.masterMiddleware!!.getData("getStorePaymentOptions", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views already in the container are removed first. The layout is inflated without
        // attaching, so the fragment manager adds it.
        container?.removeAllViews()
        // Kept for inflating later; reading this lateinit before onCreateView runs throws.
        this.inflater = inflater

        return this.inflater.inflate(R.layout.fragment_review_basket, container, false)
    }

    private fun logPurchasedEvent() {
        // With no basket loaded, no purchase event is logged.
        val userBasket = this.userBasket ?: return

        val facebookEventsLogger = AppEventsLogger.newLogger(context)
        val params = Bundle()

        // Generate JSON array of basket products for FB logs
        val facebookMetrics = JsonArray()
        for (product in userBasket.products) {
            val productJson = JsonObject()
            productJson.addProperty("quantity", product.quantity)
            productJson.addProperty("name", product.name)
            facebookMetrics.add(productJson)
        }
        // The product list is sent as one JSON string, e.g. two products give
        // [{"quantity":2,"name":…},{"quantity":1,"name":…}].
        params.putString("type", facebookMetrics.toString())
        params.putString("category", FBCategory.orderCategory)

        // Log the event
        facebookEventsLogger.logPurchase(BigDecimal(userBasket.total.toString()), Currency.getInstance("USD"), params)

        // The category was read into params above, so this purchase is logged under the old
        // category and only later events see the updated one.
        FBCategory.updateOrderCategory()
    }
}
