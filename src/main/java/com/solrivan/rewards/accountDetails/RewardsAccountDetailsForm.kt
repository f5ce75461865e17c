/*
 * Declares the rewards account details form as one group of seven fields keyed by string IDs, and
 * turns a filled-in FormState back into account creation parameters. buildAccountDetailsForm
 * registers the fields through the form builder DSL. The FormState getters find each field again
 * by the same group and field IDs. toCreateAccountParams reads their typed states through the
 * private helpers and assembles the request.
 */
package com.solrivan.rewards.accountDetails

import androidx.lifecycle.SavedStateHandle

import com.solrivan.domain.interactor.rewards.RewardsCreateOrUpdateAccount
import com.solrivan.strings.R
import com.solrivan.ui.form.TextFormFieldType
import com.solrivan.ui.form.delegate.FormDelegate
import com.solrivan.ui.form.delegate.birthdayField
import com.solrivan.ui.form.delegate.checkboxField
import com.solrivan.ui.form.delegate.textField
import com.solrivan.ui.form.delegate.builder.buildFormDelegate
import com.solrivan.ui.form.delegate.builder.formGroup
import com.solrivan.ui.form.state.FormFieldConfigState
import com.solrivan.ui.form.state.FormFieldState
import com.solrivan.ui.form.state.FormState

/**
 * These IDs are the only link between the builder and the getters below, because each getter looks
 * up the group and the field map by the same constant. A field added to the builder needs an ID
 * here and a matching getter before it can be read back.
 */
const val ACCOUNT_DETAILS_GROUP = "SIGNUP_GROUP"
const val EMAIL_FIELD = "EMAIL_FIELD"
const val FIRST_NAME_FIELD = "FIRST_NAME_FIELD"
const val LAST_NAME_FIELD = "LAST_NAME_FIELD"
const val PHONE_NUMBER_FIELD = "PHONE_NUMBER_FIELD"
const val BIRTHDAY_FIELD = "BIRTHDAY_FIELD"
const val TERMS_FIELD = "TERMS_FIELD"
const val EMAIL_OPT_IN_FIELD = "EMAIL_OPT_IN_FIELD"

fun buildAccountDetailsForm(savedStateHandle: SavedStateHandle): FormDelegate =
    buildFormDelegate(savedStateHandle) {
        formGroup(ACCOUNT_DETAILS_GROUP, R.string.sign_up) {
            textField(
                fieldId = EMAIL_FIELD,
                nameRes = R.string.email_address,
                textType = TextFormFieldType.EMAIL,
                false,
            )
            textField(
                fieldId = FIRST_NAME_FIELD,
                nameRes = R.string.first_name,
                textType = TextFormFieldType.FIRST_NAME,
            )
            textField(
                fieldId = LAST_NAME_FIELD,
                nameRes = R.string.last_name,
                textType = TextFormFieldType.LAST_NAME,
            )
            textField(
                fieldId = PHONE_NUMBER_FIELD,
                nameRes = R.string.phone_number,
                textType = TextFormFieldType.PHONE,
            )
            birthdayField(
                fieldId = BIRTHDAY_FIELD,
                nameRes = R.string.reward_birthday_cta,
                false,
            )
            checkboxField(
                fieldId = TERMS_FIELD,
                nameRes = R.string.terms_label,
            )
            checkboxField(
                fieldId = EMAIL_OPT_IN_FIELD,
                nameRes = R.string.rewards_email_optin,
                false,
            )
        }
    }

/**
 * Each getter yields null when the group or the field is absent from formGroups.
 */
val FormState.emailField get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(EMAIL_FIELD)
val FormState.firstNameField
    get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(FIRST_NAME_FIELD)

val FormState.lastNameField get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(LAST_NAME_FIELD)
val FormState.phoneField get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(PHONE_NUMBER_FIELD)
val FormState.termsField get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(TERMS_FIELD)
val FormState.emailOptInField
    get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(EMAIL_OPT_IN_FIELD)

val FormState.birthdayField get() = formGroups[ACCOUNT_DETAILS_GROUP]?.fields?.get(BIRTHDAY_FIELD)

/**
 * The safe cast makes each helper return null both for a missing field and for a field whose state
 * is of another kind, such as a checkbox read as text.
 */
private fun FormFieldConfigState?.textValue() =
    (this?.state as? FormFieldState.Text)?.textValue

private fun FormFieldConfigState?.checkValue() =
    (this?.state as? FormFieldState.Checkbox)?.checked

private fun FormFieldConfigState?.birthdayState() = (this?.state as? FormFieldState.Birthday)

/**
 * Email, first name, last name, phone and terms are required: a null from any of them exits the
 * whole function with null through the non-local return, so no partial params are built. Birthday
 * parts and the opt-in flag stay nullable. For example, an unticked opt-in gives unsubscribed =
 * true, and a missing opt-in field gives null.
 */
fun FormState.toCreateAccountParams(): RewardsCreateOrUpdateAccount.CreateAccountParams? =
    RewardsCreateOrUpdateAccount.CreateAccountParams(
        email = emailField.textValue() ?: return null,
        firstName = firstNameField.textValue() ?: return null,
        lastName = lastNameField.textValue() ?: return null,
        phone = phoneField.textValue() ?: return null,
        termsAccepted = termsField.checkValue() ?: return null,
        birthMonth = if (birthdayField == null) null
        else birthdayField.birthdayState()?.month,
        birthDay = if (birthdayField == null) null
        else birthdayField.birthdayState()?.day,
        // The opt-in checkbox is sent as the inverse opt-out flag.
        unsubscribed = emailOptInField.checkValue()?.not(),
    )
