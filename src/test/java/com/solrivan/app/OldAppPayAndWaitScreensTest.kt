package com.solrivan.app

import com.solrivan.app.application.CBApplication
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrivan.app.Activities.AddReceiptActivity
import com.solrivan.app.Activities.LocationSearchActivity
import com.solrivan.app.Activities.PayAtTableCheckoutActivity
import com.solrivan.app.Activities.WaitListActivity
import com.solrivan.app.Fragments.GuestFormWaitListFragment
import com.solrivan.app.Fragments.Location.LocationsMapFragment
import com.solrivan.app.Fragments.OrderConfirmedPayAtTableFragment
import com.solrivan.app.Fragments.PayAtTableCheckoutFragment
import com.solrivan.app.OldAppOrderScreensTest.Companion.shows
import com.solrivan.app.OldAppOrderScreensTest.Companion.tapItem
import com.solrivan.app.Models.MasterModel
import com.solrivan.app.Models.payattable.BrandifyStoreInfo
import com.solrivan.app.OldAppTestSupport.context
import com.solrivan.app.OldAppTestSupport.freshInstall
import com.solrivan.app.OldAppTestSupport.leaveField
import com.solrivan.app.OldAppTestSupport.signedIn
import com.solrivan.app.OldAppTestSupport.start
import com.solrivan.app.OldAppTestSupport.tap
import com.solrivan.app.OldAppTestSupport.type
import com.solrivan.app.OldAppTestSupport.waitFor
import com.solrivan.app.Utils.KeyStoreUtils
import com.solrivan.stubs.backend.BackendStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Pay at table (receipt, payment, confirmation) and the waitlist, started by Intent against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = CBApplication::class)
class OldAppPayAndWaitScreensTest {

    companion object {
        @JvmStatic @BeforeClass fun up() { System.setProperty("solrivan.backend.url", BackendStandIn.start()) }
        @JvmStatic @AfterClass fun down() { BackendStandIn.stop(); System.clearProperty("solrivan.backend.url") }

        /**
         * STORE is used twice: parsed into the BrandifyStoreInfo extra for the receipt screen, and
         * passed raw to MasterModel as the current location in the signed-in waitlist test.
         */
        const val STORE = """{"name":"Lebanon","alternate_name":"Lebanon","clientkey":"101","possystem":"Micros","pay_in_app":"1",
            "max_live_date":"01/01/2020","address1":"650 Maple Ridge Rd","city":"Lebanon","state":"TN","postalcode":"37087",
            "latitude":"36.2081","longitude":"-86.3275","avgwaittime":"15","waitlist_flag":"1"}"""
    }

    /**
     * freshInstall nulls MasterModel's strings, clears preferences and resets the order state, so
     * a user, cart or store from one test does not reach the next.
     */
    @Before fun fresh() = freshInstall()

    /**
     * A getter, so each use parses a new BrandifyStoreInfo from STORE.
     */
    private val store get() = Gson().fromJson(STORE, BrandifyStoreInfo::class.java)

    /** Enters the receipt number of a check and opens its payment screen. */
    private fun payScreen(): PayAtTableCheckoutActivity = start(PayAtTableCheckoutActivity::class.java, payIntent())

    /** Enters the receipt number of a check and answers the Intent that opens its payment screen. */
    private fun payIntent(): Intent {
        val code = OldAppMiddlewareTest.payInStore(OldAppMiddlewareTest.basketWithPancakes()).orderRef
        val receipt = start(AddReceiptActivity::class.java, Intent(context, AddReceiptActivity::class.java).putExtra("brandify_store_info", store))
        receipt.type(R.id.et_receipt_num, code)
        receipt.tap(R.id.next_btn)
        var checkout: Intent? = null
        waitFor("checkout") { shadowOf(receipt).nextStartedActivity?.also { checkout = it } != null }
        // The Intent must target the checkout screen before callers start it or hand it to
        // buildActivity.
        assertEquals(PayAtTableCheckoutActivity::class.java.name, checkout!!.component!!.className)
        return checkout!!
    }

    @Test
    fun receiptNumberOpensCheckoutAndACardPaysTheCheck() {
        val pay = payScreen()
        // enterCard and cardForm are extensions declared in OldAppOrderScreensTest's companion, so
        // they need that receiver in scope.
        with(OldAppOrderScreensTest) { pay.enterCard() }
        // Leaving the zip field sends its focus-loss callback, which the card form needs before
        // the place-order button can enable.
        pay.leaveField(R.id.zip_input)
        // The second lambda is printed in the timeout message, showing the card form's state if
        // the button never enables.
        waitFor("card accepted", { with(OldAppOrderScreensTest) { pay.cardForm() } }) { pay.findViewById<View>(R.id.place_order_btn).isEnabled }
        pay.tap(R.id.place_order_btn)
        // The check counts as paid once an OrderConfirmedPayAtTableFragment is attached and has a
        // view.
        waitFor("paid") { pay.supportFragmentManager.fragments.any { it is OrderConfirmedPayAtTableFragment && it.view != null } }
    }

