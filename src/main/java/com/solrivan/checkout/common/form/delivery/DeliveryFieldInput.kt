/*
 * Builds the delivery-address form rows in Compose: a section wrapper, one text-field row per
 * field, and a validate button beside the last field. DeliveryFieldsSection wraps the caller's
 * ColumnScope, flags and callbacks in a DeliveryFormFieldsScope and runs the content lambda with
 * that scope as receiver. Each DeliveryFieldInput then reads isAllValid, isValidating and the
 * callbacks from the scope rather than from its own parameters. Edits leave through onValueChange
 * tagged with their field, and each placement reports the field's vertical offset through
 * onScrollPositionChange. Validation starts from the last field's Done key or from the button, and
 * both paths check isAllValid first.
 */
package com.solrivan.checkout.common.form.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.solrivan.color.Primary
import com.solrivan.strings.R
import com.solrivan.theme.SolriVanTheme
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.composable.minIntrinsicHeight
import com.solrivan.ui.form.transform.PlaceholderTransform
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.onEnterKeyFocusDown
import com.solrivan.ui.util.optional

@Composable
fun ColumnScope.DeliveryFieldsSection(
    isAllValid: Boolean,
    isValidating: Boolean,
    onValueChange: (DeliveryFormField, String) -> Unit,
    onScrollPositionChange: (DeliveryFormField, Int) -> Unit,
    onValidateAddress: () -> Unit,
    onDismissSnackbar: (() -> Unit)? = null,
    content: @Composable DeliveryFormFieldsScope.() -> Unit,
) {
    // The scope holds this ColumnScope so each field can take weight(1f) from the column, so the
    // content lambda must be called inside a column.
    DeliveryFormFieldsScope(
        columnScope = this,
        isAllValid = isAllValid,
        isValidating = isValidating,
        onValueChange = onValueChange,
        onScrollPositionChange = onScrollPositionChange,
        onValidateAddress = onValidateAddress,
        onDismissSnackbar = onDismissSnackbar
    ).content()
}

@Composable
fun DeliveryFormFieldsScope.DeliveryFieldInput(
    field: DeliveryFormField,
    state: DeliveryFormFieldState,
    isLast: Boolean = false
) {
    val focusManager = LocalFocusManager.current
    // remember keeps this size across recompositions; it is written once, on the first placement
    // that finds it still zero.
    val fieldSize = remember { mutableStateOf(IntSize.Zero) }
    // IntrinsicSize.Min sizes the row to its tallest child, which lets the validate button's
    // fillMaxHeight match the text field's height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The localized title serves as the placeholder text when the value is blank.
        val title = stringResource(field.content.title)
        AutoFillRoundedTextField(
            value = state.value,
            autoFillType = field.content.autoFillType,
            onValueChange = { value -> this@DeliveryFieldInput.onValueChange(field, value) },
            enabled = !this@DeliveryFieldInput.isValidating,
            errorText = state.errorMsg,
            isError = !state.valid,
            keyboardActions = when (isLast) {
                // Focus is cleared before validating, so the keyboard closes even when isAllValid
                // is false and no validation runs.
                true -> KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        if (this@DeliveryFieldInput.isAllValid) {
                            this@DeliveryFieldInput.onValidateAddress()
                        }
                    }
                )
                else -> KeyboardActions(
                    onNext = {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                )
            },
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = field.content.keyboardType,
                imeAction = when (isLast) {
                    // The IME action must match the KeyboardActions above: Done for the last
                    // field, Next otherwise, which moves focus down to the following field.
                    true -> ImeAction.Done
                    else -> ImeAction.Next
                }
            ),
            maxLines = 1,
            visualTransformation = when (state.value.isBlank()) {
                // Blank covers whitespace too, so a value of "  " still shows the title; the
                // field's own transformation, or none, applies only once real text exists.
                true -> PlaceholderTransform(placeholder = title)
                else -> field.content.visualTransformation ?: VisualTransformation.None
            },
            // The weight comes from the enclosing column scope, not from the row.
            modifier = with(this@DeliveryFieldInput) {
                Modifier
                    .padding(vertical = 4.dp)
                    .weight(1f)
            }
                .onEnterKeyFocusDown()
                .onPlaced { coordinates ->
                    val parentLayoutCoordinates = coordinates.parentLayoutCoordinates?.parentLayoutCoordinates
                    // The offset adds the grandparent's position in its own parent to this field's
                    // position in its parent; for example, a grandparent at 300 and a field at 4
                    // report 304.
                    val y: Float? = if (parentLayoutCoordinates != null) {
                        parentLayoutCoordinates.positionInParent().y + coordinates.positionInParent().y
                    } else {
                        null
                    }
                    // The Float is truncated by toInt, and this runs on every placement, so the
                    // callback can repeat the same value.
                    y?.let { this@DeliveryFieldInput.onScrollPositionChange(field, it.toInt()) }
                    // Only the first measured size is stored; later resizes leave it unchanged.
                    if (fieldSize.value == IntSize.Zero) {
                        fieldSize.value = coordinates.size
                    }
                }
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Focusing any field hides the snackbar when a dismiss callback was
                        // supplied; with null nothing happens.
                        this@DeliveryFieldInput.onDismissSnackbar?.invoke()
                    }
                }
        )

        // Only the last row gets the button, 16dp after the field.
        if (isLast) {
            DeliveryValidateButton(
                isAllValid = this@DeliveryFieldInput.isAllValid,
                isValidating = this@DeliveryFieldInput.isValidating,
                onValidateAddress = this@DeliveryFieldInput.onValidateAddress,
                modifier = Modifier.padding(start = 16.dp)
            )
        }
    }
}

