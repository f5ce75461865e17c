/*
 * Two text-field composables. RoundedTextField wraps Material's OutlinedTextField with the app's
 * small rounded shape, its colours and body1 text. AutoFillRoundedTextField places one of these in
 * a Column with an optional error line below it, and sets the autofill content type and a content
 * description through semantics. A private mapping turns AutofillType values into the semantic
 * ContentType. Any type that mapping does not list gives no content type.
 */
package com.solrivan.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.VisualTransformation
import com.solrivan.color.Functional
import com.solrivan.color.Primary
import com.solrivan.ui.style.CornerRadius

/**
 * A rounded outlined text field. The label shows above the value, the placeholder only while the
 * value is empty, and the error text below it.
 */
@Composable
fun RoundedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    labelText: String? = null,
    placeholder: String? = null,
    isError: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    singleLine: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // Label and placeholder slots are only filled when their strings are non-null, so null leaves
    // a slot empty rather than showing an empty Text. When singleLine is set, maxLines is forced
    // to 1 whatever the caller passed. Only the background, the focused border and the error
    // border change from the OutlinedTextField default colours, and the other states keep those
    // defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = MaterialTheme.typography.body1,
        label = labelText?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else maxLines,
        shape = RoundedCornerShape(CornerRadius.small),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = Functional.White,
            focusedBorderColor = Primary.CB_Brown,
            errorBorderColor = Functional.Dark_Tomato,
        ),
    )
}

/**
 * A [RoundedTextField] that tells the autofill service what kind of value it takes, and shows an
 * error text under the field while [isError] is set.
 */
@Composable
fun AutoFillRoundedTextField(
    value: String,
    autoFillType: AutofillType?,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    labelText: String? = null,
    placeholderText: String? = null,
    labelDescription: String? = null,
    errorText: String? = null,
    isError: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = Int.MAX_VALUE,
    singleLine: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // A null autoFillType, or one the mapping does not list, leaves contentType null, and then no
    // content type is set in semantics.
    val contentType = autoFillType?.toContentType()
    // The caller's modifier sizes and places the Column. The field itself always fills the
    // Column's width, and the error text sits under it.
    Column(modifier = modifier) {
        RoundedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    // The content type is set only when it is non-null, so the semantics node gets
                    // no content type at all when there is no match.
                    contentType?.let { this.contentType = it }
                    // labelDescription, when given, becomes the field's contentDescription for
                    // accessibility services.
                    labelDescription?.let { this.contentDescription = it }
                },
            enabled = enabled,
            labelText = labelText,
            placeholder = placeholderText,
            isError = isError,
            keyboardActions = keyboardActions,
            keyboardOptions = keyboardOptions,
            maxLines = maxLines,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            trailingIcon = trailingIcon,
        )
        // The error line needs both isError and a non-blank errorText. isError alone only switches
        // the field's border to Dark_Tomato. The isNullOrBlank check also lets errorText be used
        // as a non-null String below.
        if (isError && !errorText.isNullOrBlank()) {
            // Uses body2 in the same Dark_Tomato colour as the error border.
            Text(
                text = errorText,
                color = Functional.Dark_Tomato,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

/**
 * Maps each listed AutofillType to the ContentType of the same name. Every other AutofillType
 * value returns null.
 */
private fun AutofillType.toContentType(): ContentType? = when (this) {
    AutofillType.EmailAddress -> ContentType.EmailAddress
    AutofillType.PersonFirstName -> ContentType.PersonFirstName
    AutofillType.PersonLastName -> ContentType.PersonLastName
    AutofillType.PersonFullName -> ContentType.PersonFullName
    AutofillType.PhoneNumber -> ContentType.PhoneNumber
    AutofillType.PhoneNumberNational -> ContentType.PhoneNumberNational
    AutofillType.PostalCode -> ContentType.PostalCode
    AutofillType.AddressStreet -> ContentType.AddressStreet
    AutofillType.AddressLocality -> ContentType.AddressLocality
    AutofillType.AddressRegion -> ContentType.AddressRegion
    AutofillType.CreditCardNumber -> ContentType.CreditCardNumber
    AutofillType.CreditCardSecurityCode -> ContentType.CreditCardSecurityCode
    else -> null
}
