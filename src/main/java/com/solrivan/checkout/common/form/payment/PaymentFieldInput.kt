/*
 * Renders the payment form's text fields inside a column. PaymentFieldsSection wraps the column
 * scope and the section's callbacks into a PaymentFormFieldsScope and runs the caller's content
 * with that scope as receiver. PaymentFieldInput then reads those callbacks from its receiver to
 * draw one field. Edits are reported tagged with their PaymentFormField, and the field's vertical
 * offset is reported each time it is placed. Gaining focus dismisses the snackbar. The promo code
 * field also gets an apply button, sized from the field's first measured size.
 */
package com.solrivan.checkout.common.form.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.solrivan.color.Primary
import com.solrivan.strings.R
import com.solrivan.ui.composable.AutoFillRoundedTextField
import com.solrivan.ui.form.transform.PlaceholderTransform
import com.solrivan.ui.style.CornerRadius
import com.solrivan.ui.util.onEnterKey

@Composable
fun ColumnScope.PaymentFieldsSection(
    onValueChange: (PaymentFormField, String) -> Unit,
    onScrollPositionChange: (field: PaymentFormField, y: Int) -> Unit,
    onDismissSnackbar: (() -> Unit)? = null,
    content: @Composable PaymentFormFieldsScope.() -> Unit,
) {
    val projection = PaymentFormFieldsScope(
        this,
        onValueChange,
        onScrollPositionChange,
        onDismissSnackbar,
    )

    // Running content with the scope as receiver is what lets PaymentFieldInput calls inside it
    // reach the callbacks without passing them per field.
    projection.content()
}

@Composable
fun PaymentFormFieldsScope.PaymentFieldInput(
    field: PaymentFormField,
    state: PaymentFormFieldState,
    imeAction: ImeAction = ImeAction.Next,
    onApplyPromoCode: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current
    // Starts at IntSize.Zero, so the promo button is zero-sized until the first placement stores
    // the field's real size.
    var fieldSize by remember { mutableStateOf(IntSize.Zero) }
    val placeholder = stringResource(id = field.content.title)
    val invalid = !state.valid

    // Done clears focus. Any other action, including the default Next, moves focus to the next
    // focusable element.
    val keyboardActions = if (imeAction == ImeAction.Done) {
        KeyboardActions(
            onDone = remember(focusManager) {
                {
                    focusManager.clearFocus()
                }
            },
        )
    } else {
        KeyboardActions(
            onNext = remember(focusManager) {
                {
                    focusManager.moveFocus(FocusDirection.Next)
                }
            },
        )
    }

    val defaultKeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = field.content.keyboardType,
        imeAction = imeAction,
    )

    // A blank value (empty or whitespace only) shows the field's title as a placeholder instead of
    // the field's own formatting. For example, "  " displays the title, while "4111" goes through
    // the field's transformation if it has one.
    val visualTransformation = when {
        state.value.isBlank() -> PlaceholderTransform(placeholder)
        else -> field.content.visualTransformation ?: VisualTransformation.None
    }

    // A hardware Enter applies the promo code only when this is the promo field and an apply
    // callback exists. Every other case moves focus Down, not Next as the IME action does.
    val onEnterKey: () -> Unit = remember(field, onApplyPromoCode, focusManager) {
        {
            if (field == PaymentFormField.PROMO_CODE && onApplyPromoCode != null) {
                onApplyPromoCode()
            } else {
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }

    // The value-change lambda is remembered per scope and field, so each edit is forwarded as
    // onValueChange(field, text).
    AutoFillRoundedTextField(
        value = state.value,
        autoFillType = field.content.autoFillType,
        onValueChange = remember(this, field) { { onValueChange(field, it) } },
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .onEnterKey(onEnterKey)
            .onPlaced(
                remember(field, this) {
                    { coordinates ->
                        val parentCoordinates = coordinates.parentLayoutCoordinates
                        // Both the parent and the grandparent must exist. If either is missing, y
                        // stays null and no position is reported for this placement.
                        val parentOfParent = parentCoordinates?.parentLayoutCoordinates

                        // Offset of the field within its grandparent, reported for scrolling
                        val y = if (parentCoordinates != null && parentOfParent != null) {
                            // Sums the grandparent's offset in its own parent and this field's
                            // offset in its parent. For example, 200f + 40.7f gives 240.7f, which
                            // toInt truncates to 240.
                            parentOfParent.positionInParent().y +
                                coordinates.positionInParent().y
                        } else {
                            null
                        }

                        y?.let { onScrollPositionChange(field, it.toInt()) }

                        // Only the first size is stored. Later resizes leave fieldSize, and so the
                        // button's size, unchanged.
                        if (fieldSize == IntSize.Zero) {
                            fieldSize = coordinates.size
                        }
                    }
                },
            )
            .onFocusChanged(
                remember(this) {
                    {
                        // Only gaining focus triggers the dismissal; losing focus does nothing.
                        if (it.isFocused) {
                            onDismissSnackbar?.invoke()
                        }
                    }
                },
            )
            .focusRequester(state.focusRequester),

        // Discount
        trailingIcon = {
            if (field == PaymentFormField.PROMO_CODE) {
                // An invalid promo code draws the button at half alpha as a disabled cue.
                val buttonColor = when {
                    state.valid -> Primary.Blue
                    else -> Primary.Blue.copy(alpha = 0.5f)
                }

                // Width is 30% of the field width and height is the field height minus 10dp. For
                // example, a 300dp × 56dp field gives a 90dp × 46dp button.
                Box(
                    modifier = Modifier
                        .width(LocalDensity.current.run { fieldSize.width.toDp() } * 3 / 10)
                        .height(LocalDensity.current.run { fieldSize.height.toDp() } - 10.dp)
                        .clip(RoundedCornerShape(CornerRadius.large))
                        .background(buttonColor)
                        .clickable(
                            onClick = remember(onApplyPromoCode, state) {
                                {
                                    // Clicks are ignored while the code is invalid or no callback
                                    // was given, so the dimmed button does nothing.
                                    if (onApplyPromoCode != null && state.valid) {
                                        onApplyPromoCode()
                                    }
                                }
                            },
                        ),
                ) {
                    // The localized apply label is centred within the button box.
                    Text(
                        text = stringResource(id = R.string.apply),
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.onPrimary,
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
            }
        },
        errorText = state.errorMsg,
        isError = invalid,
        keyboardActions = keyboardActions,
        keyboardOptions = defaultKeyboardOptions,
        maxLines = 1,
        visualTransformation = visualTransformation,
    )
}
