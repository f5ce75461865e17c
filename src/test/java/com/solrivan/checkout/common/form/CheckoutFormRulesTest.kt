/*
 * Checks the two form validators on their own, built with the test application's resources and
 * without the app's Koin modules. Values go in through onFieldValueChanged, and the validator's
 * state is read back right after, with no waiting. The payment test then turns that state into the
 * card sent with the order through getCartCard.
 */
package com.solrivan.checkout.common.form

import android.app.Application
import com.solrivan.checkout.common.form.contact.ContactFormField
import com.solrivan.checkout.common.form.contact.ContactFormValidatorImpl
import com.solrivan.checkout.common.form.payment.PaymentFormField
import com.solrivan.checkout.common.form.payment.PaymentFormValidatorImpl
import com.solrivan.checkout.common.form.payment.getCartCard
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The checkout form rules: contact details are refused when malformed, and the card sent with the
 * order carries the fields the cart's credit card declares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckoutFormRulesTest {
    private val resources get() = RuntimeEnvironment.getApplication().resources

    /**
     * Stops Koin after each test so none is left running for the next.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun contactFormRefusesABadEmailAndPhoneAndAcceptsGoodOnes() {
        // An email without @ and a 3-digit phone are refused; then a full address and a 10-digit
        // number are accepted.
        val validator = ContactFormValidatorImpl(resources)

        validator.onFieldValueChanged(ContactFormField.EMAIL_ADDRESS, "guest-at-example")
        validator.onFieldValueChanged(ContactFormField.PHONE_NUMBER, "555")
        val refused = validator.state.value.fields
        assertFalse(refused.emailAddress.valid)
        assertFalse(refused.phoneNumber.valid)
        // A refused field also carries a non-blank error message.
        assertTrue(refused.emailAddress.errorMsg.isNotBlank())

        validator.onFieldValueChanged(ContactFormField.EMAIL_ADDRESS, "guest@example.com")
        validator.onFieldValueChanged(ContactFormField.PHONE_NUMBER, "5155550123")
        val accepted = validator.state.value.fields
        assertTrue(accepted.emailAddress.valid)
        assertTrue(accepted.phoneNumber.valid)
    }

    @Test
    fun cardIsBuiltFromTheNumberExpiryCvvAndZip() {
        // The fixed clock keeps the expiry check from depending on the day the test runs.
        val clock = Clock.fixed(Instant.parse("2026-01-15T12:00:00Z"), ZoneOffset.UTC)
        val validator = PaymentFormValidatorImpl(clock, resources)

        // The spaced number comes back with its spaces removed as 16 digits, and 1230 is split
        // into month 12 and year 2030.
        validator.onFieldValueChanged(PaymentFormField.CARD_NUMBER, "4111 1111 1111 1111")
        validator.onFieldValueChanged(PaymentFormField.EXPIRATION, "1230")
        validator.onFieldValueChanged(PaymentFormField.CVV, "123")
        validator.onFieldValueChanged(PaymentFormField.ZIP_CODE, "50309")

        val card = validator.state.value.getCartCard()
        assertEquals("4111111111111111", card.cardNumber)
        assertEquals(12, card.expiryMonth)
        assertEquals(2030, card.expiryYear)
        assertEquals("123", card.cvv)
        assertEquals("50309", card.zip)
    }
}
