/*
 * Implements the app's analytics repository by translating domain events into Firebase Analytics
 * events. Nearly every event goes through the private builder overload of logEvent. It reads the
 * login state synchronously from the login-state flow and writes it into the parameters last. The
 * bundle-based overload does the same on the caller's bundle. Cart and menu methods build their
 * item arrays with the AnalyticsProduct bundle extensions. Navigation routes are turned into
 * readable page titles before a page_view is sent. initialize attaches the installation id as a
 * default parameter once Firebase's asynchronous lookup completes.
 */
package com.solrivan.analytics

import android.net.Uri
import android.os.Bundle

import com.solrivan.analytics.AnalyticsProduct.Companion.toBundle
import com.solrivan.domain.entities.analytics.PromotionType
import com.solrivan.domain.entities.cart.CartFormattedPrices
import com.solrivan.domain.entities.cart.CartItemDetails
import com.solrivan.domain.entities.cart.OrderConfirmationDetail
import com.solrivan.domain.entities.datetime.CbFormat
import com.solrivan.domain.repository.AnalyticsRepository
import com.solrivan.domain.util.ServerSyncClock
import com.solrivan.services.model.menu.AddOnProduct
import com.solrivan.services.model.menu.Product
import com.solrivan.services.model.menu.ProductCatalog
import com.solrivan.services.model.order.CartItem
import com.solrivan.services.model.order.Option
import com.solrivan.services.model.order.PromoCode
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.installations.FirebaseInstallations
import com.diamondedge.logging.logging

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

internal val logger = logging("GA4")
const val LOGGED_IN = "logged_in"
const val LOGGED_OUT = "logged_out"
const val LOGIN_STATE_KEY = "user_login_state"
private const val PLATFORM = "Android"
private const val CURRENCY = "USD"
private const val LANGUAGE = "en-us"

