package com.solrivan.app

import com.solrivan.app.application.CBApplication
import android.Manifest
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import android.view.View
import com.solrivan.app.Activities.CartActivity
import com.solrivan.app.Activities.CheckoutActivity
import com.solrivan.app.Activities.ItemDetailCustomizationActivity
import com.solrivan.app.Activities.LocationSearchActivity
import com.solrivan.app.Activities.OrderTypeActivity
import com.solrivan.app.Activities.StartOrderActivity
import com.solrivan.app.Activities.WaitListActivity
import com.solrivan.app.Fragments.AddNewDeliveryAddressFragment
import com.solrivan.app.Adapters.MenuItemsAdapter
import com.solrivan.app.Fragments.CategoryMenuItemsBrowser
import com.solrivan.app.Fragments.ChangeOrderInfoFragment
import com.solrivan.app.Fragments.CustomizeProductFragment
import com.solrivan.app.Fragments.Location.LocationsMapFragment
import com.solrivan.app.Fragments.OrderConfirmedFragment
import com.solrivan.app.Fragments.SelectDeliveryAddressFragment
import com.solrivan.app.Fragments.SelectOrderTypeFragment
import com.solrivan.app.Fragments.SelectPickUpLocFragment
import com.solrivan.app.Fragments.VehicleDetailsFragment
import com.solrivan.app.Models.Basket.Basket
import com.solrivan.app.OldAppTestSupport.context
import com.solrivan.app.OldAppTestSupport.freshInstall
import com.solrivan.app.OldAppTestSupport.leaveField
import com.solrivan.app.OldAppTestSupport.start
import com.solrivan.app.OldAppTestSupport.tap
import com.solrivan.app.OldAppTestSupport.type
import com.solrivan.app.OldAppTestSupport.waitFor
import com.solrivan.app.Utils.SharedPref
import com.solrivan.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Store search, order type, delivery and curbside details, menu and customisation, started by Intent against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = CBApplication::class)
class OldAppOrderScreensTest {

    companion object {
        @JvmStatic @BeforeClass fun up() { System.setProperty("solrivan.backend.url", BackendStandIn.start()) }
        @JvmStatic @AfterClass fun down() { BackendStandIn.stop(); System.clearProperty("solrivan.backend.url") }

        /** A started order at store 101 (vendor 24101), as the store search leaves it. */
        fun orderAt101(withPancakes: Boolean = false): String {
            val prefs = SharedPref.getInstance(context)
            // Either a basket already holding one pancake stack or an empty one; both are at
            // vendor 24101.
            val id = if (withPancakes) OldAppMiddlewareTest.basketWithPancakes()
            else Gson().fromJson(OldAppMiddlewareTest.ask("createNewBasket") {
                it.postData("createNewBasket", com.google.gson.JsonObject().apply { addProperty("vendorid", "24101") }, true)
            }, Basket::class.java).id
            // Three keys are written: the cart id, the cart's store as the string "24101", and the
            // saved vendor as the int 24101, which later tests read with getIntValue.
            prefs.setValue("user_cart_id", id)
            prefs.setValue("cart_store_id", "24101")
            prefs.setValue("savedVendorId", 24101)
            return id
        }

        /** The current basket, as the backend holds it. */
        fun basket(): Basket = Gson().fromJson(OldAppMiddlewareTest.ask("getBasket") { it.getData("getBasket", true) }, Basket::class.java)

        /** Enters the car on the vehicle details screen and submits it. */
        fun android.app.Activity.enterCar() {
            type(R.id.user_vehicle_color, "Red")
            type(R.id.user_vehicle_make, "Ford")
            type(R.id.user_vehicle_model, "F-150")
            // The submit button is tapped only after all three fields are filled.
            tap(R.id.vehicle_details_submit_btn)
        }

        /** Opens the card form and types a card of [number]. */
        fun android.app.Activity.enterCard(number: String = "4111111111111111") {
            // The add-card button is tapped first so that the card fields are shown before they
            // are typed into.
            tap(R.id.add_card_btn)
            type(R.id.cc_number_input, number)
            type(R.id.cc_expiration_input, "12/30")
            type(R.id.cvv_input, "123")
            type(R.id.zip_input, "37087")
        }

        /** The row at [position], scrolled into view and laid out as on a phone screen. */
        fun RecyclerView.row(position: Int): View? {
            // scrollToPosition only requests a scroll, so an exact 1080 by 1920 measure and layout
            // pass follows. That pass attaches a view holder for the position; a row still not
            // laid out gives null.
            scrollToPosition(position)
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            return findViewHolderForAdapterPosition(position)?.itemView
        }

        /** Taps the row at [position], or the view [part] inside it that holds the row's tap handler. */
        fun RecyclerView.tapItem(position: Int, part: Int = 0) {
            // The !! fails if the row was not laid out. A part of 0 clicks the whole row; any
            // other id clicks that child view.
            val row = row(position)!!
            (if (part == 0) row else row.findViewById(part)).performClick()
        }

        /** What the card form holds, for a failure message. */
        fun android.app.Activity.cardForm() = listOf(R.id.cc_number_input, R.id.cc_expiration_input, R.id.cvv_input, R.id.zip_input)
            .map { findViewById<EditText>(it).text.toString() } + listOf(R.id.cc_number, R.id.cc_expiration, R.id.cvv, R.id.zip)
            .map { findViewById<com.google.android.material.textfield.TextInputLayout>(it).isErrorEnabled } + listOf(currentFocus?.id)

        /**
         * Counts only a fragment of type T whose view exists, so a fragment that is added but not
         * yet drawn does not count. The reified type makes the is-check work at run time.
         */
        inline fun <reified T> FragmentActivity.shows() = supportFragmentManager.fragments.any { it is T && it.view != null }
    }

