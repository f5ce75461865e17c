/*
 * Checks form field rules without the app's wiring. @Config gives a plain Application, so no
 * SolriVanApp starts Koin. Each test either composes a TextFormField or calls the validators,
 * UsPhoneTransform and BirthdayFieldDelegate directly. In the composed test the test holds the
 * field state itself and feeds each TextChange through the email validator, so the shown error
 * follows the typed text.
 */
package com.solrivan.ui.form

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.form.composable.TextFormField
import com.solrivan.ui.form.delegate.BirthdayFieldDelegate
import com.solrivan.ui.form.state.FormEvent
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.form.transform.UsPhoneTransform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormFieldValidationTest {
    @get:Rule val compose = createComposeRule()

    @After fun tearDown() { stopKoin() }

    @Test
    fun emailFieldShowsTheErrorForABadAddress() {
        val config = FormFieldConfig.Text("email", R.string.email_address, TextFormFieldType.EMAIL)
        compose.setContent {
            // The field starts valid and enabled, so no error is shown before anything is typed.
            var state by remember { mutableStateOf(FormFieldState.Text(valid = true, enabled = true)) }
            SolriVanTheme {
                TextFormField(config = config, state = state, onFormEvent = { event ->
                    if (event is FormEvent.TextChange) {
                        // validate builds the next state from the current one and the typed value;
                        // assigning it to state recomposes the field with that state's error.
                        state = config.textType.validator().validate(state, event.value)
                    }
                })
            }
        }
        compose.onNodeWithText("Email address").assertExists()
        compose.onNodeWithText("Email address").performTextInput("not-an-address")
        compose.onNodeWithText("Enter a valid email address.").assertExists()
    }

    @Test
    fun emailValidatorAcceptsAnAddress() {
        val state = TextFormFieldType.EMAIL.validator().validate(FormFieldState.Text(), "ann@mail.example")
        assertTrue(state.valid)
        assertNull(state.errorRes)
    }

    @Test
    fun namesMustNotBeBlank() {
        val validator = TextFormFieldType.FIRST_NAME.validator()
        assertTrue(validator.validate(FormFieldState.Text(), "Ann").valid)
        // Three spaces count as blank: the result is invalid and carries error_name as its
        // message.
        val blank = TextFormFieldType.LAST_NAME.validator().validate(FormFieldState.Text(), "   ")
        assertFalse(blank.valid)
        assertEquals(R.string.error_name, blank.errorRes)
    }

    @Test
    fun usPhoneKeepsTenDigitsAndShowsTheMask() {
        val validator = TextFormFieldType.PHONE.validator()
        // This input has eleven digits, yet textValue holds ten, so the leading 1 is not kept.
        val good = validator.validate(FormFieldState.Text(), "1 (555) 123-4567")
        assertEquals("5551234567", good.textValue)
        assertTrue(good.valid)
        val short = validator.validate(FormFieldState.Text(), "555")
        assertFalse(short.valid)
        assertEquals(R.string.error_phone_number, short.errorRes)
        // The transform changes only what is shown, not the stored digits. "5551" shows as "(555)
        // 1", so the mask grows with the digits typed.
        val shown = UsPhoneTransform().filter(AnnotatedString("5551234567")).text.text
        assertEquals("(555) 123-4567", shown)
        assertEquals("(555) 1", UsPhoneTransform().filter(AnnotatedString("5551")).text.text)
    }

    @Test
    fun birthdayIsValidOnceMonthAndDayArePicked() {
        val config = FormFieldConfig.Birthday("birthday", R.string.month)
        val delegate = BirthdayFieldDelegate(SavedStateHandle(), config)
        assertFalse(delegate.fieldState.value.valid)
        delegate.onEvent(FormEvent.BirthMonthChange("birthday", 2))
        assertFalse(delegate.fieldState.value.valid)
        // February's length depends on the year, so either 28 or 29 days is accepted.
        assertTrue(delegate.fieldState.value.daysInMonth!!.size in 28..29)
        // Picking a day after the month is what makes the field valid.
        delegate.onEvent(FormEvent.BirthDayChange("birthday", 14))
        assertTrue(delegate.fieldState.value.valid)
        assertEquals(14, delegate.fieldState.value.day)
    }

    @Test
    fun theLastMonthOfferedForABirthdayIsDecember() {
        val delegate = BirthdayFieldDelegate(SavedStateHandle(), FormFieldConfig.Birthday("birthday", R.string.month))
        val months = delegate.fieldState.value.months
        // Months are numbered from 1, as the months[month - 1] lookup below shows. With twelve
        // months, months.size picks 12, which reads "December" and offers 31 days.
        delegate.onEvent(FormEvent.BirthMonthChange("birthday", months.size))
        assertEquals("December", months[delegate.fieldState.value.month!! - 1])
        assertEquals(31, delegate.fieldState.value.daysInMonth!!.size)
    }
}
