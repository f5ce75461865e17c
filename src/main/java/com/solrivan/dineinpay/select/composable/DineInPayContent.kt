/*
 * Renders the dine-in payment selection screen as a one-item scrolling list holding a card with
 * two ways to pay: a button that navigates to the barcode recognition route, or manual entry of a
 * QR code split into two segments. The text fields show values read from the UI state, and each
 * keystroke goes back out through dispatch as a field-change event, so the fields change only when
 * the caller supplies a new state. Once the first segment turns valid, focus jumps to the second
 * field. The continue button is enabled by the overall QR input validity and dispatches the manual
 * entry event.
 */
package com.solrivan.dineinpay.select.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solrivan.dineinpay.common.Destinations
import com.solrivan.dineinpay.common.qrcode.QRInputField
import com.solrivan.dineinpay.common.state.DineInPayEvent
import com.solrivan.dineinpay.common.state.DineInPayUiState
import com.solrivan.ui.composable.PrimaryButtonLarge
import com.solrivan.ui.composable.RoundedTextField
import com.solrivan.ui.style.CBShape
import com.solrivan.ui.style.Padding

import com.solrivan.strings.R as StringsR
import com.solrivan.drawables.R as DrawablesR

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own besides list and focus handles; scope must outlive this composition,
 * because every size change launches a scroll in it.
 */
