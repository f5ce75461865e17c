/*
 * Builds analytics parameter bundles for app events and hands them to one shared AnalyticLogger,
 * which getInstance creates as a FireBaseAnalyticLogger. Each public method starts from a chain of
 * base bundles: a user id derived from the stored auth token, then the cart store id as
 * user_cb_location, then the current screen as both screen_name and cta_location. It then adds
 * event-specific keys and calls logEvent, an enhanced logger method, or both. The helper, logger
 * and context are static companion state set up by the first getInstance call that has a context.
 * Only logScreenView moves currentScreenName, which later events read.
 */
package com.solrivan.app.analytics

import android.content.Context
import android.os.Bundle
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.Models.Basket.BasketProduct
import com.solrivan.app.Utils.Network.Responses.SubmitBasketResponse
import com.solrivan.app.Utils.SharedPref
import java.lang.ref.SoftReference
import java.security.MessageDigest

/**
 * Holds no per-event state except the last screen name, so every call builds a fresh bundle from
 * shared preferences at the moment of logging.
 */
class AnalyticHelper {
    /**
     * Null until the first logScreenView; the bundle builders turn null into an empty string
     * rather than omitting the key.
     */
    private var currentScreenName: String? = null

    /**
     * Produces a bundle holding only user_id, and holds it only while the soft-referenced
     * application context is still available; otherwise the bundle is empty.
     */
    private fun getBaseBundleWithUserId(): Bundle {
        val baseBundle = Bundle()
        if (appContext?.get() != null) {
            // The token is read with getCryptoString and the default "guest", so a user with no
            // stored token is reported as "guest" and not as a hash.
            baseBundle.putString(
                "user_id",
                userIdFromToken(
                    SharedPref.getInstance(appContext?.get()).getCryptoString(
                        "authToken",
                        "guest"
                    )
                )
            )
        }
        return baseBundle
    }