@Composable
fun DeliveryValidateButton(
    isAllValid: Boolean,
    isValidating: Boolean,
    onValidateAddress: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The button is active only when every field is valid and no validation is running.
    val enabled: Boolean = isAllValid && !isValidating
    // When inactive, the same primary color is drawn with disabled alpha, so the button stays
    // visible but dimmed.
    val backgroundColor: Color = when (enabled) {
        true -> MaterialTheme.colors.primary
        else -> MaterialTheme.colors.primary.copy(alpha = ContentAlpha.disabled)
    }
    // fillMaxHeight takes the height of the caller's intrinsic-height row, and the clip is applied
    // before the background so the color follows the rounded corners.
    Row(
        modifier = modifier
            .padding(top = 12.dp, bottom = 4.dp)
            .fillMaxHeight()
            .minIntrinsicHeight()
            .clip(RoundedCornerShape(CornerRadius.large))
            .background(color = backgroundColor)
            .optional(enabled) {
                // The click handler is added through optional with the enabled flag, so taps on a
                // disabled button do not call onValidateAddress.
                clickable { onValidateAddress() }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.delivery_validate),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // The spinner is added after the label while validating, which makes the button wider
        // during that time.
        if (isValidating) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(18.dp),
                color = MaterialTheme.colors.onSurface
            )
        }
    }
}


/**
 * The weighted box fills the remaining width at 40dp, so the button sits at the row's end as it
 * does next to the last field.
 */
@Preview
@Composable
fun PreviewDeliveryValidateButton(
    isValidating: Boolean = false
) {
    SolriVanTheme {
        Surface(color = Primary.Flour) {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colors.surface)
                        .weight(1f)
                        .height(40.dp)
                )

                DeliveryValidateButton(
                    isAllValid = true,
                    isValidating = isValidating,
                    onValidateAddress = { },
                    modifier = Modifier.padding(start = 16.dp)
                )
            }
        }
    }
}

@Preview
@Composable
fun PreviewDeliveryValidateButtonValidating() {
    // Shows the same layout with isValidating true, giving the dimmed button with its spinner.
    PreviewDeliveryValidateButton(
        isValidating = true
    )
}
