/*
 * Declares the analytics contract: one method per tracked action. The actions cover login and
 * logout, navigation, menu and product selection, cart changes and checkout, promotions, rewards,
 * location search and forms. No method suspends and every one returns Unit, so callers fire and
 * forget. Most methods take preformatted strings or domain models rather than raw numbers.
 * logEvent covers events that have no dedicated method.
 */
package com.solrivan.domain.repository

import android.os.Bundle
import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.services.model.menu.AddOnProduct
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.PromoCode

/**
 * Silences the static-analysis rule on function count, since the interface grows with each new
 * tracked event.
 */
@Suppress("TooManyFunctions")
interface AnalyticsRepository {
    fun initialize()
    fun setAnalyticsCollectionEnabled(enabled: Boolean)
    fun logLogIn(userId: String)
    fun logLogout(userId: String)
    fun logCurrentDestination(route: String)
    fun logSelectItem(
        product: Product,
        listId: String,
        listName: String,
        index: Int,
        type: ProductCatalog?
    )

    /**
     * eventParams is nullable, so an event can be sent with its name alone.
     */
    fun logEvent(eventName: String, eventParams: Bundle?)
    /**
     * resultCount is a String here, while logViewSearchResults takes an Int.
     */
    fun logLocationSearch(searchTerm: String, resultCount: String)
    fun logLocationClick(locationName: String, zipCode: String)
    fun logSelectPegReward(contentName: String, pegs: String)
    fun logSelectBonusReward(contentName: String)
    fun logSelectRewardOnCart()
    fun logSelectRewardsPage()
    fun logDeselectRewardOnCart(contentName: String)
    /**
     * options defaults to an empty list and addOn to null, so a plain product is logged with just
     * product and index.
     */
    fun logAddItemToCart(
        product: Product,
        index: Int,
        options: List<Option> = emptyList(),
        addOn: AddOnProduct? = null
    )

    fun logRemoveItemFromCart(product: CartItemDetails, index: Int)
    fun logMobilePayClick(url: String)

    fun logMenuItemVisited(
        screenName: String,
        location: String,
        menuType: String,
        menuCategory: String,
        product: Product
    )

    /**
     * index is an Int here but a nullable String in logSelectPromotion, so the two calls cannot
     * share an index value directly.
     */
    fun logViewPromotion(
        title: String,
        promoLink: String,
        type: PromotionType,
        index: Int
    )

    fun logSelectPromotion(title: String, type: PromotionType, index: String?)
    fun logViewCart(
        cartItems: List<CartItem>,
        currentPrice: String,
        currentTax: String,
    )

    /**
     * Takes loose values, including totalAmount as a Double and tax as a String, unlike
     * logSubmittedCart, which takes confirmation and price objects.
     */
    fun logCartSubmitted(
        items: List<CartItemDetails>,
        totalAmount: Double,
        promoCode: String,
        tax: String,
        orderId: String,
        affiliation: String,
        paymentType: String
    )

    /**
     * The purchase of a submitted order, from its confirmation and the cart's formatted prices.
     */
    fun logSubmittedCart(
        confirmation: OrderConfirmationDetail,
        prices: CartFormattedPrices,
        promoCode: PromoCode,
        affiliation: String,
        item: CartItemDetails?,
        paymentType: String,
    )

    fun logCheckoutOnCart()

    /**
     * loyaltyId, balance and enrollDate are nullable, so a user can be logged with isLoggedIn and
     * userType alone.
     */
    fun logDetectUser(
        isLoggedIn: Boolean,
        userType: String,
        loyaltyId: String?,
        balance: String?,
        enrollDate: String?,
    )

    fun logViewItemList(id: String, name: String, items: List<Product>)
    fun logSelectItemLocation(locationName: String)
    fun logViewSearchResults(searchTerm: String, resultCount: Int, type: String)
    fun logCloseCustomizePage()
    fun logApplyRewardOnCustomizePage(pegs: Int, rewardsToRedeem: Boolean)
    fun logSelectQRCode()
    fun logSelectPromotionOverlay()

    //forms and validation
    fun logFormStart(name: String, type: String?)
    fun logFormView(name: String, type: String?)
    /**
     * partySize is nullable, so completions of forms without a party size pass null.
     */
    fun logFormComplete(name: String, type: String?, partySize: Int?)
    fun logFormError(name: String, errorMsg: String, type: String?)
    fun logSubscribe(name: String, type: String?)
}
