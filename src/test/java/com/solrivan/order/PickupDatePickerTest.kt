/*
 * Runs the pickup-date step through the real screens with native graphics. It mixes Compose
 * semantics with the View tree because the calendar is a MaterialDatePicker dialog built from
 * Views. The test fetches store 24102, opens order start for it, picks in-store pickup and reads
 * the date shown. It then picks the day after the calendar's selection, confirms, and checks that
 * the cart's wanted time falls on that day.
 */
package com.solrivan.order

import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.google.android.material.R as MaterialR
import com.google.android.material.datepicker.MaterialDatePicker
import com.solrivan.app.SolriVanApp
import com.solrivan.app.settle
import com.solrivan.core.epochToUtcDate
import com.solrivan.navigation.Navigator
import com.solrivan.order.start.destination.OrderStartDestination
import com.solrivan.services.model.getOrThrow
import com.solrivan.services.repository.LocationRepository
import com.solrivan.services.store.shoppingcart.ShoppingCartStore
import com.solrivan.testsupport.SolriVanAppTest
import com.solrivan.ui.await
import com.solrivan.ui.awaitGone
import com.solrivan.ui.clickOn
import com.solrivan.ui.inBackground
import com.solrivan.ui.launchMain
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The pickup-time step's date: tapping it opens the calendar, and the day picked there becomes the order's pickup day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickupDatePickerTest : SolriVanAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Flattens a view and all its descendants, the view first: a group with two plain children
     * gives [group, child1, child2].
     */
    private fun View.tree(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: emptyList())

    @Test
    fun aDayPickedInTheCalendarMovesThePickupTime() {
        compose.launchMain().use { main ->
            val koin = GlobalContext.get()
            val store = compose.inBackground { koin.get<LocationRepository>().getLocation("24102").getOrThrow() }
            // As a store's order button does.
            koin.get<Navigator>().navigate(OrderStartDestination.orderStartRoute(store = store))
            compose.await(hasText("In-store pickup"))
            compose.clickOn(hasText("In-store pickup"))
            compose.await(hasText("Next", ignoreCase = true))
            compose.clickOn(hasText("Next", ignoreCase = true))
            // The first slot's day: "Today", or its date once today's slots are over.
            val dateField = SemanticsMatcher("the pickup date") { node ->
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("Today|\\w{3}, \\w{3} \\d{1,2}").matches(it.text) }
            }
            compose.await(dateField)
            // Kept so the test can later wait for this exact text to disappear.
            val shown = compose.onNode(dateField).fetchSemanticsNode().config[SemanticsProperties.Text].first().text
            compose.clickOn(dateField)
            compose.waitForIdle()

            lateinit var picker: MaterialDatePicker<*>
            // The fragment lookup runs on the main thread; the cast fails if no fragment has the
            // tag date_picker.
            main.onActivity { picker = it.supportFragmentManager.findFragmentByTag("date_picker") as MaterialDatePicker<*> }
            val calendar = picker.requireDialog().window!!.decorView
            // The selection is read as a Long, turned into a date, and one day is added to it.
            val day = (picker.selection as Long).epochToUtcDate().plusDays(1)
            // A next day that is the first of a month lies in the following month, so the calendar
            // is paged forward first.
            if (day.dayOfMonth == 1) calendar.tree().first { it.id == MaterialR.id.month_navigation_next }.performClick()
            compose.waitForIdle()
            // Takes the first GridView holding a TextView whose text is the day number, such as
            // "8".
            val month = calendar.tree().filterIsInstance<GridView>().first { it.tree().any { v -> (v as? TextView)?.text == "${day.dayOfMonth}" } }
            val cell = month.tree().first { (it as? TextView)?.text == "${day.dayOfMonth}" }
            // Clicks through the grid's item-click path with the cell's position and item id, as a
            // tap on the day would.
            month.getPositionForView(cell).let { month.performItemClick(cell, it, month.getItemIdAtPosition(it)) }
            calendar.tree().first { it.id == MaterialR.id.confirm_button }.performClick()
            // The old date text disappearing shows the picked day has reached the screen.
            compose.awaitGone(hasText(shown))
            // The new day's time slots load before the order starts.
            compose.settle(2_000)

            compose.clickOn(hasText("Next", ignoreCase = true))
            // Waits off the main thread for the first cart summary that has a wanted time.
            val wanted = compose.inBackground { koin.get<ShoppingCartStore>().cartSummary.first { it?.timeWantedIso != null }!!.timeWantedIso!! }
            assertEquals(day, LocalDateTime.parse(wanted).toLocalDate())
        }
    }
}
