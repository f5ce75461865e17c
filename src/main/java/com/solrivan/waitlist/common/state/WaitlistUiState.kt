/*
 * Immutable waitlist form state whose defaults describe an empty form; it derives join-button
 * availability from field validity, party count and newsletter choice, and checks expiry against
 * the system clock.
 */
package com.solrivan.waitlist.common.state

import com.solrivan.services.model.location.Location
import com.solrivan.services.model.waitlist.GetStatusResponse
import com.solrivan.ui.UiState
import java.time.Clock

data class WaitlistUiState(
    val partyCount: Int? = null,
    val firstName: WaitlistInputFieldState = WaitlistInputFieldState(),
    val lastName: WaitlistInputFieldState = WaitlistInputFieldState(),
    val mobilePhoneNumber: WaitlistInputFieldState = WaitlistInputFieldState(),
    val newsletterOptIn: Boolean = false,
    val email: WaitlistInputFieldState = WaitlistInputFieldState(),
    val zipCode: WaitlistInputFieldState = WaitlistInputFieldState(),
    val startingFillingForm: Boolean = false,
    val selectedStore: Location? = null,
    val hasLocationScreen: Boolean = true,
    val storeId: String? = null,
    val visitId: String? = null,
    val isUserLoggedIn: Boolean = false,
    val expTime: Long = 0L,
    val savingInProgress: Boolean = false,
    val cartIsDeleting: Boolean = false,
    val waitlistQuote: GetStatusResponse? = null,
    val isGuestUserOptIn: Boolean = false,
    val isLoading: Boolean = false
) : UiState {
    /**
     * Requires a valid first name and phone, a chosen party count and a passing newsletter check;
     * a null partyCount disables the button whatever the fields hold.
     */
    fun isJoinWaitlistButtonEnabled(): Boolean = firstName.valid && partyCount != null && mobilePhoneNumber.valid && isNewsletterValid()

    /**
     * Email and zip code must be valid only after the user opts into the newsletter; otherwise
     * this check always passes.
     */
    private fun isNewsletterValid(): Boolean = if (newsletterOptIn) email.valid && zipCode.valid else true

    fun isExpired(): Boolean {
        // Compares the current epoch millis with expTime, so the default expTime of 0 reads as
        // already expired.
        return Clock.systemDefaultZone().millis() > expTime
    }
}