class AnalyticsRepositoryImpl(
    internal val loginStateRepo: AnalyticsLoginStateRepo,
    private val clock: ServerSyncClock
) :
    AnalyticsRepository {
    /**
     * The analytics instance is created lazily, on first use rather than at construction.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy { Firebase.analytics }

    override fun initialize() {
        // The lookup is asynchronous, so events logged before it completes carry no device_id. On
        // failure the id falls back to "Unknown", so the default parameter is still set.
        FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
            val deviceId = if (task.isSuccessful) {
                task.result
            } else {
                logger.warn(task.exception) { "Fetching FCM id failed" }
                "Unknown"
            }
            val params = Bundle().apply {
                putString("device_id", deviceId)
            }
            // Default parameters are attached by Firebase to every event logged afterwards.
            firebaseAnalytics.setDefaultEventParameters(params)
        }
    }

    /**
     * The caller's bundle is modified in place. A null bundle gets no login state and is sent as
     * null. runBlocking holds the calling thread until the flow emits its first value.
     */
    override fun logEvent(eventName: String, eventParams: Bundle?) {
        runBlocking {
            eventParams?.putString("user_login_state", loginStateRepo.loginState.first())
        }
        logger.debug { "Logging event $eventName with params $eventParams" }
        firebaseAnalytics.logEvent(eventName, eventParams)
    }

    /**
     * The state is read once, before the params are built. The wrapper then applies the caller's
     * block and writes user_login_state last, so it wins over any value the block set. The builder
     * is applied twice, once for the debug text and once for the bundle that is sent.
     */
    private fun logEvent(name: String, block: ParametersBuilder.() -> Unit) {
        val logState: String = runBlocking {
            loginStateRepo.loginState.first()
        }
        val wrapper: ParametersBuilder.() -> Unit = {
            block.invoke(this)
            // Always override login state in any logged event
            param("user_login_state", logState)
        }
        logger.debug { "Logging event $name with params ${ParametersBuilder().apply(wrapper).bundle}" }
        firebaseAnalytics.logEvent(name,
            ParametersBuilder().apply(wrapper).bundle)
    }

    // Turns a camel-case route into capitalized words and appends " Screen" when the route lacks it
    private fun getHumanReadableName(route: String): String {
        // Any query string is dropped before splitting.
        val baseRoute = route.split('?').firstOrNull()
        // The split happens before each uppercase letter followed by a non-uppercase one.
        // "orderHistory" becomes "order" and "History", then "Order History", and finally "Order
        // History Screen".
        val spacedWords = baseRoute?.split(Regex("(?=[A-Z][^A-Z])"))
            ?.joinToString(" ") { word ->
                word.replaceFirstChar { char -> char.uppercase() }
            } ?: ""
        // The check runs on the whole input, so "menuScreen" becomes "Menu Screen" with no extra
        // suffix.
        val suffix = if (route.contains("screen", ignoreCase = true)) "" else " Screen"
        return "$spacedWords$suffix"
    }

    override fun logCurrentDestination(route: String) {
        try {
            logger.verbose { "Logging route $route to analytics" }
            // For a route like "orderHistory?id=5" the path is "orderHistory". A null path skips
            // logging, and any exception is logged here rather than rethrown.
            val uri = Uri.parse(route)
            val path = uri.path ?: return
            logViewScreen(path, getHumanReadableName(path))
        } catch (e: Exception) {
            logger.error(e) { "Failed to log destination" }
        }
    }

    private fun logViewScreen(id: String, title: String) {
        // The hour is taken from the clock's instant, shifted to the device's default zone. The
        // zone offset is looked up for the local date-time read from the same clock.
        val now = LocalDateTime.now(clock)
        val systemZoneOffset: ZoneOffset =
            ZoneOffset.systemDefault().rules.getOffset(now)
        val currentInstant = OffsetDateTime.now(clock)
        val localTime = currentInstant.withOffsetSameInstant(systemZoneOffset)

        logEvent("page_view") {
            param("page_id", id)
            param("page_title", title)
            param("language", "en-us")
            param("hour_of_day", localTime.hour.toString())
        }
    }

    override fun logMenuItemVisited(
        screenName: String,
        location: String,
        menuType: String,
        menuCategory: String,
        product: Product
    ) {
        logEvent("view_item") {
            param("currency", "USD")
            // The value is the plain list price. The single item sits at index 0 without a price
            // override.
            param("value", product.listPrice)
            param("screen_name", screenName)
            param("items", arrayOf(product.toBundle(index = 0)))
            param("location", location)
        }
    }

    override fun logAddItemToCart(
        product: Product,
        index: Int,
        options: List<Option>,
        addOn: AddOnProduct?,
    ) {
        // For example, a 5.00 base with a 1.50 add-on and selected options costing 0.50 and 0.25
        // gives 7.25. A null option cost counts as 0. The same total is used as both the item
        // price and the event value.
        val optionsPrice = addOn?.listPrice ?: 0.0
        val addedOptionsPrice = options.sumOf {
            it.selectedOptions.sumOf { it.cost ?: 0.0 }
        }
        val price = product.listPrice + optionsPrice + addedOptionsPrice
        logEvent("add_to_cart") {
            param("currency", "USD")
            param("items", arrayOf(product.toBundle(index, price)))
            param("value", price)
        }
    }

    override fun logRemoveItemFromCart(product: CartItemDetails, index: Int) {
        logEvent("remove_from_cart") {
            param("currency", "USD")
            param("items", arrayOf(product.toBundle(index)))
            // The event value is the whole line price, while the item bundle carries the per-unit
            // price.
            param("value", product.priceAsDouble)
        }
    }

    override fun logViewCart(cartItems: List<CartItem>, currentPrice: String, currentTax: String) {
        val items = cartItems.mapIndexed { index, item ->
            item.toBundle(index)
        }.toTypedArray()
        // The value is the sum of line costs, matching the lineCost each item bundle carries as
        // its price.
        val value = cartItems.sumOf { it.lineCost }
        logEvent("view_cart") {
            param("items", items)
            param("currency", "USD")
            param("value", value)
        }
    }

    override fun logCartSubmitted(
        items: List<CartItemDetails>,
        totalAmount: Double,
        promoCode: String,
        tax: String,
        orderId: String,
        affiliation: String,
        paymentType: String,
    ) {
        // Each item's index is its position in the given list.
        val bundledItems = items.mapIndexed { index, cartItem ->
            cartItem.toBundle(index)
        }
        logEvent("purchase") {
            param("coupon", promoCode)
            param("currency", "USD")
            param("items", bundledItems.toTypedArray())
            param("tax", tax)
            param("transaction_id", orderId)
            // Shipping is sent as an empty string, and tax is sent as the caller's formatted text.
            param("shipping", "")
            param("value", totalAmount)
            param("payment_type", paymentType)
            param("affiliation", affiliation)
            param("page_title", "Order Confirmation")
        }
    }

    override fun logSubmittedCart(
        confirmation: OrderConfirmationDetail,
        prices: CartFormattedPrices,
        promoCode: PromoCode,
        affiliation: String,
        item: CartItemDetails?,
        paymentType: String,
    ) {
        // The purchase carries at most one item; a null item sends an empty items array.
        logCartSubmitted(
            items = listOfNotNull(item),
            // The total arrives formatted as US dollars; one that does not parse is sent as 0.
            totalAmount = runCatching { CbFormat.currencyFormat.parse(prices.total)?.toDouble() }.getOrNull() ?: 0.0,
            promoCode = promoCode.code,
            tax = prices.estimatedTax,
            orderId = confirmation.orderIds.joinToString { it.orderId },
            affiliation = affiliation,
            paymentType = paymentType,
        )
    }

    override fun logCheckoutOnCart() {
        logEvent("begin_checkout") {
            param("currency", "USD")
        }
    }

    /**
     * Only the term and a fixed type are sent; the result count is not included.
     */
    override fun logLocationSearch(searchTerm: String, resultCount: String) {
        logEvent("search") {
            param("search_term", searchTerm)
            param("type", "location search")
        }
    }

    /**
     * The user id is set before the event, so the logout event is attributed to that id.
     */
    override fun logLogout(userId: String) {
        firebaseAnalytics.setUserId(userId)
        logEvent("logout") { }
    }

    override fun logLogIn(userId: String) {
        firebaseAnalytics.setUserId(userId)
        logEvent("login") {
            param("method", "mobile")
        }
    }

    override fun logViewSearchResults(searchTerm: String, resultCount: Int, type: String) {
        logEvent("view_search_results") {
            param("search_term", searchTerm)
            // The count is widened to Long, since the builder's numeric param takes Long or
            // Double.
            param("results_count", resultCount.toLong())
            param("type", type)
        }
    }

    override fun logSelectItem(
        product: Product,
        listId: String,
        listName: String,
        index: Int,
        type: ProductCatalog?,
    ) {
        logEvent("select_item") {
            param("items", arrayOf(product.toBundle(index)))
            param("item_list_id", listId)
            param("item_list_name", listName)
            type?.let {
                param("type", it.requestCatalogName)
            }
        }
    }

    override fun logSelectItemLocation(locationName: String) {
        logEvent("select_item") {
            param("location", locationName)
        }
    }

    override fun logViewPromotion(
        title: String,
        promoLink: String,
        type: PromotionType,
        index: Int,
    ) {
        logEvent("view_promotion") {
            // Line breaks are removed, so "Free\nFries" is sent as "FreeFries".
            param("promotion_name", title.replace("\n", ""))
            param("link_url", promoLink)
            param("type", type.type)
            param("index", index.toString())
        }
    }

    override fun logSelectPromotion(title: String, type: PromotionType, index: String?) {
        logEvent("select_promotion") {
            param("promotion_name", title.replace("\n", ""))
            // A missing index is reported as "0".
            param("index", index ?: "0")
            param("type", type.type)
        }
    }

    override fun logLocationClick(locationName: String, zipCode: String) {
        logEvent("location_click") {
            param("identifier", locationName)
            param("zip_code", zipCode)
        }
    }

    /**
     * When no type is given, the form name doubles as the type; the other form events follow the
     * same rule.
     */
    override fun logFormStart(name: String, type: String?) {
        logEvent("form_start") {
            param("identifier", name)
            param("name", name)
            param("type", type ?: name)
        }
    }

    override fun logFormView(name: String, type: String?) {
        logEvent("form_view") {
            param("identifier", name)
            param("name", name)
            param("type", type ?: name)
        }
    }

    override fun logFormComplete(name: String, type: String?, partySize: Int?) {
        logEvent("form_complete") {
            param("identifier", name)
            param("name", name)
            param("type", type ?: name)
            // The party size is sent only when one is provided.
            partySize?.let { param("party_size", partySize.toString()) }
        }
    }

    override fun logFormError(name: String, errorMsg: String, type: String?) {
        logEvent("form_error") {
            param("identifier", name)
            param("name", name)
            param("type", type ?: name)
            // Error text is cut to its first 100 characters.
            param("error_message", errorMsg.take(100))
        }
    }

    override fun logSubscribe(name: String, type: String?) {
        logEvent("subscribe") {
            param("identifier", name)
            param("name", name)
            type?.let {
                param("type", it)
            }
            param("method", "Android")
        }
    }

    override fun logMobilePayClick(url: String) {
        val uri = Uri.parse(url)
        // Raw name=value pairs are joined for link_text, so "a=1&b=2" becomes "a=1, b=2"; a URL
        // without a query sends an empty string. The type is the text before "://", or the whole
        // URL when that separator is absent.
        val queryNames = uri.query?.split("&")
        logEvent("mobilepay_click") {
            param("identifier", url)
            param("link_url", url)
            param("link_text", queryNames?.joinToString(", ") ?: "")
            param("type", url.split("://")[0])
        }
    }

    override fun logViewItemList(id: String, name: String, items: List<Product>) {
        logEvent("view_item_list") {
            param("item_list_id", id)
            param("item_list_name", name)
            // Each product's index is its position in the list.
            param("items", items.mapIndexed { index, product -> product.toBundle(index) }
                .toTypedArray())
        }
    }

    override fun logSelectQRCode() {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "Member ID")
            param("content_subcategory", "QR Code")
        }
    }

    override fun logSelectRewardsPage() {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "Rewards Page")
        }
    }

    override fun logSelectPromotionOverlay() {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "Play Now")
            param("content_subcategory", "Promotion Overlay")
        }
    }

    override fun logSelectBonusReward(contentName: String) {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", contentName)
            param("content_subcategory", "Bonus Rewards")
        }
    }

    override fun logSelectPegReward(contentName: String, pegs: String) {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", contentName)
            param("content_subcategory", "Peg Reward Levels")
            param("pegs", pegs)
        }
    }

    override fun logSelectRewardOnCart() {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "Redeem Now!")
            param("content_subcategory", "Cart")
        }
    }

    override fun logDeselectRewardOnCart(contentName: String) {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "Deselect $contentName")
            param("content_subcategory", "Cart")
        }
    }

    override fun logApplyRewardOnCustomizePage(pegs: Int, rewardsToRedeem: Boolean) {
        // For example, true with 3 pegs gives "bonus_reward pegs" and true with 0 pegs gives
        // "bonus_reward " with a trailing space. False with 0 pegs gives an empty string.
        val contentType = buildString {
            if (rewardsToRedeem) append("bonus_reward ")
            if (pegs != 0) append("pegs")
        }
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "customized_redeem")
            param("content_type", contentType)
            param("pegs", pegs.toString())
        }
    }

    override fun logCloseCustomizePage() {
        logEvent("select_content") {
            param("content_category", "Loyalty")
            param("content_name", "customized_redeem")
        }
    }

    override fun logDetectUser(
        isLoggedIn: Boolean,
        userType: String,
        loyaltyId: String?,
        balance: String?,
        enrollDate: String?,
    ) {
        logEvent("detect_user") {
            // The wrapper writes user_login_state after this block, so the value actually sent is
            // the repository's state rather than this flag.
            if (isLoggedIn) param("user_login_state", "logged_in") else param("user_login_state",
                "logged_out")
            param("user_type", userType)
            loyaltyId?.let { param("loyalty_user_id", loyaltyId) }
            balance?.let { param("balance", balance) }
            enrollDate?.let { param("enroll_date", enrollDate) }
        }
    }

    /**
     * This only toggles collection in Firebase; events logged while collection is disabled are
     * still passed to logEvent.
     */
    override fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled)
    }
}
