/*
 * Defines party info screen events; PartyEvent forwards a shared WaitlistEvent unchanged.
 */
package com.solrivan.waitlist.partyinfo.state

import com.solrivan.ui.UiEvent
import com.solrivan.waitlist.common.state.WaitlistEvent

sealed interface PartyInfoEvent : UiEvent {
    data class PartyEvent(val event: WaitlistEvent) : PartyInfoEvent
}
