/*
 * Drives DineInPayViewModel with events on the app's wired Koin graph and checks the navigation
 * events recorded by `nav`. In manual entry, two segment fields are typed and validated, and
 * ManualEntryQR then emits one ViewUri carrying store and code query parameters. A recognised QR
 * string is forwarded unchanged as the ViewUri and sets qrWasRecognized. CloseScanner clears that
 * flag and records NavigateUp.
 */
package com.solrivan.dineinpay

import com.solrivan.app.SolriVanApp
import com.solrivan.dineinpay.common.DineInPayViewModel
import com.solrivan.dineinpay.common.qrcode.QRInputField
import com.solrivan.dineinpay.common.state.DineInPayEvent
import com.solrivan.location.AppWiredTest
import com.solrivan.testsupport.awaitTrue
import com.solrivan.testsupport.startManifestProviders
import com.solrivan.testsupport.send
import com.solrivan.navigation.NavigationEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dine-in pay: the receipt's code typed in, or its QR code recognised by the scanner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SolriVanApp::class)
class DineInPayTest : AppWiredTest() {

    /** The scanner components of the screen state need ML Kit, which Android starts with the app. */
    @Before
    fun startMlKit() = startManifestProviders()

    /**
     * Recorded events pile up during a test, so each call re-filters the whole list to ViewUri
     * events and maps them to their URIs in order.
     */
    private fun viewUris() = nav.events.filterIsInstance<NavigationEvent.ViewUri>().map { it.uri }

    @Test
    fun aTypedReceiptCodeOpensTheMobilePayPage() {
        val dineIn = koin.get<DineInPayViewModel>()
        dineIn.send(DineInPayEvent.QRInputFieldChange(QRInputField.FIRST_SEGMENT, "12-34"))
        dineIn.send(DineInPayEvent.QRInputFieldChange(QRInputField.SECOND_SEGMENT, "ab1cd"))
        // Field changes are handled asynchronously, so the test waits for the second segment to
        // validate before sending ManualEntryQR.
        awaitTrue { dineIn.state.value.qrInputState.fields.secondSegment.valid }
        dineIn.send(DineInPayEvent.ManualEntryQR)
        awaitTrue { viewUris().isNotEmpty() }
        val uri = viewUris().single()
        // Worked example: "12-34" reaches the URI as store "1234" with the hyphen dropped, and
        // "ab1cd" as code "AB1CD" in upper case. Pairing both values lets one assertEquals check
        // them together.
        assertEquals("1234" to "AB1CD", uri.getQueryParameter("store") to uri.getQueryParameter("code"))
    }

    @Test
    fun aRecognisedQrCodeOpensItsPageAndTheScannerCloses() {
        val dineIn = koin.get<DineInPayViewModel>()
        dineIn.send(DineInPayEvent.RecognizedQR("https://diner.example/mobilepay?store=1&code=2"))
        awaitTrue { dineIn.state.value.qrWasRecognized }
        // single() also asserts that recognition caused exactly one ViewUri, and the URI is the
        // scanned string verbatim.
        assertEquals("https://diner.example/mobilepay?store=1&code=2", viewUris().single().toString())
        dineIn.send(DineInPayEvent.CloseScanner)
        // The test waits for the flag to clear before it looks for NavigateUp among the recorded
        // events.
        awaitTrue { !dineIn.state.value.qrWasRecognized }
        assertTrue(NavigationEvent.NavigateUp in nav.events)
        assertFalse(dineIn.state.value.qrWasRecognized)
    }
}
