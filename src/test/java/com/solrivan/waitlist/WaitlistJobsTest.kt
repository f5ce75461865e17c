package com.solrivan.waitlist

import com.solrivan.app.SolriVanApp
import com.solrivan.domain.entities.waitlist.JoinedWaitlist
import com.solrivan.domain.repository.JoinedWaitlistRepository
import com.solrivan.location.AppWiredTest
import com.solrivan.location.argsOf
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.recordEffects
import com.solrivan.testsupport.send
import com.solrivan.navigation.NavigationEvent
import com.solrivan.waitlist.common.WaitlistViewModel
import com.solrivan.waitlist.common.state.WaitlistEvent
import com.solrivan.waitlist.common.state.WaitlistField
import com.solrivan.waitlist.common.state.WaitlistUiEffect
import com.solrivan.waitlist.partyinfo.WaitlistPartyInfoViewModel
import com.solrivan.waitlist.partyinfo.state.PartyInfoEvent
import com.solrivan.waitlist.selectLocation.WaitlistSelectLocationViewModel
import com.solrivan.waitlist.selectLocation.state.WaitlistSelectLocationEvent
import com.solrivan.waitlistdestination.WaitlistDestination
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The waitlist: pick a store, join with the party and contact, then the on-list state, edit and leave. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class WaitlistJobsTest : AppWiredTest() {

    private fun waitlist(route: String = WaitlistDestination.waitlistRoute()) =
        koin.get<WaitlistViewModel> { parametersOf(argsOf(route)) }

    private fun joined(): JoinedWaitlist? = runBlocking { koin.get<JoinedWaitlistRepository>().joinedWaitlist.first() }

    /** Picks the store on the first screen and fills the party screen, as a guest does. */
    private fun pickAndFill(waitlist: WaitlistViewModel, phone: String): WaitlistPartyInfoViewModel {
        koin.get<WaitlistSelectLocationViewModel> { parametersOf(waitlist) }
            .send(WaitlistSelectLocationEvent.JoinWaitlist(store("24101")))
        nav.awaitRoute("PartyInfo")
        val party = koin.get<WaitlistPartyInfoViewModel> { parametersOf(waitlist) }
        fun form() = party.state.value.waitlistUiState
        // The party size and its quote first: the waitlist fills the contact fields from the
        // rewards account (blank for a guest) in the background as it opens, over anything typed
        // before that has run; by the time the quote is back, it has.
        party.send(PartyInfoEvent.PartyEvent(WaitlistEvent.UpdatePartySize(4)))
        awaitTrue { form().partyCount == 4 && form().selectedStore != null && form().waitlistQuote != null }
        listOf(
            WaitlistEvent.InputFieldChange(WaitlistField.CONTACT_FIRST_NAME, "Ann"),
            WaitlistEvent.InputFieldChange(WaitlistField.CONTACT_LAST_NAME, "Lee"),
            WaitlistEvent.InputFieldChange(WaitlistField.CONTACT_PHONE, phone),
        ).forEach { party.send(PartyInfoEvent.PartyEvent(it)) }
        awaitTrue { form().firstName.value == "Ann" && form().lastName.value == "Lee" && form().mobilePhoneNumber.value.isNotEmpty() }
        return party
    }

    @Test
    fun aGuestJoinsIsShownOnTheListEditsAndLeaves() {
        val party = pickAndFill(waitlist(), "(615) 555-0199")
        assertEquals("Open", party.state.value.waitlistUiState.waitlistQuote?.webAheadStatus)
        party.send(PartyInfoEvent.PartyEvent(WaitlistEvent.SubmitForm))
        awaitTrue { joined() != null }
        assertEquals(listOf(4, "6155550199", "0101"), joined()!!.run { listOf(partySize, mobilePhone, storeId) })

        // Opening the waitlist again goes straight to the party on the list.
        nav.events.clear()
        val again = waitlist()
        awaitTrue { again.state.value.visitId != null }
        assertEquals("PartyInfo", nav.awaitRoute("PartyInfo"))

        again.send(WaitlistEvent.UpdatePartySize(6))
        awaitTrue { again.state.value.partyCount == 6 }
        again.send(WaitlistEvent.SubmitForm)
        awaitTrue { joined()?.partySize == 6 }

        again.send(WaitlistEvent.LeaveWaitlist)
        awaitTrue { joined() == null && nav.events.any { it is NavigationEvent.PopUpTo } }
        // The stand-in's list is empty again: the same phone may join anew.
        val rejoin = pickAndFill(waitlist(), "(615) 555-0199")
        assertEquals(0, rejoin.state.value.waitlistUiState.waitlistQuote?.numberWaitingVisits)
    }

    @Test
    fun aShortPhoneNumberIsRefused() {
        val waitlist = waitlist()
        val effects = waitlist.recordEffects()
        val party = pickAndFill(waitlist, "555-0199")
        assertFalse(party.state.value.waitlistUiState.isJoinWaitlistButtonEnabled())
        party.send(PartyInfoEvent.PartyEvent(WaitlistEvent.SubmitForm))
        awaitTrue { effects.isNotEmpty() }
        assertTrue(effects.single() is WaitlistUiEffect.ShowServiceError)
        assertNull(joined())
    }
}