@Composable
internal fun DineInPayContent(
    state: DineInPayUiState,
    onNavigate: (String) -> Unit,
    scope: CoroutineScope,
    dispatch: (DineInPayEvent) -> Unit
) {
    // Shared by the LazyColumn and the onSizeChanged handler, so the programmatic scroll acts on
    // the same list the user sees.
    val listState = rememberLazyListState()
    // remember keeps one requester across recompositions; it is attached to the second field
    // below, and requestFocus only has an effect once that attachment exists.
    val focusRequester = remember { FocusRequester() }
    val valid = state.qrInputState.fields.firstSegment.valid

    // Keyed on the validity flag, the effect restarts only when it flips, so focus moves on a
    // false-to-true change, and on first composition if already valid, rather than on every
    // keystroke.
    LaunchedEffect(key1 = valid) {
        if (state.qrInputState.fields.firstSegment.valid)
            focusRequester.requestFocus()
    }

    LazyColumn(
        Modifier
            .fillMaxSize()
            .imePadding()
            .background(
                MaterialTheme.colors.background,
            ).onSizeChanged {
                // Scroll the list by 100px whenever its size changes
                scope.launch {
                    // imePadding sits before onSizeChanged, so the keyboard opening or closing
                    // changes the reported size. Each change then starts a new coroutine that
                    // scrolls 100 pixels toward the end, letting the lower fields and the continue
                    // button come into view above the keyboard.
                    listState.scroll { scrollBy(100f) }
                }
            },
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed key keeps the card's item identity stable across recompositions of the list.
        item(key = "card") {
            Card(
                modifier = Modifier
                    .padding(Padding.margin),
                shape = CBShape.card,
                backgroundColor = Color.White,
                elevation = 0.dp,
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 25.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = StringsR.string.pay_with_device),
                        modifier = Modifier.padding(bottom = Padding.margin),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h3.copy(fontWeight = FontWeight.Normal),
                    )
                    Image(
                        painter = painterResource(id = DrawablesR.drawable.mobile_pay_receipt),
                        contentDescription = stringResource(id = StringsR.string.mobile_pay_receipt_image_semantics),
                        modifier = Modifier
                            .padding(bottom = 16.dp)
                            .width(142.dp)
                            .height(266.dp),
                        contentScale = ContentScale.Crop,
                    )

                    // The route string is handed to the caller, which performs the actual
                    // navigation.
                    PrimaryButtonLarge(
                        text = stringResource(StringsR.string.scan_receipt),
                        onClick = { onNavigate(Destinations.DineInPayBarcodeRecognition.route) },
                        modifier = Modifier
                            .padding(horizontal = 32.dp, vertical = 8.dp),
                    )

                    // or enter qr code
                    Row(
                        modifier = Modifier
                            .padding(top = 28.dp, bottom = 2.dp)
                            .height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Read here because the Canvas draw lambda is not composable and cannot
                        // access MaterialTheme.colors itself.
                        val onPrimary = MaterialTheme.colors.onPrimary
                        // Within a Row sized to IntrinsicSize.Min, fillMaxHeight makes this canvas
                        // as tall as the "Or" text, so size.height / 2 puts the rule at the text's
                        // vertical middle; this left rule is 3 pixels thick.
                        Canvas(
                            modifier = Modifier
                                .width(46.dp)
                                .fillMaxHeight(),
                        ) {
                            drawLine(
                                color = onPrimary,
                                start = Offset(0f, size.height / 2),
                                end = Offset(size.width, size.height / 2),
                                strokeWidth = 3f,
                            )
                        }
                        // Capitalises only the first character of the resource, e.g. "or" becomes
                        // "Or".
                        Text(
                            text = stringResource(id = StringsR.string.or).replaceFirstChar { it.uppercase() },
                            modifier = Modifier
                                .padding(horizontal = 12.dp),
                            color = onPrimary,
                            style = MaterialTheme.typography.h1.copy(
                                fontSize = 26.sp
                            ),
                        )
                        // Mirrors the left rule but with a 5-pixel stroke.
                        Canvas(
                            modifier = Modifier
                                .width(46.dp)
                                .fillMaxHeight(),
                        ) {
                            drawLine(
                                color = onPrimary,
                                start = Offset(0f, size.height / 2),
                                end = Offset(size.width, size.height / 2),
                                strokeWidth = 5f,
                            )
                        }
                    }

                    // Enter QR Code
                    Text(
                        text = stringResource(id = StringsR.string.enter_qr_code),
                        modifier = Modifier.padding(vertical = 20.dp),
                        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Medium),
                    )

                    // Masked QR fields
                    Row(
                        modifier = Modifier
                            .padding(bottom = 18.dp)
                            .height(IntrinsicSize.Min),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Captured outside the canvas for the same reason as onPrimary above.
                        val primary = MaterialTheme.colors.primary
                        // Shows the state's value rather than local text; typing only dispatches a
                        // change event, and the displayed text updates when the new state arrives.
                        RoundedTextField(
                            value = state.qrInputState.fields.firstSegment.value,
                            modifier = Modifier.width(80.dp),
                            onValueChange = { dispatch(DineInPayEvent.QRInputFieldChange(QRInputField.FIRST_SEGMENT, it)) },
                            placeholder = "0000",
                            maxLines = 1
                        )

                        // Draws the dash between the two segments. The horizontal padding shrinks
                        // the drawing area, so the line spans 28 - 2 × 6 = 16 dp. Its y of height
                        // / 1.8 sits a little below centre, e.g. y = 30 for a 54-pixel height.
                        Canvas(
                            modifier = Modifier
                                .width(28.dp)
                                .fillMaxHeight()
                                .padding(horizontal = 6.dp),
                        ) {
                            drawLine(
                                color = primary,
                                start = Offset(0f, size.height / 1.8f),
                                end = Offset(size.width, size.height / 1.8f),
                                strokeWidth = 8f,
                            )
                        }

                        // Carries the focusRequester, so this is the field that receives focus
                        // when the first segment becomes valid.
                        RoundedTextField(
                            value = state.qrInputState.fields.secondSegment.value,
                            modifier = Modifier
                                .width(104.dp)
                                .focusRequester(focusRequester),
                            onValueChange = { dispatch(DineInPayEvent.QRInputFieldChange(QRInputField.SECOND_SEGMENT, it)) },
                            placeholder = "00000",
                            maxLines = 1
                        )
                    }

                    // Enablement follows qrInputState.valid, a flag separate from the first
                    // segment's validity; the click sends only the event, so the entered values
                    // are taken from the state held by the event handler.
                    PrimaryButtonLarge(
                        text = stringResource(StringsR.string.continue_to_payment),
                        onClick = { dispatch(DineInPayEvent.ManualEntryQR) },
                        enabled = state.qrInputState.valid
                    )
                }
            }
        }
    }
}