    //Derives a stable user identifier from the auth token without exposing the token itself
    private fun userIdFromToken(token: String?): String? {
        // Null, empty and "guest" pass through unchanged, so a null token yields a null user_id
        // and guests stay readable.
        if (token.isNullOrEmpty() || token == "guest") {
            return token
        }
        // A SHA-256 digest is always 32 bytes, and each byte becomes two lowercase hex digits, so
        // every real token maps to a 64-character id. The same token gives the same id across
        // sessions.
        val digest = MessageDigest.getInstance("SHA-256").digest(token.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    private fun getBaseParamsForEvent(): Bundle {
        val baseParams = getBaseBundleWithUserId()
        if (appContext?.get() != null) {
            // Falls back to "0" when no cart store has been saved, so user_cb_location is present
            // whenever the context is.
            val storeId = SharedPref.getInstance(appContext?.get()).getStringValue(
                "cart_store_id",
                "0"
            )
            baseParams.putString(
                "user_cb_location",
                storeId
            )
        }
        return baseParams
    }

    /**
     * Most events use this builder, so they carry the screen last passed to logScreenView, not the
     * screen the caller is on if it never logged a view.
     */
    private fun getBaseParamsWithScreenNameForEvent(): Bundle {
        val baseParams = getBaseParamsForEvent()
        // screen_name and cta_location always get the same value here; overloads that take a
        // screen name overwrite both.
        baseParams.putString(
            "screen_name",
            currentScreenName ?: ""
        )
        baseParams.putString(
            "cta_location",
            currentScreenName ?: ""
        )
        return baseParams
    }

    //Adds a value to bundle if it is not null or empty
    private fun addValueToBundle(paramName: String?, paramValue: String?, paramBundle: Bundle?
    ): Bundle? {
        // Leaves the bundle untouched for a null or empty value, so the key is left out instead of
        // being sent as blank. A null bundle comes back as null.
        if (!paramValue.isNullOrEmpty() && paramBundle != null) {
            paramBundle.putString(paramName, paramValue)
        }
        return paramBundle
    }

    /**
     * Uses only the user id base, so screen views carry no user_cb_location.
     */
    fun logScreenView(newScreenName: String, screenType: String?) {
        val params = getBaseBundleWithUserId()
        // Must run before currentScreenName is reassigned: moving from "menu" to "cart" sends
        // prev_screen "menu". The first view ever sends an empty prev_screen.
        params.putString("prev_screen", currentScreenName ?: "")
        analyticLogger?.logScreenEvent(newScreenName, screenType, params)

        //updating current screen name
        currentScreenName = newScreenName
    }

    fun logBasicEvent(eventName: String) {
        val params = getBaseParamsWithScreenNameForEvent()
        analyticLogger?.logEvent(eventName, params)
    }

    /**
     * The parameter shadows the field, so this records the given screen without changing the one
     * later events use.
     */
    fun logBasicEvent(eventName: String, currentScreenName: String?) {
        val params = getBaseParamsForEvent()
        params.putString(
            "screen_name",
            currentScreenName ?: ""
        )
        params.putString(
            "cta_location",
            currentScreenName ?: ""
        )
        analyticLogger?.logEvent(eventName, params)
    }

    fun logGenericEvent(ctaName: String) {
        val params: Bundle = getBaseParamsWithScreenNameForEvent()
        params.putString("cta_name", ctaName)
        analyticLogger?.logEvent("generic_cta", params)
    }

    /**
     * Same as the single-argument version, but the passed screen replaces both screen_name and
     * cta_location and the stored screen is left alone.
     */
    fun logGenericEvent(ctaName: String, screenNameIfDifferent: String) {
        val params = getBaseParamsForEvent()
        params.putString("cta_name", ctaName)
        params.putString("screen_name", screenNameIfDifferent)
        params.putString("cta_location", screenNameIfDifferent)
        analyticLogger?.logEvent("generic_cta", params)
    }

    fun logCartViewEvent(numberOfItems: String) {
        val params: Bundle = getBaseParamsWithScreenNameForEvent()
        params.putString("no_of_items", numberOfItems)
        analyticLogger?.logEvent("view_cart", params)
    }

    /**
     * Null inputs become defaults instead of missing keys: an empty store location and "0" for
     * guest count and wait time.
     */
    fun logWaitListEvents(eventName: String, storeNumber: String?,
        numberOfGuests: String?, estWaitTime: String?
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("store_location", storeNumber ?: "")
        params.putString("no_of_guests", numberOfGuests ?: "0")
        params.putString("est_wait_time", estWaitTime ?: "0")
        analyticLogger?.logEvent(eventName, params)
    }

    /**
     * Same defaults as the overload above, plus the email opt-in flag stored as a boolean, not a
     * string.
     */
    fun logWaitListEvents(eventName: String, storeNumber: String?,
        numberOfGuests: String?, estWaitTime: String?, emailSub: Boolean
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("store_location", storeNumber ?: "")
        params.putString("no_of_guests", numberOfGuests ?: "0")
        params.putString("est_wait_time", estWaitTime ?: "0")
        params.putBoolean("promotional_emails", emailSub)
        analyticLogger?.logEvent(eventName, params)
    }

    fun logCreateAccountStep3(promotionalEmailSub: Boolean) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putBoolean("promotional_emails", promotionalEmailSub)
        analyticLogger?.logEvent("create_account_step3", params)
    }

    fun logPromotionalEmailEvent(promotionalEmailSub: Boolean) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putBoolean("promotional_emails", promotionalEmailSub)
        // The boolean picks the cta_name: true sends "view_profile_promotional_emails_yes", false
        // sends the "_no" variant.
        params.putString(
            "cta_name", if (promotionalEmailSub)
                "view_profile_promotional_emails_yes"
            else "view_profile_promotional_emails_no"
        )
        analyticLogger?.logEvent(
            "generic_cta",
            params
        )
    }