    @Test
    fun aCustomTipOfOnlyAPointLeavesTheTotal() {
        val pay = payScreen()
        // The total before any tip, kept as text for the comparison below.
        val total = pay.findViewById<TextView>(R.id.basket_total).text.toString()
        pay.tap(R.id.custom_tip)
        val tip = pay.supportFragmentManager.fragments.filterIsInstance<PayAtTableCheckoutFragment>().first().customTipAmoutTextView!!
        // A lone point holds no digits; the test expects adding it to leave the total exactly as
        // it was.
        tip.text = "."
        // The add button is found through the tip field's root view rather than through the
        // activity.
        tip.rootView.findViewById<View>(R.id.add_custom_tip).performClick()
        assertEquals(total, pay.findViewById<TextView>(R.id.basket_total).text.toString())
    }

    @Test
    fun savedCardsSheetOpenWhenTheScreenTurnsClosesAndCanBeOpenedAgain() {
        // Two stored cards, so the saved-cards sheet should list exactly two.
        KeyStoreUtils(context).saveCard("tok-4111111111111111", "Visa", "1111", "411111", "12/30")
        KeyStoreUtils(context).saveCard("tok-5555555555554444", "Mastercard", "4444", "555555", "12/30")
        // The controller is kept so recreate can turn the screen later.
        val pay = Robolectric.buildActivity(PayAtTableCheckoutActivity::class.java, payIntent()).setup()
        // Null while no fragment tagged "tag" is shown, so the waits below fail until the sheet is
        // open and its list is filled.
        val cards = { pay.get().supportFragmentManager.findFragmentByTag("tag")?.view?.findViewById<RecyclerView>(R.id.cards_rv)?.adapter?.itemCount }
        pay.get().tap(R.id.change_card)
        waitFor("saved cards") { cards() == 2 }
        // After recreate the sheet must be gone, and change_card must be shown again, since tap
        // asserts that the view is shown and enabled.
        pay.recreate()
        waitFor("sheet closed") { pay.get().supportFragmentManager.findFragmentByTag("tag") == null }
        waitFor("change card") { pay.get().findViewById<View>(R.id.change_card)?.isShown == true }
        pay.get().tap(R.id.change_card)
        waitFor("saved cards again") { cards() == 2 }
    }

    @Test
    fun signedInGuestJoinsTheWaitlist() {
        signedIn("wait@example.com")
        // Sets STORE as the current location, the store the waitlist screen joins.
        MasterModel.instance.setData(STORE, "setCurrentLocation")
        val screen = start(WaitListActivity::class.java)
        waitFor("waitlist form") { screen.findViewById<View>(R.id.party_of_two) != null }
        // The test holds back the join until MasterModel has the signed-in user's phone response.
        waitFor("the user's phone") { MasterModel.instance.getPhoneResponse() != null }
        screen.tap(R.id.party_of_two)
        screen.tap(R.id.join_waitlist_btn)
        // Joining is confirmed when the remove-from-waitlist button turns visible.
        waitFor("confirmed") { screen.findViewById<View>(R.id.remove_waitlist_btn)?.visibility == View.VISIBLE }
    }

    @Test
    fun guestJoinsTheWaitlistOfAStoreFoundInTheSearch() {
        val search = start(LocationSearchActivity::class.java, Intent(context, LocationSearchActivity::class.java).putExtra("initialRoute", "/locations/customflow/productDetail"))
        // Fires the search action as the keyboard's search key would, after the postal code is
        // set.
        search.findViewById<EditText>(R.id.location_search_text_field).apply { setText("37087") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("store list") { (search.findViewById<RecyclerView>(R.id.location_search_recycler_view)?.adapter?.itemCount ?: 0) > 0 }
        search.findViewById<RecyclerView>(R.id.location_search_recycler_view).tapItem(0)
        // The store sheet is ready only when LocationsMapFragment shows and the store's details
        // have loaded.
        waitFor("store sheet") { search.shows<LocationsMapFragment>() && search.storeItemResponse != null }
        search.tap(R.id.waitlistLayout)
        // The Intent the waitlist row started is used as is, so the waitlist screen gets the store
        // from the search.
        val screen = start(WaitListActivity::class.java, shadowOf(search).nextStartedActivity)
        waitFor("the store") { screen.currentLocationItem != null }
        // The six party-size buttons are labelled 1 to 6 in order.
        assertEquals((1..6).map { "$it" }, listOf(R.id.party_of_one, R.id.party_of_two, R.id.party_of_three, R.id.party_of_four, R.id.party_of_five, R.id.party_of_six)
            .map { screen.findViewById<TextView>(it).text.toString() })
        // Join stays disabled until a party size is picked.
        assertFalse(screen.findViewById<View>(R.id.join_waitlist_btn).isEnabled)
        screen.tap(R.id.party_of_three)
        screen.tap(R.id.join_waitlist_btn)
        waitFor("guest form") { screen.shows<GuestFormWaitListFragment>() }
        screen.type(R.id.fn_guest_waitlist, "Ann")
        screen.type(R.id.ln_guest_waitlist, "Lee")
        screen.type(R.id.email_guest_waitlist, "ann@example.com")
        // Typed key by key, as the field puts in its dashes.
        val phone = screen.findViewById<EditText>(R.id.phone_guest_waitlist).apply { requestFocus() }
        "615555010".forEach { phone.append("$it") }
        // Nine digits give 615-555-010, and confirm stays disabled; the tenth digit below
        // completes the number.
        assertEquals("615-555-010", phone.text.toString())
        assertFalse(screen.findViewById<View>(R.id.confirm_info_btn).isEnabled)
        phone.append("1")
        screen.tap(R.id.confirm_info_btn)
        waitFor("confirmed") { screen.findViewById<View>(R.id.remove_waitlist_btn)?.visibility == View.VISIBLE }
    }
}