    @Before fun fresh() = freshInstall()

    private fun searchStores(): LocationSearchActivity {
        // The initialRoute decides what tapping a store does: this route starts an order, while
        // the productDetail route used further down opens the store sheet instead.
        val screen = start(LocationSearchActivity::class.java,
            Intent(context, LocationSearchActivity::class.java).putExtra("initialRoute", "/locations/customflow/startorder"))
        val field = screen.findViewById<EditText>(R.id.location_search_text_field)
        field.setText("37087")
        // The search is fired through the keyboard's search action directly, since setting the
        // text alone is not followed by a search here.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A missing view or adapter counts as zero results.
        waitFor("store list") { (screen.findViewById<RecyclerView>(R.id.location_search_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        return screen
    }

    @Test
    fun storeSearchByListStartsAnOrderAtTheChosenStore() {
        val screen = searchStores()
        screen.findViewById<RecyclerView>(R.id.location_search_recycler_view).tapItem(0)
        // The sequence drains started Intents until null, and the check passes once one of them
        // opens OrderTypeActivity.
        waitFor("order type") { generateSequence { shadowOf(screen).nextStartedActivity }.any { it.component?.className == OrderTypeActivity::class.java.name } }
        // Tapping the first result saved store 101 as the int vendor 24101.
        assertEquals(24101, SharedPref.getInstance(context).getIntValue("savedVendorId", 0))
    }

    @Test
    fun storeSearchShowsTheResultsOnTheMap() {
        val screen = searchStores()
        screen.tap(R.id.list_view)
        waitFor("map") { screen.shows<LocationsMapFragment>() }
    }

    @Test
    fun storeChosenInTheLocatorOffersItsHoursDirectionsWaitlistAndOrder() {
        val screen = start(LocationSearchActivity::class.java, Intent(context, LocationSearchActivity::class.java).putExtra("initialRoute", "/locations/customflow/productDetail"))
        // Without a location permission the locator shows its no-GPS view, whose button asks for it.
        screen.tap(R.id.location_button_enable)
        // Exactly one permission is requested, and it is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        val field = screen.findViewById<EditText>(R.id.location_search_text_field)
        field.setText("37087")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("store list") { (screen.findViewById<RecyclerView>(R.id.location_search_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        // Under the productDetail route, the tap shows the chosen store on the map rather than
        // starting an order.
        screen.findViewById<RecyclerView>(R.id.location_search_recycler_view).tapItem(0)
        waitFor("store sheet") { screen.shows<LocationsMapFragment>() && screen.storeItemResponse != null }
        // Tapping the arrow expands the full week of hours.
        screen.tap(R.id.location_button_allhours_arrow)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.location_hours_all).visibility)
        // Each call drains the queue, so each check below sees only the Intents started since the
        // previous check.
        fun started() = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        screen.tap(R.id.getDirectionsLayout)
        // Directions are asked for by an Intent with a geo URI.
        assertTrue(started().any { it.data?.scheme == "geo" })
        screen.tap(R.id.waitlistLayout)
        // The waitlist opens for the int store id 24101.
        assertTrue(started().any { it.component?.className == WaitListActivity::class.java.name && it.getIntExtra("storeid", 0) == 24101 })
        screen.tap(R.id.location_button_start_order)
        waitFor("order type") { started().any { it.component?.className == OrderTypeActivity::class.java.name } }
    }

    @Test
    fun curbsideOrderAsksForTheCarAndSetsItOnTheBasket() {
        val cart = orderAt101()
        val screen = start(OrderTypeActivity::class.java)
        // The button is tapped only once it has a listener and is shown, since performClick on a
        // button without a listener does nothing.
        waitFor("curbside offered") { screen.shows<SelectOrderTypeFragment>() && screen.findViewById<View>(R.id.order_type_curbside_btn).run { hasOnClickListeners() && isShown } }
        screen.tap(R.id.order_type_curbside_btn)
        screen.tap(R.id.order_type_submit_btn)
        waitFor("vehicle form") { screen.shows<VehicleDetailsFragment>() }
        screen.enterCar()
        waitFor("pickup time") { screen.shows<SelectPickUpLocFragment>() }
        val basket = basket()
        assertEquals(cart, basket.id)
        // The mode must already be curbside when the pickup screen appears.
        assertEquals("curbside", basket.deliveryMode)
        // The custom fields are polled for because they may reach the basket after the pickup
        // screen shows. Their order is make, model, color, not the order in which the fields were
        // typed.
        waitFor("the car on the basket") {
            basket().customFields.map { it.value } == listOf("Ford", "F-150", "Red")
        }
    }

    @Test
    fun deliveryAddressIsEnteredAndSetOnTheBasket() {
        orderAt101()
        val screen = start(OrderTypeActivity::class.java)
        // The delivery button is tapped only once a listener is attached.
        waitFor("order types") { screen.shows<SelectOrderTypeFragment>() && screen.findViewById<android.view.View>(R.id.order_type_delivery_btn).hasOnClickListeners() }
        screen.tap(R.id.order_type_delivery_btn)
        screen.tap(R.id.order_type_submit_btn)
        waitFor("address list") { screen.shows<SelectDeliveryAddressFragment>() }
        screen.tap(R.id.add_new_address)
        waitFor("address form") { screen.shows<AddNewDeliveryAddressFragment>() }
        screen.type(R.id.delivery_street_Address, "12 Elm St")
        screen.type(R.id.delivery_city, "Lebanon")
        screen.type(R.id.delivery_zip, "37087")
        screen.type(R.id.delivery_phone, "615-555-0100")
        screen.tap(R.id.address_select_submit)
        waitFor("delivery time") { screen.shows<SelectPickUpLocFragment>() }
        val basket = basket()
        // Comparing a pair shows both the mode and the street in one failure message.
        assertEquals("dispatch" to "12 Elm St", basket.deliveryMode to basket.deliveryAddress?.streetaddress)
    }

    @Test
    fun vehicleDetailsChangedFromTheCartAreKeptOnTheBasket() {
        val cart = orderAt101(withPancakes = true)
        // The basket is switched to curbside through the middleware before the cart opens, so the
        // order info offers the vehicle entry.
        OldAppMiddlewareTest.ask("setDeliveryMode") {
            it.postBasketData("setDeliveryMode", com.google.gson.JsonObject().apply { addProperty("deliverymode", "curbside") }, cart, true)
        }
        val screen = start(CartActivity::class.java)
        // A non-empty order type means the cart has loaded the basket.
        waitFor("order summary") { screen.findViewById<android.widget.TextView>(R.id.order_info_order_type).text.isNotEmpty() }
        screen.tap(R.id.order_info_edit_btn)
        waitFor("order info") { screen.shows<ChangeOrderInfoFragment>() }
        screen.tap(R.id.chng_order_vehicle)
        waitFor("vehicle form") { screen.shows<VehicleDetailsFragment>() }
        screen.enterCar()
        waitFor("the car on the basket") {
            basket().customFields.map { it.value } == listOf("Ford", "F-150", "Red")
        }
    }

    @Test
    fun orderInfoOpenWhenTheScreenTurnsLeavesTheCartWorking() {
        orderAt101(withPancakes = true)
        // buildActivity is used rather than start so that the controller can recreate the activity
        // later.
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup()
        // The lambda reads cart.get() each time, since recreate replaces the activity instance.
        val summary = { cart.get().findViewById<android.widget.TextView>(R.id.order_info_order_type)?.text?.isNotEmpty() == true }
        waitFor("order summary", done = summary)
        cart.get().tap(R.id.order_info_edit_btn)
        waitFor("order info") { cart.get().shows<ChangeOrderInfoFragment>() }
        // Recreating while ChangeOrderInfoFragment is open stands for a screen turn.
        cart.recreate()
        // The new instance must show the summary again.
        waitFor("order summary again", done = summary)
    }

    @Test
    fun upsellOfferOpenWhenTheScreenTurnsClosesAndCanBeOpenedAgain() {
        orderAt101()
        val customize = Robolectric.buildActivity(ItemDetailCustomizationActivity::class.java, firstItemDetail()).setup()
        // The upsell offer is found by its fragment tag.
        val offer = { customize.get().supportFragmentManager.findFragmentByTag("UpSell Bottom Sheet") }
        fun review() {
            // lastOrNull and the null-safe reads in the next line allow for the moments during
            // recreation when the fragment or its views are absent.
            val product = { customize.get().supportFragmentManager.fragments.filterIsInstance<CustomizeProductFragment>().lastOrNull() }
            waitFor("product and upsell items") { customize.get().findViewById<View>(R.id.review_customized_item_btn)?.isEnabled == true && product()?.upsellItems?.isNotEmpty() == true }
            customize.get().tap(R.id.review_customized_item_btn)
            // The offer counts as open once its list holds items.
            waitFor("upsell offer") { (offer()?.view?.findViewById<RecyclerView>(R.id.upsell_in_menu_rv)?.adapter?.itemCount ?: 0) > 0 }
        }
        review()
        customize.recreate()
        // After recreation the offer must be gone, and the review that follows must be able to
        // open it again.
        waitFor("offer closed") { offer() == null }
        review()
    }

    @Test
    fun menuItemIsCustomizedAndAnUpsellAddedWithIt() {
        val cart = orderAt101()
        val detail = firstItemDetail()
        // Tapping the menu item yields an Intent for the customization screen, which is then
        // started by hand.
        assertEquals(ItemDetailCustomizationActivity::class.java.name, detail.component?.className)

        val customize = start(ItemDetailCustomizationActivity::class.java, detail)
        val product = { customize.supportFragmentManager.fragments.filterIsInstance<CustomizeProductFragment>().first() }
        // Review waits until its button is enabled and the product's upsell items have loaded.
        waitFor("product and upsell items") { customize.findViewById<View>(R.id.review_customized_item_btn).isEnabled && product().upsellItems.isNotEmpty() }
        customize.tap(R.id.review_customized_item_btn)
        val upsell = { customize.supportFragmentManager.findFragmentByTag("UpSell Bottom Sheet")?.view?.findViewById<RecyclerView>(R.id.upsell_in_menu_rv) }
        waitFor("upsell offer") { (upsell()?.adapter?.itemCount ?: 0) > 0 }
        // The upsell row's root view holds the tap handler.
        upsell()!!.tapItem(0, R.id.upsell_item_root)
        // The screen finishes once both the item and the upsell are added.
        waitFor("item and upsell added") { customize.isFinishing }
        val basket = basket()
        assertEquals(cart, basket.id)
        // The upsell drink is listed before the pancake stack.
        assertEquals(listOf("Sweet Iced Tea", "Sunrise Pancake Stack"), basket.products.map { it.name })
    }

    @Test
    fun laterDayPartItemsCannotBeChosenForAnEarlierPickup() {
        // A 9 o'clock pickup falls before the second category's day part, so its banner shows and
        // its items cannot be tapped.
        pickupTomorrowAt(9)
        val (banner, firstItem) = secondMenuCategory()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(false, firstItem.hasOnClickListeners())
    }

    @Test
    fun laterDayPartItemsCanBeChosenForALaterPickupOnASpanishPhone() {
        pickupTomorrowAt(18)
        val locale = java.util.Locale.getDefault()
        // The Spanish locale is set before the menu opens and is restored in finally, so that
        // other tests keep the default locale.
        java.util.Locale.setDefault(java.util.Locale("es", "US"))
        try {
            val (banner, firstItem) = secondMenuCategory()
            // An 18 o'clock pickup hides the banner and leaves the item card tappable.
            assertEquals(View.GONE, banner.visibility)
            assertEquals(true, firstItem.hasOnClickListeners())
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    /** Starts an order at store 101 with its pickup time tomorrow at the hour. */
    private fun pickupTomorrowAt(hour: Int) {
        val cart = orderAt101()
        // The day is taken in America/Chicago rather than the JVM's zone, and it is a day ahead,
        // so that 9 or 18 o'clock is never already past. For example, a run at 20:00 still gets a
        // pickup time in the future.
        val day = java.time.LocalDate.now(java.time.ZoneId.of("America/Chicago")).plusDays(1)
        OldAppMiddlewareTest.ask("changeTimeWanted") {
            it.postBasketData("changeTimeWanted", com.google.gson.JsonObject().apply {
                // monthValue runs from 1 to 12.
                addProperty("year", day.year); addProperty("month", day.monthValue); addProperty("day", day.dayOfMonth)
                addProperty("hour", hour); addProperty("minute", 0)
            }, cart, true)
        }
    }

    /** Opens the menu's second category; gives its unavailable banner and its first item's card. */
    private fun secondMenuCategory(): Pair<View, View> {
        // The nav_destination extra opens the top-level menu.
        val menu = start(StartOrderActivity::class.java, Intent(context, StartOrderActivity::class.java).putExtra("nav_destination", "top_level_menu"))
        val categories = { menu.findViewById<RecyclerView>(R.id.category_recycler) }
        // More than one category must load, since the category at index 1 is tapped next.
        waitFor("categories") { (categories()?.adapter?.itemCount ?: 0) > 1 }
        categories().tapItem(1)
        val items = { menu.findViewById<RecyclerView>(R.id.menu_items_rv) }
        // The items must sit in a MenuItemsAdapter, which rules out the drinks adapter, and there
        // must be more than one of them.
        waitFor("products") { items()?.adapter is MenuItemsAdapter && items().adapter!!.itemCount > 1 }
        // The banner and the first item's card are returned for the caller to check.
        return menu.findViewById<View>(R.id.unavailable_banner) to items().row(0)!!.findViewById<View>(R.id.menu_item_card_layout)
    }

    @Test
    fun cartAddsAnUpsellItemAndValidatesIntoCheckout() {
        orderAt101(withPancakes = true)
        val screen = start(CartActivity::class.java)
        val cart = screen.findViewById<RecyclerView>(R.id.cart_recyclerview)
        // The cart's last row holds the upsell list, so its index is itemCount minus 1.
        val upsell = { cart.row(cart.adapter!!.itemCount - 1)?.findViewById<RecyclerView>(R.id.upsell_items_rv) }
        waitFor("upsell row") { (upsell()?.adapter?.itemCount ?: 0) > 0 }
        upsell()!!.tapItem(0, R.id.upsell_item_root)
        // The basket holds the pancakes plus the upsold item.
        waitFor("upsold") { basket().products.size == 2 }
        screen.tap(R.id.checkOutBtn)
        waitFor("checkout") { generateSequence { shadowOf(screen).nextStartedActivity }.any { it.component?.className == CheckoutActivity::class.java.name } }
    }

    private fun guestCheckout(): CheckoutActivity {
        orderAt101(withPancakes = true)
        val screen = start(CheckoutActivity::class.java)
        // Both payment entries are visible once the checkout has loaded the basket.
        waitFor("payment options") {
            screen.findViewById<View>(R.id.add_card_btn)?.visibility == View.VISIBLE && screen.findViewById<View>(R.id.add_coupon_layout)?.visibility == View.VISIBLE
        }
        screen.type(R.id.guest_checkout_fName_text, "Ann")
        screen.type(R.id.guest_checkout_lName_text, "Lee")
        screen.type(R.id.guest_checkout_email_text, "ann@example.com")
        screen.type(R.id.guest_checkout_phone_text, "6155550100")
        return screen
    }

    @Test
    fun checkoutWithCouponTipAndCreditCardConfirmsTheOrder() {
        val screen = guestCheckout()
        screen.tap(R.id.add_coupon_layout)
        screen.type(R.id.coupon_input, "SAVE10")
        screen.tap(R.id.apply_coupon_btn)
        // The coupon amount row appears only after the coupon is accepted.
        waitFor("coupon") { screen.findViewById<View>(R.id.coupon_amount_layout).visibility == View.VISIBLE }
        screen.tap(R.id.tip_fifteen)
        screen.enterCard()
        // The zip field is left so that the card form checks what was typed.
        screen.leaveField(R.id.zip_input)
        // The card form's contents are the failure message while waiting for Place Order to be
        // enabled.
        waitFor("card accepted", { screen.cardForm() }) { screen.findViewById<View>(R.id.place_order_btn).isEnabled }
        screen.tap(R.id.place_order_btn)
        waitFor("order confirmed") { screen.shows<OrderConfirmedFragment>() }
    }

    @Test
    fun aCardNumberOfTheWrongLengthIsMarkedAndCannotBePlaced() {
        val screen = guestCheckout()
        // An 8-digit number, half the 16 digits of the default card.
        screen.enterCard("41111111")
        // Both fields are left, so the number's length is checked before the error is read.
        screen.leaveField(R.id.cc_number_input)
        screen.leaveField(R.id.zip_input)
        assertEquals("Invalid credit card number", screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.cc_number).error)
        // Place Order stays disabled while the number is invalid.
        assertEquals(false, screen.findViewById<View>(R.id.place_order_btn).isEnabled)
    }

    @Test
    fun giftCardPaysTheOrder() {
        val screen = guestCheckout()
        screen.tap(R.id.gift_add_card_btn)
        // Typed key by key, as the field groups the digits with dashes while the user types.
        screen.findViewById<EditText>(R.id.edttxt_gift_card_number).run { requestFocus(); "6006491234567890123".forEach { append("$it") } }
        screen.type(R.id.edttxt_gift_card_pin, "2468")
        // The dash grouping must leave the number field free of errors.
        assertEquals(false, screen.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.gift_card_number).isErrorEnabled)
        screen.tap(R.id.apply_giftcard_btn)
        // An applied gift card shows as a row in the gift card list.
        waitFor("gift card applied") { (screen.findViewById<RecyclerView>(R.id.giftcard_rv).adapter?.itemCount ?: 0) > 0 }
        // The order is placed with the gift card as the only payment.
        screen.tap(R.id.place_order_btn)
        waitFor("order confirmed") { screen.shows<OrderConfirmedFragment>() }
    }

    /** With an order started, taps the menu's first item (the pancakes); gives the Intent that opens its customize screen. */
    private fun firstItemDetail(): Intent {
        val menu = start(StartOrderActivity::class.java, Intent(context, StartOrderActivity::class.java).putExtra("nav_destination", "top_level_menu"))
        val categories = { menu.findViewById<RecyclerView>(R.id.category_recycler) }
        // Only the category at index 0 is tapped, so one loaded category is enough here.
        waitFor("categories") { (categories()?.adapter?.itemCount ?: 0) > 0 }
        categories().tapItem(0)
        val items = { menu.findViewById<RecyclerView>(R.id.menu_items_rv) }
        waitFor("products") { menu.shows<CategoryMenuItemsBrowser>() && items()?.adapter is MenuItemsAdapter && items().adapter!!.itemCount > 1 }
        // The item card holds the tap handler.
        items().tapItem(0, R.id.menu_item_card_layout)
        // Robolectric records the started Intent without starting the activity, so the Intent is
        // returned for the caller to start.
        return shadowOf(menu).nextStartedActivity
    }

    /** The customize screen of the menu's first item (the pancakes, one option group of toppings), opened from the menu. */
    private fun customizeFirstItem(): ItemDetailCustomizationActivity {
        orderAt101()
        val customize = start(ItemDetailCustomizationActivity::class.java, firstItemDetail())
        // The options are ready once the list's adapter is a CustomizeMenuItemAdapter.
        waitFor("options") { customize.findViewById<RecyclerView>(R.id.customize_menu_item_options_rv).adapter is com.solrivan.app.Adapters.CustomizeMenuItemAdapter }
        return customize
    }

    @Test
    fun optionGroupsAddedAndThenDroppedAreShownAsTheyAre() {
        val options = customizeFirstItem().findViewById<RecyclerView>(R.id.customize_menu_item_options_rv)
        val adapter = options.adapter as com.solrivan.app.Adapters.CustomizeMenuItemAdapter
        // Modifier groups as an option brings them, each with one choice.
        fun groups(vararg names: String) = Gson().fromJson(names.joinToString(",", "{\"optiongroups\":[", "]}") {
            "{\"description\":\"$it\",\"options\":[{\"id\":9,\"name\":\"$it\"}]}"
        }, com.solrivan.app.Models.ProductOptionGroups::class.java).optionGroup
        // row(0) forces a layout pass, then each position's header text is read; a position not
        // laid out would read as "null".
        fun shown() = options.row(0).let { (0 until adapter.itemCount).map { options.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<android.widget.TextView>(R.id.option_category_name)?.text.toString() } }
        adapter.updateOptions(groups("Sauce", "Bread", "Drink"))
        // The product's own topping group comes first, followed by the three added groups.
        assertEquals(listOf("Choose a topping", "Sauce", "Bread", "Drink"), shown())
        adapter.updateOptions(groups("Side"))
        // Passing one group replaces the earlier three instead of being added to them, leaving two
        // headers.
        assertEquals(listOf("Choose a topping", "Side"), shown())
    }

    /** Opens the review of the menu's first item with the toppings [optionIds] chosen, and taps Add. */
    private fun reviewAndAdd(vararg optionIds: String): ItemDetailCustomizationActivity {
        val screen = customizeFirstItem()
        val chosen = com.solrivan.app.Models.CustomizedOptions()
        // Each id becomes one choice within a single CustomizedOptions.
        optionIds.forEach { id -> chosen.addMultiOption(com.solrivan.app.Models.OptionSelection().apply { optionId = id }) }
        val product = screen.supportFragmentManager.fragments.filterIsInstance<CustomizeProductFragment>().first().productInfo
        // The review fragment is opened directly with the chosen options and the product, without
        // picking toppings in the option list.
        screen.navigateToFragment(com.solrivan.app.Fragments.ReviewCustomizationFragment().apply {
            arguments = android.os.Bundle().apply { putSerializable("selected_options_mods", arrayListOf(chosen)); putSerializable("selected_product_info", product) }
        }, true)
        waitFor("review") { screen.shows<com.solrivan.app.Fragments.ReviewCustomizationFragment>() }
        screen.tap(R.id.add_item_btn)
        return screen
    }

    @Test
    fun reviewedItemIsAddedWithItsChosenOptions() {
        val screen = reviewAndAdd("101", "102")
        waitFor("back to the menu") { screen.isFinishing }
        assertTrue(generateSequence { shadowOf(screen).nextStartedActivity }.any { it.component?.className == StartOrderActivity::class.java.name })
        // The chosen toppings reach the basket as one comma-joined string.
        assertEquals(listOf("101,102"), basket().products.map { it.options })
    }

    @Test
    fun reviewedItemTheBasketRefusesStaysOnTheReviewAndSaysWhy() {
        val screen = reviewAndAdd("301")
        // The add request is let finish before the screen is checked.
        OldAppTestSupport.settleRequests()
        // The screen stays open, with the basket's refusal shown as an alert.
        assertEquals(false, screen.isFinishing)
        assertEquals("Option 301 is not available for Sunrise Pancake Stack.",
            screen.findViewById<android.widget.TextView>(R.id.global_message_alert_error_text).text.toString())
    }

    @Test
    fun leavingTheReviewBeforeTheItemIsAddedKeepsTheCustomizeScreen() {
        val screen = reviewAndAdd("101")
        // Back is pressed right after Add, before the add request has finished.
        @Suppress("DEPRECATION") screen.onBackPressed()
        OldAppTestSupport.settleRequests()
        // The item is still added, with its one topping.
        assertEquals(listOf("101"), basket().products.map { it.options })
        assertTrue(screen.shows<CustomizeProductFragment>())
    }

    @Test
    fun aDrinkRowReusedForAnotherDrinkShowsThatDrinksCount() {
        orderAt101()
        val menu = start(StartOrderActivity::class.java, Intent(context, StartOrderActivity::class.java).putExtra("nav_destination", "top_level_menu"))
        val categories = { menu.findViewById<RecyclerView>(R.id.category_recycler) }
        waitFor("categories") { (categories()?.adapter?.itemCount ?: 0) > 0 }
        // The Beverages category is found by title rather than by a fixed index.
        categories().tapItem((categories().adapter as com.solrivan.app.Adapters.MenuTopCategoryAdapter).categories.indexOfFirst { it.title == "Beverages" })
        val items = { menu.findViewById<RecyclerView>(R.id.menu_items_rv) }
        waitFor("drinks") { items()?.adapter is com.solrivan.app.Adapters.DrinkItemsAdapter && items().adapter!!.itemCount > 1 }
        // The first drink's count is raised to 1.
        items().tapItem(0, R.id.increment_quantity)
        // The first drink's row is bound to the second drink, as scrolling reuses rows, and back.
        val row = items().findViewHolderForAdapterPosition(0)!!
        // The unchecked cast allows bindViewHolder to be called on the adapter's own holder.
        @Suppress("UNCHECKED_CAST") val adapter = items().adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        fun countShownFor(position: Int): String {
            adapter.bindViewHolder(row, position)
            return row.itemView.findViewById<android.widget.TextView>(R.id.drink_item_quantity).text.toString()
        }
        // Bound to the second drink the row shows 0; bound back to the first drink it shows 1.
        assertEquals(listOf("0", "1"), listOf(countShownFor(1), countShownFor(0)))
    }
}