    fun logStoreSelectEvent(storeNumber: String, distance: String, estWaitTime: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("store_location", storeNumber)
        params.putString("pickup_distance", distance)
        params.putString("est_wait_time", estWaitTime)
        analyticLogger?.logEvent("store_select", params)
    }

    fun logStoreSearchEvent(eventName: String, searchTerm: String, resultsCount: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("search_term", searchTerm)
        params.putString("result_returned", resultsCount)
        analyticLogger?.logEvent(eventName, params)
    }

    /**
     * Logged as a generic_cta with a fixed cta_name of "get_directions" and the distance as given.
     */
    fun logStoreDirectionsEvent(pickUpDistance: String) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("pickup_distance", pickUpDistance)
        params.putString(
            "cta_name",
            "get_directions"
        )
        analyticLogger!!.logEvent("generic_cta", params)
    }

    fun logPickUpTimeEvent(pickUpDistance: String, pickUpDay: String,
        pickUpTime: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("pickup_distance", pickUpDistance)
        params.putString("pickup_day", pickUpDay)
        params.putString("pickup_time", pickUpTime)
        analyticLogger?.logEvent(
            "pickup_order_time",
            params
        )
    }

    /**
     * Sends two records, a plain "select_content_fb" event and an enhanced select with quantity 1
     * and the list position. A null price is sent in the plain event as the text "null", and null
     * calories as "0".
     */
    fun logProductClick(itemName: String, itemId: String, itemCalories: String?,
        itemPrice: Float?, category: String, itemIndex: Int
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("item_id", itemId)
        params.putString("item_name", itemName)
        params.putString("item_calories", itemCalories ?: "0")
        params.putString("price", itemPrice.toString())
        params.putString("category", category)
        analyticLogger?.logEvent(
            "select_content_fb",
            params
        )
        analyticLogger?.logEnhancedSelectProduct(
            itemId, itemName, category, itemPrice,
            1, itemCalories, itemIndex
        )
    }

    fun logProductView(itemName: String, itemId: String, itemCalories: String?,
        itemPrice: Float?, category: String?
    ) {
        // Only the enhanced logger is called; nulls are replaced with an empty category, 0.0f
        // price and "0" calories before the call.
        analyticLogger?.logEnhancedViewProduct(
            itemId,
            itemName,
            category ?: "",
            itemPrice ?: 0.0f,
            1,
            itemCalories ?: "0"
        )
    }

    fun logCartBeginCheckoutEvent(userBasket: Basket?) {
        val params = getBaseParamsWithScreenNameForEvent()
        // With a null basket the begin_checkout_fb event is still sent, but without subtotal and
        // without the enhanced checkout step.
        if (userBasket != null) {
            params.putString(
                "subtotal",
                userBasket.subTotal.toString()
            )
            analyticLogger?.logEnhancedBeginCheckoutStepOne(userBasket)
        }
        analyticLogger?.logEvent(
            "begin_checkout_fb",
            params
        )
    }

    fun logUpdatePickUpTime(storeNumber: String, pickUpDay: String,
        pickUpTime: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("store_location", storeNumber)
        params.putString("pickup_day", pickUpDay)
        params.putString("pickup_time", pickUpTime)
        params.putString("cta_name", "Update")
        analyticLogger?.logEvent(
            "pickup_order_time",
            params
        )
    }

    fun logEditProductEvent(itemId: String, itemName: String) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("item_id", itemId)
        params.putString("item_name", itemName)
        params.putString(
            "cta_name",
            "cart_product_edit"
        )
        analyticLogger?.logEvent("generic_cta", params)
    }

    /**
     * Records the duplicate both as a generic_cta and as an enhanced add, so it counts as items
     * added.
     */
    fun logDuplicateProductEvent(itemId: String, itemName: String, itemQty: Int, itemPrice: Float?
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("item_id", itemId)
        params.putString("item_name", itemName)
        params.putString(
            "quantity",
            itemQty.toString()
        )
        params.putString(
            "cta_name",
            "cart_product_duplicate"
        )
        analyticLogger?.logEvent("generic_cta", params)
        // The enhanced add gets an empty category and "NA" for calories.
        analyticLogger?.logEnhancedAddProduct(
            itemId,
            itemName,
            "",
            itemPrice,
            itemQty,
            "NA"
        )
    }

    /**
     * The enhanced remove is logged before the plain event; a null product sends only cta_name
     * with the base params.
     */
    fun logRemoveProductEvent(ctaName: String, basketProduct: BasketProduct?) {
        val params = getBaseParamsWithScreenNameForEvent()
        if (basketProduct != null) {
            params.putString(
                "item_id",
                basketProduct.productId.toString()
            )
            params.putString(
                "item_name",
                basketProduct.name
            )
            analyticLogger?.logEnhancedRemoveProduct(basketProduct)
        }
        params.putString("cta_name", ctaName)
        analyticLogger?.logEvent(
            "remove_from_cart_fb",
            params
        )
    }

    fun logAddProductEvent(eventName: String, itemId: String?, itemName: String?,
        itemCategory: String?, itemPrice: Float?, itemQty: Int, itemCalories: String?,
        options: String?
    ) {
        // item_id, item_name and item_calories are put even when null, while the options value is
        // added only when non-empty.
        var params: Bundle = getBaseParamsWithScreenNameForEvent()
        params.putString("item_id", itemId)
        params.putString("item_name", itemName)
        params.putString("item_calories", itemCalories)
        // The bundle passed in is non-null, so the same bundle comes back and keeps every key
        // already set.
        params = addValueToBundle(
            "customize_option1",
            options, params
        ) ?: Bundle.EMPTY
        // Called with the raw nullable values; unlike logProductView, no defaults are applied
        // first.
        analyticLogger?.logEnhancedAddProduct(
            itemId,
            itemName,
            itemCategory,
            itemPrice,
            itemQty,
            itemCalories
        )
        analyticLogger?.logEvent(eventName, params)
    }

    /**
     * subtotal and tip are sent as the text of the basket's values, and the enhanced place-order
     * record follows the plain event.
     */
    fun logPlaceOrderEvent(userBasket: Basket) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString(
            "subtotal",
            userBasket.subTotal.toString()
        )
        params.putString("tip", userBasket.tip.toString())
        analyticLogger?.logEvent(
            "place_your_order", params
        )
        analyticLogger?.logEnhancedBeginPlaceYourOrder(userBasket)
    }

    fun logOrderConfirmEvent(subTotal: String, orderId: String) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("subtotal", subTotal)
        params.putString("order_id", orderId)
        analyticLogger?.logEvent("order_confirm", params)
    }

    fun logPurchaseEvent(submitBasketResponse: SubmitBasketResponse) {
        analyticLogger?.logEnhancedOrderPurchase(submitBasketResponse)
    }

    /**
     * Doubles are sent through toString, so a tip of 5 arrives as "5.0".
     */
    fun logOrderFailError(error_details: String, tip: Double, subtotal: Double
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("error", error_details)
        params.putString("tip", tip.toString())
        params.putString("subtotal", subtotal.toString())
        analyticLogger?.logEvent("order_fail", params)
    }

    fun logError(error_details: String, cta_name: String) {
        var params = getBaseParamsWithScreenNameForEvent()
        params.putString("error", error_details)
        // cta_name is dropped when empty, so an error with no call to action carries only the
        // error text.
        params = addValueToBundle(
            "cta_name",
            cta_name, params
        ) ?: Bundle.EMPTY
        analyticLogger?.logEvent("cb_error", params)
    }

    /**
     * Passed straight to the logger with none of the base parameters.
     */
    fun logInstallReferrer(source: String, medium: String?, campaign: String
    ) {
        analyticLogger?.logInstallReferrer(source, medium, campaign)
    }

    fun logPayAtTable(event_name: String, user_cb_location: String,
        screen_name: String?, user_id: String, receipt_number: String, error: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        // These puts come after the base params, so caller values replace the derived location,
        // screen name and user id (hashed like the base one). A null screen_name replaces it with null.
        params.putString("user_cb_location", user_cb_location)
        params.putString("screen_name", screen_name)
        params.putString("user_id", userIdFromToken(user_id))
        params.putString("receipt_number", receipt_number)
        params.putString("error", error)
        analyticLogger?.logEvent(event_name, params)
    }

    /**
     * Every caller value is a string put as given; the base screen_name and cta_location remain.
     */
    fun logPayAtTableConfirmation(event_name: String, user_cb_location: String,
        user_id: String?, tip: String, subtotal: String, payment_method: String,
        tax: String, gift_card_discount: String, order_id: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("user_cb_location", user_cb_location)
        // A caller-supplied id, possibly null, is hashed like the base params' id and replaces it.
        params.putString("user_id", userIdFromToken(user_id))
        params.putString("tip", tip)
        params.putString("subtotal", subtotal)
        params.putString("payment_method", payment_method)
        params.putString("tax", tax)
        params.putString("gift_card_discount", gift_card_discount)
        params.putString("order_id", order_id)
        analyticLogger?.logEvent(event_name, params)
    }

    /**
     * Caller values for location, id, cta_name and error replace the base ones in the same way as
     * in the pay-at-table events.
     */
    fun logAddGiftCard(event_name: String, user_cb_location: String, user_id: String?,
        cta_name: String, subtotal: String, gift_card_value: String, error: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        // Overrides the location taken from shared preferences, and user_id is hashed as in the
        // base bundle.
        params.putString("user_cb_location", user_cb_location)
        params.putString("user_id", userIdFromToken(user_id))
        params.putString("cta_name", cta_name)
        params.putString("subtotal", subtotal)
        params.putString("gift_card_value", gift_card_value)
        params.putString("error", error)
        analyticLogger?.logEvent(event_name, params)
    }

    /**
     * As in logPayAtTable, the caller's location, screen name and hashed id replace the base
     * values, and a null screen_name replaces the stored one with null.
     */
    fun logPayAtTablePresent(event_name: String, user_cb_location: String,
        screen_name: String?, cta_name: String, user_id: String
    ) {
        val params = getBaseParamsWithScreenNameForEvent()
        params.putString("user_cb_location", user_cb_location)
        params.putString("screen_name", screen_name)
        params.putString("cta_name", cta_name)
        params.putString("user_id", userIdFromToken(user_id))
        analyticLogger?.logEvent(event_name, params)
    }

    //Analytic helper instance
    companion object {
        //Init analytic logger on get instance of AnalyticHelper
        private var analyticLogger: AnalyticLogger? = null
        /**
         * A SoftReference may be cleared by the garbage collector under memory pressure; after
         * that the base bundles carry neither user_id nor user_cb_location.
         */
        private var appContext: SoftReference<Context>? = null
        /**
         * The single shared helper; because the logger and context sit beside it in the companion,
         * all callers see the same screen state.
         */
        private var analyticHelper: AnalyticHelper? = null

        fun getInstance(context: Context?): AnalyticHelper {
            // Setup happens once, only when a context is given; later calls return the existing
            // helper and ignore their context.
            if (analyticHelper == null && context != null) {
                analyticHelper = AnalyticHelper()
                analyticLogger = FireBaseAnalyticLogger()
                analyticLogger?.initialize(context)
                // Holds the application context, not the context passed in, so an Activity passed
                // here is not kept alive by the helper.
                appContext = SoftReference(context.applicationContext)
            }
            return analyticHelper!!
        }
    }
}
