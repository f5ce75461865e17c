/*
 * Declares the five delivery form inputs. Each one bundles a title string resource, a keyboard
 * type and an autofill hint in a CommonFormFieldContent. Callers pass an entry to identify which
 * field changed or scrolled.
 */
package com.solrivan.checkout.common.form.delivery

import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.text.input.KeyboardType
import com.solrivan.checkout.common.form.CommonFormFieldContent
import com.solrivan.strings.R

enum class DeliveryFormField(val content: CommonFormFieldContent) {
    STREET_ADDRESS(CommonFormFieldContent(
        title = R.string.delivery_street_address,
        keyboardType = KeyboardType.Text,
        autoFillType = AutofillType.AddressStreet
    )),
    /**
     * BUILDING and SPECIAL_INSTRUCTIONS share the same auxiliary-details autofill hint, so
     * autofill cannot tell them apart.
     */
    BUILDING(CommonFormFieldContent(
        title = R.string.delivery_building,
        keyboardType = KeyboardType.Text,
        autoFillType = AutofillType.AddressAuxiliaryDetails
    )),
    SPECIAL_INSTRUCTIONS(CommonFormFieldContent(
        title = R.string.delivery_instructions,
        keyboardType = KeyboardType.Text,
        autoFillType = AutofillType.AddressAuxiliaryDetails)
    ),
    CITY(CommonFormFieldContent(
        title = R.string.city,
        keyboardType = KeyboardType.Text,
        autoFillType = AutofillType.AddressLocality)
    ),
    /**
     * ZIP_CODE is the only entry that asks for a numeric keyboard; the other four use text.
     */
    ZIP_CODE(CommonFormFieldContent(
        title = R.string.zip_code,
        keyboardType = KeyboardType.Number,
        autoFillType = AutofillType.PostalCode
    ));
}
