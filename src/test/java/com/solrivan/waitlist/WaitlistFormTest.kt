/*
 * Checks the form validator on its own: contact fields typed through onFieldValueChanged are
 * normalised into its state, and isJoinWaitlistButtonEnabled judges that state. The party size is
 * set on a copy of the state, not through the validator.
 */
package com.solrivan.waitlist

import android.app.Application
import com.solrivan.waitlist.common.state.WaitlistField
import com.solrivan.waitlist.common.state.WaitlistFormValidatorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WaitlistFormTest {

    /**
     * Makes a fresh validator on each call; copy yields a separate state with a party of 4 and
     * leaves the validator's own state as it was.
     */
    private fun filledForm(phone: String) = WaitlistFormValidatorImpl().apply {
        onFieldValueChanged(WaitlistField.CONTACT_FIRST_NAME, "Ann")
        onFieldValueChanged(WaitlistField.CONTACT_LAST_NAME, "Lee")
        onFieldValueChanged(WaitlistField.CONTACT_PHONE, phone)
    }.state.value.copy(partyCount = 4)

    @Test
    fun aFullContactFormCanJoin() {
        val state = filledForm("1 (555) 123-4567")
        // The leading 1 and the punctuation are dropped, so "1 (555) 123-4567" becomes the ten
        // digits 5551234567.
        assertEquals("5551234567", state.mobilePhoneNumber.value)
        assertTrue(state.isJoinWaitlistButtonEnabled())
    }

    @Test
    fun theNewsletterNeedsEmailAndZipOnlyWhenOptedIn() {
        val validator = WaitlistFormValidatorImpl().apply {
            onFieldValueChanged(WaitlistField.CONTACT_FIRST_NAME, "Ann")
            onFieldValueChanged(WaitlistField.CONTACT_PHONE, "5551234567")
            onNewsletterToggled(true)
        }
        // Opting in without an email and a zip code blocks joining.
        assertFalse(validator.state.value.copy(partyCount = 2).isJoinWaitlistButtonEnabled())
        validator.onFieldValueChanged(WaitlistField.NEWSLETTER_EMAIL, "ann@example.com")
        validator.onFieldValueChanged(WaitlistField.NEWSLETTER_ZIPCODE, "12-345 6789")
        val state = validator.state.value.copy(partyCount = 2)
        // Only the first five digits are kept, so "12-345 6789" becomes 12345.
        assertEquals("12345", state.zipCode.value)
        assertTrue(state.isJoinWaitlistButtonEnabled())
    }
}
